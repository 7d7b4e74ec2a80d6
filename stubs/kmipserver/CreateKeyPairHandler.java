package kmipserver;

import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;

/**
 * STAND-IN part: the Create Key Pair operation of the stand-in KMIP server used to test the client
 * library without the real key vault server. It makes an RSA pair with the JDK's KeyPairGenerator
 * at the Cryptographic Length of the templates and stores a Private Key (PKCS#8 key block) and a
 * Public Key (X.509 key block), both Pre-Active with an Initial Date, each with a Link to the
 * other.
 * <p>
 * Each key gets the attributes of its own template (Private or Public Key Template-Attribute) and
 * those of the Common Template-Attribute, as KMIP 1.1 says: a single-instance attribute of the
 * key's own template takes precedence over the common one, and the instances of a multi-instance
 * attribute (Name, Object Group, Link, ..., "x-" custom attributes) are joined.
 */
public final class CreateKeyPairHandler implements OperationHandler {
    public static final String CLASS_NAME = CreateKeyPairHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /** The KMIP 1.1 attributes that may have more than one instance, custom ones aside. */
    private static final Set<String> MULTI_INSTANCE = new HashSet<String>(Arrays.asList(
            OKVTag.NAME.getName(), OKVTag.OBJECT_GROUP.getName(), OKVTag.LINK.getName(),
            OKVTag.APPLICATION_SPECIFIC_INFORMATION.getName(),
            OKVTag.CRYPTOGRAPHIC_PARAMETERS.getName(), OKVTag.DIGEST.getName()));

    @Override
    public OKVTagEnum getOperation() {
        return OKVTagEnum.OPERATION_CREATE_KEY_PAIR;
    }

