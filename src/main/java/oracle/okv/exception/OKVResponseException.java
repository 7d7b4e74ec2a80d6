package oracle.okv.exception;

import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents a general error of KMIP response. This is an overall exception
 * class for the KMIP server's response error.
 */
public class OKVResponseException extends OKVException {
    
    private OKVResponseImpl okvResponse;
    
    /**
     * Creates a new instance of <code>OKVResponseException</code>
     * parsing the information from the KMIP response.
     *
     * @param inKMIPResponse the KMIP response received from the KMIP server
     */
    public OKVResponseException(OKVResponseImpl inKMIPResponse) {
        
        // The message reads "Operation Result Status: S, Result Reason: R.". A missing reason
        // prints "Unavailable" instead of failing on unboxing. The response itself must not be
        // null.
        super(String.format("Operation Result Status: %s, Result Reason: %s.",
                (OKVTagEnum.okvGetTextForTagEnum(
                OKVTag.RESULT_STATUS.okvTTLVGetTag(), 
                inKMIPResponse.getResultStatus())),
                (inKMIPResponse.getResultReason() == null ? "Unavailable"
                : OKVTagEnum.okvGetTextForTagEnum
                (OKVTag.RESULT_REASON.okvTTLVGetTag(),
                (inKMIPResponse.getResultReason().intValue())))));
        
        okvResponse = inKMIPResponse;
    }

    /**
     * Obtain the KMIP response.
     * @return the KMIP response that constructed this exception
     */
    public OKVResponseImpl getOKVResponse() {
        return okvResponse;
    }

    /**
     * Change the KMIP response.
     * @param okvResponse the new KMIP response
     */
    public void setOKVResponse(OKVResponseImpl okvResponse) {
        // Does not rebuild the message, so getMessage() still reflects the response given to the
        // constructor.
        this.okvResponse = okvResponse;
    }

}
