package oracle.okv.operation;

import java.util.Date;
import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVSimpleResponseBuilder;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVResponseImpl;

/**
 * OKV Operation class to revoke a KMIP entity.
 */
public final class OKVRevokeOperation extends
        OKVObjectOperation<OKVResponseImpl> {

    public static final String CLASS_NAME = OKVRevokeOperation.class
            .getName();
    public static final Logger logger = Logger
            .getLogger(OKVRevokeOperation.CLASS_NAME);

    private OKVTagEnum reasonCode;

    private String reasonMessage;

    /**
     * Null leaves Compromise Occurrence Date out of the request entirely.
     */
    private Date compromiseOccurrenceDate;

    /**
     * Construct Revoke operation with all OKVRevokeOperation object attributes.
     * 
     * @param inUniqueId
     *            Optional unique ID of the key entity to be revoked.
     * @param inReasonCode
     *            Enumeration object indicating why the key is no longer valid.
     * @param inReasonMessage
     *            Optional message from key owner supporting the revocation
     *            reason.
     * @param compromiseOccurrenceDate
     *            Optional date and time when the Private Key Uniquely
     *            Representative Information was thought to have been
     *            compromised.
     */
    public OKVRevokeOperation(String inUniqueId, OKVTagEnum inReasonCode,
            String inReasonMessage, Date compromiseOccurrenceDate) {
        super(OKVTagEnum.OPERATION_REVOKE, inUniqueId,
                new OKVSimpleResponseBuilder());

        setUniqueId(inUniqueId);
        setReasonCode(inReasonCode);
        setReasonMessage(inReasonMessage);
        setCompromiseOccurrenceDate(compromiseOccurrenceDate);
    }

    @Override
    protected void createObjOperRequestPayload(
            OKVRequestBuilder inKMIPRequestTTLVBuilder) {
        logger.entering(CLASS_NAME, "createObjOperRequestPayload");

        // Revocation Reason is a structure. The reason code and the message below are written as
        // its children, reason code first.
        inKMIPRequestTTLVBuilder.createBranch(OKVTag.REVOCATION_REASON);

        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.REVOCATION_REASON_CODE,
                getReasonCode());
        // Written only when a reason message was set.
        if (getReasonMessage() != null) {
            inKMIPRequestTTLVBuilder.createLeaf(OKVTag.REVOCATION_MESSAGE,
                    getReasonMessage());
        }

        // The date is sent only when set. Nothing here links it to the reason code, so callers
        // must supply it themselves for a key-compromise revocation.
        if (getCompromiseOccurrenceDate() != null) {

            // Stepping out of Revocation Reason first makes Compromise Occurrence Date a sibling
            // of it in the payload, not a child.
            inKMIPRequestTTLVBuilder.goToParent();
            inKMIPRequestTTLVBuilder.createLeaf(
                    OKVTag.COMPROMISE_OCCURRENCE_DATE,
                    getCompromiseOccurrenceDate());
        }

        // The logged tags list only the reason parts, even when a compromise date was also added.
        logger.fine("Successfully added the TTLV structs of tags: "
                + OKVTag.REVOCATION_REASON
                + ", "
                + OKVTag.REVOCATION_REASON_CODE
                + ", "
                + OKVTag.REVOCATION_MESSAGE);

        logger.exiting(CLASS_NAME, "createObjOperRequestPayload");
    }

    /**
     * Required tag in the <b>Revoke Request</b> denotes one of the
     * <b>Revocation Reason Code</b> like {@link OKVTagEnum#KEY_COMPROMISE} or
     * {@link OKVTagEnum#UNSPECIFIED}, etc. Refer KMIP doc for more allowed
     * values of the same
     * 
     * @return Denotes the reason for key revocation. Examples include
     *         Unspecified or CACompromised.
     * @see OKVTagEnum#REVOCATION_REASON_CODE
     */
    public OKVTagEnum getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(OKVTagEnum reasonCode) {
        this.reasonCode = reasonCode;
    }

    /**
     * This is an optional tag in the <b>Revocation Reason</b>, used to provide
     * the key owner's reason for requesting key revocation.
     * 
     * @return The key owner's revocation message.
     * @see OKVTagEnum#REVOCATION_MESSAGE
     */
    public String getReasonMessage() {
        return reasonMessage;
    }

    public void setReasonMessage(String reasonMessage) {
        this.reasonMessage = reasonMessage;
    }

    /**
     * This is the optional date and time entity was compromised. Needs to be
     * present if {@link OKVRevokeOperation#getReasonCode()} is
     * {@link OKVTagEnum#KEY_COMPROMISE}. Refer KMIP doc for allowed values of
     * the same.
     * 
     * @return Date and Time when the entity was compromised, may be present if
     *         the Revocation Reason Type is "key compromise"
     * @see {@link OKVTagEnum#KEY_COMPROMISE}
     * @see OKVTag#COMPROMISE_OCCURRENCE_DATE
     */
    public Date getCompromiseOccurrenceDate() {
        return compromiseOccurrenceDate;
    }

    public void setCompromiseOccurrenceDate(Date compromiseOccurrenceDate) {
        this.compromiseOccurrenceDate = compromiseOccurrenceDate;
    }
}
