package kmipserver;

import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;

/**
 * STAND-IN part: the Get operation of the stand-in KMIP server used to test the client library
 * without the real key vault server. It answers Object Type, Unique Identifier and the object
 * structure as stored (for a created symmetric key, a Raw key block), whatever the object type.
 * The Key Value of a private or public key also carries its Cryptographic Algorithm and
 * Cryptographic Length attributes, as KMIP 1.1 allows. Requested key formats and wrapping are not
 * served.
 */
public final class GetHandler implements OperationHandler {
    public static final String CLASS_NAME = GetHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    @Override
    public OKVTagEnum getOperation() {
        return OKVTagEnum.OPERATION_GET;
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response)
            throws KmipException {
        logger.entering(CLASS_NAME, "handle");
        ManagedObject object = server.getStore().get(KmipServer.uniqueId(request));
        OKVTTLV value = object.getObject();
        if (value == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_ITEM_NOT_FOUND,
                    "Object " + object.getUid() + " has no value to get");
        }
        if (object.getObjectType() == OKVTagEnum.OBJECT_TYPE_PRIVATE_KEY
                || object.getObjectType() == OKVTagEnum.OBJECT_TYPE_PUBLIC_KEY) {
            addKeyValueAttributes(object, value);
        }
        OKVTTLV.createTTLVinStruct(OKVTag.OBJECT_TYPE, object.getObjectType(), response);
        OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_IDENTIFIER, object.getUid(), response);
        response.addToTTLVStruct(value);
        logger.exiting(CLASS_NAME, "handle");
    }

    /**
     * Adds the object's Cryptographic Algorithm and Cryptographic Length to the Key Value
     * structure of a key (not to a wrapped Key Value, which is a byte string).
     */
    private static void addKeyValueAttributes(ManagedObject object, OKVTTLV key) {
        OKVTTLV block = key.okvTTLVGetFirstChildByTag(OKVTag.KEY_BLOCK);
        OKVTTLV keyValue = block == null ? null
                : block.okvTTLVGetFirstChildByTag(OKVTag.KEY_VALUE);
        if (keyValue != null && keyValue.okvTTLVGetType() == OKVType.STRUCTURE) {
            for (OKVTag tag : new OKVTag[] {OKVTag.CRYPTOGRAPHIC_ALGORITHM,
                    OKVTag.CRYPTOGRAPHIC_LENGTH}) {
                OKVTTLV attribute = object.toAttributeTTLV(tag.getName(), 0);
                if (attribute != null) {
                    keyValue.addToTTLVStruct(attribute);
                }
            }
        }
    }
}
