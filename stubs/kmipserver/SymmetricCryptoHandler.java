package kmipserver;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * STAND-IN part: the Encrypt and Decrypt operations of the stand-in KMIP server used to test the
 * client library without the real key vault server; one instance serves one of them. The key must
 * be an Active AES symmetric key whose Cryptographic Usage Mask has Encrypt (or Decrypt), else
 * Permission Denied. The request's Cryptographic Parameters give the block cipher mode (ECB, CBC
 * or GCM) and padding (None, the default, or PKCS5; GCM takes none). CBC and GCM need the
 * IV/Counter/Nonce of the request, or on Encrypt Random IV, with which the server makes the IV and
 * answers it. GCM adds the Authenticated Encryption Additional Data; Encrypt answers the 16-byte
 * Authenticated Encryption Tag and Decrypt needs it back. The JDK's Cipher does the work; a
 * ciphertext that fails its padding or tag answers Cryptographic Failure.
 */
public final class SymmetricCryptoHandler implements OperationHandler {
    public static final String CLASS_NAME = SymmetricCryptoHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    private static final int GCM_TAG_BYTES = 16;
    private static final int GCM_IV_BYTES = 12;
    private static final int CBC_IV_BYTES = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final OKVTagEnum operation;

    /**
     * @param operation OPERATION_ENCRYPT or OPERATION_DECRYPT
     */
    public SymmetricCryptoHandler(OKVTagEnum operation) {
        this.operation = operation;
    }

    @Override
    public OKVTagEnum getOperation() {
        return operation;
    }

    @Override
    public Set<OKVTagEnum> getObjectTypes() {
        return Collections.singleton(OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY);
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response)
            throws KmipException {
        logger.entering(CLASS_NAME, "handle: " + operation.getName());
        boolean encrypt = operation == OKVTagEnum.OPERATION_ENCRYPT;
        ManagedObject object = usableKey(server, request, OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY,
                encrypt ? OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT
                        : OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_DECRYPT);
        OKVTTLV block = object.getObject().okvTTLVGetFirstChildByTag(OKVTag.KEY_BLOCK);
        if (enumOf(block, OKVTag.CRYPTOGRAPHIC_ALGORITHM)
                != OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Encrypt and Decrypt take AES keys only");
        }
        byte[] key = (byte[]) block.okvTTLVGetFirstChildByTag(OKVTag.KEY_VALUE)
                .okvTTLVGetFirstChildByTag(OKVTag.KEY_MATERIAL).okvTTLVGetValue();
        byte[] data = bytes(request, OKVTag.DATA);
        if (data == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA, "No Data");
        }

