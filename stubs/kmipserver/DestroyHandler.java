package kmipserver;

import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * STAND-IN part: the Destroy operation of the stand-in KMIP server used to test the client library
 * without the real key vault server. Following KMIP 1.1, an Active object is refused with
 * Permission Denied; any other object is removed from the store, so later requests for it answer
 * Item Not Found.
 */
public final class DestroyHandler implements OperationHandler {
    public static final String CLASS_NAME = DestroyHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    @Override
    public OKVTagEnum getOperation() {
        return OKVTagEnum.OPERATION_DESTROY;
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response)
            throws KmipException {
        logger.entering(CLASS_NAME, "handle");
        ObjectStore store = server.getStore();
        ManagedObject object = store.get(KmipServer.uniqueId(request));
        synchronized (object) {
            if (object.getState() == OKVTagEnum.STATE_ACTIVE) {
                throw new KmipException(OKVTagEnum.RESULT_REASON_PERMISSION_DENIED,
                        "Object " + object.getUid() + " is Active");
            }
            if (!store.remove(object.getUid())) {
                throw new KmipException(OKVTagEnum.RESULT_REASON_ITEM_NOT_FOUND,
                        "Object " + object.getUid() + " is already destroyed");
            }
        }
        OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_IDENTIFIER, object.getUid(), response);
        logger.exiting(CLASS_NAME, "handle");
    }
}
