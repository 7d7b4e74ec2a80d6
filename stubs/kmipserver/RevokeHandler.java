package kmipserver;

import java.util.Date;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;

/**
 * STAND-IN part: the Revoke operation of the stand-in KMIP server used to test the client library
 * without the real key vault server. Following KMIP 1.1, the Revocation Reason is kept as the
 * object's attribute; Key Compromise and CA Compromise move a Pre-Active, Active or Deactivated
 * object to Compromised and set Compromise Date (and Compromise Occurrence Date when given); any
 * other reason moves an Active object to Deactivated and sets Deactivation Date. An object in
 * another state is refused with Permission Denied.
 */
public final class RevokeHandler implements OperationHandler {
    public static final String CLASS_NAME = RevokeHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    @Override
    public OKVTagEnum getOperation() {
        return OKVTagEnum.OPERATION_REVOKE;
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response)
            throws KmipException {
        logger.entering(CLASS_NAME, "handle");
        ManagedObject object = server.getStore().get(KmipServer.uniqueId(request));
        OKVTTLV reason = request.okvTTLVGetFirstChildByTag(OKVTag.REVOCATION_REASON);
        Integer code = reason == null ? null
                : AttributeRules.intChild(reason, OKVTag.REVOCATION_REASON_CODE);
        if (code == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA,
                    "No Revocation Reason Code");
        }
        boolean compromise = code == OKVTagEnum.REVOCATION_REASON_CODE_KEY_COMPROMISE.getEnum()
                || code == OKVTagEnum.REVOCATION_REASON_CODE_CA_COMPROMISE.getEnum();
        OKVTTLV occurrence = request.okvTTLVGetFirstChildByTag(OKVTag.COMPROMISE_OCCURRENCE_DATE);
        synchronized (object) {
            OKVTagEnum state = object.getState();
            if (compromise ? state == null || state == OKVTagEnum.STATE_COMPROMISED
                    : state != OKVTagEnum.STATE_ACTIVE) {
                throw new KmipException(OKVTagEnum.RESULT_REASON_PERMISSION_DENIED,
                        "Object " + object.getUid() + " can't be revoked in state " + state);
            }
            object.setAttribute(OKVTag.REVOCATION_REASON.getName(), reason);
            object.setState(compromise ? OKVTagEnum.STATE_COMPROMISED
                    : OKVTagEnum.STATE_DEACTIVATED);
            object.setAttribute(compromise ? OKVTag.COMPROMISE_DATE.getName()
                    : OKVTag.DEACTIVATION_DATE.getName(), OKVType.DATE_TIME, new Date());
            if (compromise && occurrence != null) {
                object.setAttribute(OKVTag.COMPROMISE_OCCURRENCE_DATE.getName(), occurrence);
            }
        }
        OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_IDENTIFIER, object.getUid(), response);
        logger.exiting(CLASS_NAME, "handle");
    }
}