        OKVTTLV params = request.okvTTLVGetFirstChildByTag(OKVTag.CRYPTOGRAPHIC_PARAMETERS);
        OKVTagEnum mode = params == null ? null : enumOf(params, OKVTag.BLOCK_CIPHER_MODE);
        OKVTagEnum padding = params == null ? null : enumOf(params, OKVTag.PADDING_METHOD);
        OKVTTLV randomIV = params == null ? null
                : params.okvTTLVGetFirstChildByTag(OKVTag.RANDOM_IV);
        boolean gcm = mode == OKVTagEnum.BLOCK_CIPHER_MODE_GCM;
        if (mode == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA,
                    "No Block Cipher Mode in the Cryptographic Parameters");
        }
        if (mode != OKVTagEnum.BLOCK_CIPHER_MODE_ECB && mode != OKVTagEnum.BLOCK_CIPHER_MODE_CBC
                && !gcm) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Block Cipher Mode not supported: " + mode.getName());
        }
        boolean pkcs5 = padding == OKVTagEnum.PADDING_METHOD_PKCS5;
        if (padding != null && padding != OKVTagEnum.PADDING_METHOD_NONE && !pkcs5
                || gcm && pkcs5) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Padding Method not supported with " + mode.getName() + ": "
                    + padding.getName());
        }

        byte[] iv = bytes(request, OKVTag.IV_COUNTER_NONCE);
        boolean makeIV = encrypt && randomIV != null
                && Boolean.TRUE.equals(randomIV.okvTTLVGetValue());
        if (makeIV && iv != null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Both an IV/Counter/Nonce and Random IV");
        }
        if (mode == OKVTagEnum.BLOCK_CIPHER_MODE_ECB) {
            if (iv != null || makeIV) {
                throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                        "ECB takes no IV/Counter/Nonce");
            }
        } else if (makeIV) {
            iv = new byte[gcm ? GCM_IV_BYTES : CBC_IV_BYTES];
            RANDOM.nextBytes(iv);
        } else if (iv == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA,
                    mode.getName() + " needs an IV/Counter/Nonce or Random IV");
        }

        byte[] tag = bytes(request, OKVTag.AUTHENTICATED_ENCRYPTION_TAG);
        if (gcm && !encrypt) {
            if (tag == null) {
                throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA,
                        "GCM decryption needs the Authenticated Encryption Tag");
            }
            data = concat(data, tag);
        }

        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/" + mode.getName() + "/"
                    + (pkcs5 ? "PKCS5Padding" : "NoPadding"));
            AlgorithmParameterSpec spec = iv == null ? null : gcm
                    ? new GCMParameterSpec((encrypt ? GCM_TAG_BYTES : tag.length) * 8, iv)
                    : new IvParameterSpec(iv);
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key, "AES"), spec);
            byte[] aad = bytes(request, OKVTag.AUTHENTICATED_ENCRYPTION_ADDITIONAL_DATA);
            if (aad != null) {
                if (!gcm) {
                    throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                            "Additional data is for GCM only");
                }
                cipher.updateAAD(aad);
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Cryptographic Parameters not valid for the key: " + e.getMessage());
        }
        byte[] out;
        try {
            out = cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_CRYPTOGRAPHIC_FAILURE,
                    operation.getName() + " failed: " + e.getMessage());
        }

        OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_IDENTIFIER, object.getUid(), response);
        if (gcm && encrypt) {
            int split = out.length - GCM_TAG_BYTES;
            OKVTTLV.createTTLVinStruct(OKVTag.DATA, Arrays.copyOf(out, split), response);
            OKVTTLV.createTTLVinStruct(OKVTag.AUTHENTICATED_ENCRYPTION_TAG,
                    Arrays.copyOfRange(out, split, out.length), response);
        } else {
            OKVTTLV.createTTLVinStruct(OKVTag.DATA, out, response);
        }
        if (makeIV) {
            OKVTTLV.createTTLVinStruct(OKVTag.IV_COUNTER_NONCE, iv, response);
        }
        logger.exiting(CLASS_NAME, "handle");
    }

    /**
     * Finds the request's key and checks it may serve the operation.
     *
     * @param server the server
     * @param request the request payload, with the key's UNIQUE_IDENTIFIER
     * @param type the object type the operation takes, an OBJECT_TYPE_* constant
     * @param usage the CRYPTOGRAPHIC_USAGE_MASK_* bit the operation needs
     * @return the object, which has a value
     * @throws KmipException Item Not Found; Invalid Field for another object type; Permission
     *         Denied if it is not Active or its usage mask lacks the bit
     */
    static ManagedObject usableKey(KmipServer server, OKVTTLV request, OKVTagEnum type,
            OKVTagEnum usage) throws KmipException {
        ManagedObject object = server.getStore().get(KmipServer.uniqueId(request));
        if (object.getObjectType() != type || object.getObject() == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Object " + object.getUid() + " is not a " + type.getName());
        }
        if (object.getState() != OKVTagEnum.STATE_ACTIVE) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_PERMISSION_DENIED,
                    "Object " + object.getUid() + " is not Active");
        }
        Integer mask = (Integer) object.getAttributeValue(
                OKVTag.CRYPTOGRAPHIC_USAGE_MASK.getName());
        if (mask == null || (mask & usage.getEnum()) == 0) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_PERMISSION_DENIED,
                    "Usage mask of " + object.getUid() + " does not allow " + usage.getName());
        }
        return object;
    }

    /**
     * @return the enumeration constant of the parent's first child with the tag, or null if none
     * @throws KmipException Invalid Field for a value the tag does not define
     */
    static OKVTagEnum enumOf(OKVTTLV parent, OKVTag tag) throws KmipException {
        OKVTTLV child = parent.okvTTLVGetFirstChildByTag(tag);
        if (child == null) {
            return null;
        }
        OKVTagEnum value = OKVTagEnum.getElemFromTagEnum(tag.okvTTLVGetTag(),
                (Integer) child.okvTTLVGetValue());
        if (value == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Unknown " + tag.getName() + ": " + child.okvTTLVGetValue());
        }
        return value;
    }

    /**
     * @return the byte string of the parent's first child with the tag, or null
     */
    static byte[] bytes(OKVTTLV parent, OKVTag tag) {
        OKVTTLV child = parent.okvTTLVGetFirstChildByTag(tag);
        return child == null ? null : (byte[]) child.okvTTLVGetValue();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
