package kmipserver;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * STAND-IN part: the Sign and Signature Verify operations of the stand-in KMIP server used to test
 * the client library without the real key vault server; one instance serves one of them. Sign
 * takes an Active RSA Private Key (PKCS#8, or Raw as the library registers it, read as PKCS#8)
 * whose usage mask has Sign, Signature Verify an Active RSA Public Key (X.509, or Raw read as
 * X.509) whose mask has Verify, else Permission Denied. The request carries the
 * Digested Data, and its Cryptographic Parameters name the hash (Hashing Algorithm, or the one of
 * the Digital Signature Algorithm; both must agree); the padding, if named, must be PKCS1 v1.5.
 * The digest is wrapped in its DER DigestInfo (RFC 8017, 9.2) and signed or checked with the
 * JDK's NONEwithRSA, so the signature is the usual PKCS#1 v1.5 one over the data. Signature
 * Verify answers the Validity Indicator Valid or Invalid.
 */
public final class SignatureHandler implements OperationHandler {
    public static final String CLASS_NAME = SignatureHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /** Hashing algorithm to the DER DigestInfo prefix; its last byte is the digest length. */
    private static final Map<OKVTagEnum, byte[]> DIGEST_INFO = new HashMap<OKVTagEnum, byte[]>();
    /** PKCS#1 v1.5 digital signature algorithm to its hashing algorithm. */
    private static final Map<OKVTagEnum, OKVTagEnum> HASH_OF = new HashMap<OKVTagEnum, OKVTagEnum>();

    static {
        DIGEST_INFO.put(OKVTagEnum.HASHING_ALGORITHM_SHA_1, hex("3021300906052b0e03021a05000414"));
        DIGEST_INFO.put(OKVTagEnum.HASHING_ALGORITHM_SHA_224,
                hex("302d300d06096086480165030402040500041c"));
        DIGEST_INFO.put(OKVTagEnum.HASHING_ALGORITHM_SHA_256,
                hex("3031300d060960864801650304020105000420"));
        DIGEST_INFO.put(OKVTagEnum.HASHING_ALGORITHM_SHA_384,
                hex("3041300d060960864801650304020205000430"));
        DIGEST_INFO.put(OKVTagEnum.HASHING_ALGORITHM_SHA_512,
                hex("3051300d060960864801650304020305000440"));
        HASH_OF.put(OKVTagEnum.DSA_SHA_1_WITH_RSA_ENCRYPTION, OKVTagEnum.HASHING_ALGORITHM_SHA_1);
        HASH_OF.put(OKVTagEnum.DSA_SHA_224_WITH_RSA_ENCRYPTION,
                OKVTagEnum.HASHING_ALGORITHM_SHA_224);
        HASH_OF.put(OKVTagEnum.DSA_SHA_256_WITH_RSA_ENCRYPTION,
                OKVTagEnum.HASHING_ALGORITHM_SHA_256);
        HASH_OF.put(OKVTagEnum.DSA_SHA_384_WITH_RSA_ENCRYPTION,
                OKVTagEnum.HASHING_ALGORITHM_SHA_384);
        HASH_OF.put(OKVTagEnum.DSA_SHA_512_WITH_RSA_ENCRYPTION,
                OKVTagEnum.HASHING_ALGORITHM_SHA_512);
    }

    private final OKVTagEnum operation;

    /**
     * @param operation OPERATION_SIGN or OPERATION_SIGNATURE_VERIFY
     */
    public SignatureHandler(OKVTagEnum operation) {
        this.operation = operation;
    }

    @Override
    public OKVTagEnum getOperation() {
        return operation;
    }

    @Override
    public Set<OKVTagEnum> getObjectTypes() {
        return Collections.singleton(operation == OKVTagEnum.OPERATION_SIGN
                ? OKVTagEnum.OBJECT_TYPE_PRIVATE_KEY : OKVTagEnum.OBJECT_TYPE_PUBLIC_KEY);
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response)
            throws KmipException {
        logger.entering(CLASS_NAME, "handle: " + operation.getName());
        boolean sign = operation == OKVTagEnum.OPERATION_SIGN;
        ManagedObject object = SymmetricCryptoHandler.usableKey(server, request,
                getObjectTypes().iterator().next(), sign
                        ? OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_SIGN
                        : OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_VERIFY);
        OKVTTLV block = object.getObject().okvTTLVGetFirstChildByTag(OKVTag.KEY_BLOCK);
        if (SymmetricCryptoHandler.enumOf(block, OKVTag.CRYPTOGRAPHIC_ALGORITHM)
                != OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_RSA) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    operation.getName() + " takes RSA keys only");
        }
        OKVTagEnum format = SymmetricCryptoHandler.enumOf(block, OKVTag.KEY_FORMAT_TYPE_4200);
        if (format != OKVTagEnum.KEY_FORMAT_TYPE_RAW && format != (sign
                ? OKVTagEnum.KEY_FORMAT_TYPE_PKCS_8 : OKVTagEnum.KEY_FORMAT_TYPE_X_509)) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_KEY_FORMAT_TYPE_NOT_SUPPORTED,
                    "Key format not served: " + format);
        }
        byte[] material = (byte[]) block.okvTTLVGetFirstChildByTag(OKVTag.KEY_VALUE)
                .okvTTLVGetFirstChildByTag(OKVTag.KEY_MATERIAL).okvTTLVGetValue();

        byte[] digest = SymmetricCryptoHandler.bytes(request, OKVTag.DIGEST_DATA);
        byte[] signature = SymmetricCryptoHandler.bytes(request, OKVTag.SIGNATURE_DATA);
        if (digest == null || !sign && signature == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA,
                    sign ? "No Digested Data" : "No Digested Data or Signature Data");
        }
        byte[] prefix = DIGEST_INFO.get(hash(request));
        if (digest.length != prefix[prefix.length - 1]) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Digested Data of " + digest.length + " bytes does not fit the hash");
        }
        byte[] digestInfo = Arrays.copyOf(prefix, prefix.length + digest.length);
        System.arraycopy(digest, 0, digestInfo, prefix.length, digest.length);

        OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_IDENTIFIER, object.getUid(), response);
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            Signature rsa = Signature.getInstance("NONEwithRSA");
            if (sign) {
                rsa.initSign(factory.generatePrivate(new PKCS8EncodedKeySpec(material)));
                rsa.update(digestInfo);
                OKVTTLV.createTTLVinStruct(OKVTag.SIGNATURE_DATA, rsa.sign(), response);
            } else {
                rsa.initVerify(factory.generatePublic(new X509EncodedKeySpec(material)));
                rsa.update(digestInfo);
                boolean valid;
                try {
                    valid = rsa.verify(signature);
                } catch (SignatureException e) {
                    valid = false;
                }
                OKVTTLV.createTTLVinStruct(OKVTag.VALIDITY_INDICATOR, valid
                        ? OKVTagEnum.VALIDITY_INDICATOR_VALID
                        : OKVTagEnum.VALIDITY_INDICATOR_INVALID, response);
            }
        } catch (GeneralSecurityException e) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_CRYPTOGRAPHIC_FAILURE,
                    operation.getName() + " failed: " + e.getMessage());
        }
        logger.exiting(CLASS_NAME, "handle");
    }

    private static byte[] hex(String hex) {
        return new BigInteger(hex, 16).toByteArray();
    }

    /**
     * Reads the hash the request's Cryptographic Parameters name.
     *
     * @return a hashing algorithm of DIGEST_INFO
     * @throws KmipException Missing Data if none is named; Invalid Field for another algorithm
     *         or padding, or a Hashing and Digital Signature Algorithm that disagree
     */
    private static OKVTagEnum hash(OKVTTLV request) throws KmipException {
        OKVTTLV params = request.okvTTLVGetFirstChildByTag(OKVTag.CRYPTOGRAPHIC_PARAMETERS);
        if (params == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA,
                    "No Cryptographic Parameters");
        }
        OKVTagEnum algorithm = SymmetricCryptoHandler.enumOf(params,
                OKVTag.CRYPTOGRAPHIC_ALGORITHM);
        OKVTagEnum padding = SymmetricCryptoHandler.enumOf(params, OKVTag.PADDING_METHOD);
        OKVTagEnum hash = SymmetricCryptoHandler.enumOf(params, OKVTag.HASHING_ALGORITHM);
        OKVTagEnum dsa = SymmetricCryptoHandler.enumOf(params,
                OKVTag.DIGITAL_SIGNATURE_ALGORITHM);
        OKVTagEnum dsaHash = dsa == null ? null : HASH_OF.get(dsa);
        if (algorithm != null && algorithm != OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_RSA
                || padding != null && padding != OKVTagEnum.PADDING_METHOD_PKCS1_V1_5
                || hash != null && !DIGEST_INFO.containsKey(hash)
                || dsa != null && (dsaHash == null || hash != null && hash != dsaHash)) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Cryptographic Parameters not served: " + algorithm + ", " + padding + ", "
                    + hash + ", " + dsa);
        }
        if (hash == null && dsaHash == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA,
                    "No Hashing or Digital Signature Algorithm");
        }
        return hash != null ? hash : dsaHash;
    }
}