    @Override
    public Set<OKVTagEnum> getObjectTypes() {
        return new HashSet<OKVTagEnum>(Arrays.asList(OKVTagEnum.OBJECT_TYPE_PRIVATE_KEY,
                OKVTagEnum.OBJECT_TYPE_PUBLIC_KEY));
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response)
            throws KmipException {
        logger.entering(CLASS_NAME, "handle");
        ObjectStore store = server.getStore();
        OKVTTLV common = request.okvTTLVGetFirstChildByTag(OKVTag.COMMON_TEMPLATE_ATTRIBUTE);
        ManagedObject privateKey = newKey(store, OKVTagEnum.OBJECT_TYPE_PRIVATE_KEY, common,
                request.okvTTLVGetFirstChildByTag(OKVTag.PRIVATE_KEY_TEMPLATE_ATTRIBUTE));
        ManagedObject publicKey = newKey(store, OKVTagEnum.OBJECT_TYPE_PUBLIC_KEY, common,
                request.okvTTLVGetFirstChildByTag(OKVTag.PUBLIC_KEY_TEMPLATE_ATTRIBUTE));

        String alg = OKVTag.CRYPTOGRAPHIC_ALGORITHM.getName();
        String len = OKVTag.CRYPTOGRAPHIC_LENGTH.getName();
        Integer algorithm = (Integer) privateKey.getAttributeValue(alg);
        Integer length = (Integer) privateKey.getAttributeValue(len);
        if (algorithm == null || length == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA,
                    "No Cryptographic Algorithm or Cryptographic Length");
        }
        if (!algorithm.equals(publicKey.getAttributeValue(alg))
                || !length.equals(publicKey.getAttributeValue(len))) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "The private and public key templates give different algorithms or lengths");
        }
        if (algorithm != OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_RSA.getEnum()) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Create Key Pair makes RSA pairs only");
        }
        KeyPair pair = generate(length);
        privateKey.setObject(key(OKVTag.PRIVATE_KEY, OKVTagEnum.KEY_FORMAT_TYPE_PKCS_8,
                pair.getPrivate().getEncoded(), length));
        publicKey.setObject(key(OKVTag.PUBLIC_KEY, OKVTagEnum.KEY_FORMAT_TYPE_X_509,
                pair.getPublic().getEncoded(), length));
        privateKey.addAttribute(OKVTag.LINK.getName(),
                link(OKVTagEnum.LINK_TYPE_PUBLIC_KEY_LINK, publicKey.getUid()));
        publicKey.addAttribute(OKVTag.LINK.getName(),
                link(OKVTagEnum.LINK_TYPE_PRIVATE_KEY_LINK, privateKey.getUid()));
        store.put(privateKey);
        store.put(publicKey);

        OKVTTLV.createTTLVinStruct(OKVTag.PRIVATE_KEY_UNIQUE_IDENTIFIER, privateKey.getUid(),
                response);
        OKVTTLV.createTTLVinStruct(OKVTag.PUBLIC_KEY_UNIQUE_IDENTIFIER, publicKey.getUid(),
                response);
        logger.exiting(CLASS_NAME, "handle: private=" + privateKey.getUid() + ", public="
                + publicKey.getUid());
    }

    /**
     * Makes one key of the pair, not yet stored, with its template's attributes, then the common
     * ones its template does not override, State Pre-Active and Initial Date.
     */
    private static ManagedObject newKey(ObjectStore store, OKVTagEnum type, OKVTTLV common,
            OKVTTLV own) throws KmipException {
        ManagedObject key = new ManagedObject(store.newUid(), type);
        key.addAttributes(own);
        ManagedObject shared = new ManagedObject("common", type);
        shared.addAttributes(common);
        for (String name : shared.getAttributeNames()) {
            boolean multi = MULTI_INSTANCE.contains(name) || name.startsWith("x-")
                    || name.startsWith("y-");
            if (!name.equals(ManagedObject.UNIQUE_IDENTIFIER)
                    && !name.equals(ManagedObject.OBJECT_TYPE)
                    && (multi || key.getAttributes(name).isEmpty())) {
                for (OKVTTLV value : shared.getAttributes(name)) {
                    key.addAttribute(name, value);
                }
            }
        }
        key.setState(OKVTagEnum.STATE_PRE_ACTIVE);
        key.setAttribute(OKVTag.INITIAL_DATE.getName(), OKVType.DATE_TIME, new Date());
        return key;
    }

    private static KeyPair generate(int length) throws KmipException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(length);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "RSA not available");
        } catch (InvalidParameterException e) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Cryptographic Length " + length + " not valid for RSA");
        }
    }

    /**
     * Builds a PRIVATE_KEY or PUBLIC_KEY structure: a key block of the format with the key
     * material, algorithm RSA and the length.
     */
    private static OKVTTLV key(OKVTag tag, OKVTagEnum format, byte[] material, int length) {
        OKVTTLV key = OKVTTLV.createTTLVStruct(tag);
        OKVTTLV block = OKVTTLV.createTTLVStructinStruct(OKVTag.KEY_BLOCK, key);
        OKVTTLV.createTTLVinStruct(OKVTag.KEY_FORMAT_TYPE_4200, format, block);
        OKVTTLV value = OKVTTLV.createTTLVStructinStruct(OKVTag.KEY_VALUE, block);
        OKVTTLV.createTTLVinStruct(OKVTag.KEY_MATERIAL, material, value);
        OKVTTLV.createTTLVinStruct(OKVTag.CRYPTOGRAPHIC_ALGORITHM,
                OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_RSA, block);
        OKVTTLV.createTTLVinStruct(OKVTag.CRYPTOGRAPHIC_LENGTH, Integer.valueOf(length), block);
        return key;
    }

    private static OKVTTLV link(OKVTagEnum type, String uid) {
        OKVTTLV link = OKVTTLV.createTTLVStruct(OKVTag.LINK);
        OKVTTLV.createTTLVinStruct(OKVTag.LINK_TYPE, type, link);
        OKVTTLV.createTTLVinStruct(OKVTag.LINKED_OBJECT_IDENTIFIER, uid, link);
        return link;
    }
}
