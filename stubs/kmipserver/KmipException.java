package kmipserver;

import oracle.okv.kmip.OKVTagEnum;

/**
 * STAND-IN part: the failure of one batch item in the stand-in KMIP server used to test the
 * client library without the real key vault server. A handler throws it with the KMIP result
 * reason (an OKVTagEnum RESULT_REASON_*) and a message; the server turns it into RESULT_STATUS
 * Operation Failed, RESULT_REASON and RESULT_MESSAGE of that batch item.
 */
public class KmipException extends Exception {

    private static final long serialVersionUID = 1L;

    private final OKVTagEnum reason;

    /**
     * @param reason the KMIP result reason, one of the OKVTagEnum RESULT_REASON_* constants
     * @param message the result message sent to the client; must not be empty
     */
    public KmipException(OKVTagEnum reason, String message) {
        super(message);
        this.reason = reason;
    }

    /**
     * @return the KMIP result reason
     */
    public OKVTagEnum getReason() {
        return reason;
    }
}
