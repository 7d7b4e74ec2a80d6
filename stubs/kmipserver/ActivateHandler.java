package kmipserver;

import java.util.Date;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;

/**
 * STAND-IN part: the Activate operation of the stand-in KMIP server used to test the client
 * library without the real key vault server. A Pre-Active object becomes Active and gets its
 * Activation Date; an object in any other state is refused with Permission Denied.
 */
public final class ActivateHandler implements OperationHandler {
    public static final String CLASS_NAME = ActivateHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    @Override
    public OKVTagEnum getOperation() {
        return OKVTagEnum.OPERATION_ACTIVATE;
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response)
            throws KmipException {
        logger.entering(CLASS_NAME, "handle");
        ManagedObject object = server.getStore().get(KmipServer.uniqueId(request));
        synchronized (object) {
            if (object.getState() != OKVTagEnum.STATE_PRE_ACTIVE) {
                throw new KmipException(OKVTagEnum.RESULT_REASON_PERMISSION_DENIED,
                        "Object " + object.getUid() + " is not Pre-Active");
            }
            object.setState(OKVTagEnum.STATE_ACTIVE);
            object.setAttribute(OKVTag.ACTIVATION_DATE.getName(), OKVType.DATE_TIME, new Date());
        }
        OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_IDENTIFIER, object.getUid(), response);
        logger.exiting(CLASS_NAME, "handle");
    }
}
