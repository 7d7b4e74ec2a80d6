/*
 * Checks that the request asks for a symmetric key, copies the template attributes onto a new
 * object, reads the algorithm and length back from those attributes, generates the key bytes with
 * the JDK, and answers the object type and new identifier. The object is put in the store only
 * after generation succeeds, so a rejected algorithm or length leaves nothing stored.
 */
package kmipserver;

import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.crypto.KeyGenerator;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;

/**
 * STAND-IN part: the Create operation of the stand-in KMIP server used to test the client library
 * without the real key vault server. It makes a symmetric key with the JDK's KeyGenerator at the
 * template's Cryptographic Algorithm and Cryptographic Length, keeps every template attribute
 * (usage mask, name, object group, "x-" attributes, ...), and sets State Pre-Active and Initial
 * Date. The key is stored as a Raw key block.
 */
public final class CreateHandler implements OperationHandler {
    public static final String CLASS_NAME = CreateHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /** KMIP algorithm to the JDK's KeyGenerator name. */
    private static final Map<OKVTagEnum, String> ALGORITHMS = new HashMap<OKVTagEnum, String>();

    static {
        ALGORITHMS.put(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES, "AES");
        ALGORITHMS.put(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_3DES, "DESede");
        ALGORITHMS.put(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA1, "HmacSHA1");
        ALGORITHMS.put(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA224, "HmacSHA224");
        ALGORITHMS.put(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA256, "HmacSHA256");
        ALGORITHMS.put(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA384, "HmacSHA384");
        ALGORITHMS.put(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA512, "HmacSHA512");
        ALGORITHMS.put(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_HMAC_MD5, "HmacMD5");
    }

    @Override
    public OKVTagEnum getOperation() {
        return OKVTagEnum.OPERATION_CREATE;
    }

    @Override
    public Set<OKVTagEnum> getObjectTypes() {
        return Collections.singleton(OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY);
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response)
            throws KmipException {
        logger.entering(CLASS_NAME, "handle");
        OKVTTLV objectType = request.okvTTLVGetFirstChildByTag(OKVTag.OBJECT_TYPE);
        if (objectType == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA, "No Object Type");
        }
        if (!Integer.valueOf(OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY.getEnum())
                .equals(objectType.okvTTLVGetValue())) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Create makes symmetric keys only");
        }

        ObjectStore store = server.getStore();
        ManagedObject object = new ManagedObject(store.newUid(),
                OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY);
        object.addAttributes(request.okvTTLVGetFirstChildByTag(OKVTag.TEMPLATE_ATTRIBUTE));

        Integer alg = (Integer) object.getAttributeValue(OKVTag.CRYPTOGRAPHIC_ALGORITHM.getName());
        Integer len = (Integer) object.getAttributeValue(OKVTag.CRYPTOGRAPHIC_LENGTH.getName());
        if (alg == null || len == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA,
                    "No Cryptographic Algorithm or Cryptographic Length");
        }
        OKVTagEnum algorithm = OKVTagEnum.getElemFromTagEnum(
                OKVTag.CRYPTOGRAPHIC_ALGORITHM.okvTTLVGetTag(), alg);
        object.setObject(symmetricKey(algorithm, len, generate(algorithm, len)));
        object.setState(OKVTagEnum.STATE_PRE_ACTIVE);
        object.setAttribute(OKVTag.INITIAL_DATE.getName(), OKVType.DATE_TIME, new Date());
        store.put(object);

        OKVTTLV.createTTLVinStruct(OKVTag.OBJECT_TYPE, OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY,
                response);
        OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_IDENTIFIER, object.getUid(), response);
        logger.exiting(CLASS_NAME, "handle: uid=" + object.getUid());
    }

    /**
     * Builds the SYMMETRIC_KEY structure a Get returns: a Raw key block with the key material,
     * algorithm and length.
     *
     * @param algorithm the KMIP algorithm
     * @param length the length in bits
     * @param material the key bytes
     * @return the SYMMETRIC_KEY structure
     */
    public static OKVTTLV symmetricKey(OKVTagEnum algorithm, int length, byte[] material) {
        OKVTTLV key = OKVTTLV.createTTLVStruct(OKVTag.SYMMETRIC_KEY);
        OKVTTLV block = OKVTTLV.createTTLVStructinStruct(OKVTag.KEY_BLOCK, key);
        OKVTTLV.createTTLVinStruct(OKVTag.KEY_FORMAT_TYPE_4200, OKVTagEnum.KEY_FORMAT_TYPE_RAW,
                block);
        OKVTTLV value = OKVTTLV.createTTLVStructinStruct(OKVTag.KEY_VALUE, block);
        OKVTTLV.createTTLVinStruct(OKVTag.KEY_MATERIAL, material, value);
        OKVTTLV.createTTLVinStruct(OKVTag.CRYPTOGRAPHIC_ALGORITHM, algorithm, block);
        OKVTTLV.createTTLVinStruct(OKVTag.CRYPTOGRAPHIC_LENGTH, Integer.valueOf(length), block);
        return key;
    }

    static byte[] generate(OKVTagEnum algorithm, int length) throws KmipException {
        String name = algorithm == null ? null : ALGORITHMS.get(algorithm);
        if (name == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Cryptographic Algorithm not supported for a symmetric key: " + algorithm);
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance(name);
            generator.init(length);
            return generator.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Cryptographic Algorithm not available: " + name);
        } catch (InvalidParameterException e) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Cryptographic Length " + length + " not valid for " + name);
        }
    }
}
