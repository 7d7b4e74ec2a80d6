package oracle.okv.exception;

import java.util.HashMap;
import java.util.Map;

import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVResponse;

/**
 * This exception represents an error returned by the KMIP server if the result status of
 * a batch response represents a failure.
 */
public class OKVBatchResponseException extends OKVException {

    /**
     * The constructor replaces this empty map with the caller's map itself. That map must not be
     * null, because getMessage() iterates its values.
     */
    private Map<Integer, OKVResponse> batchItemResultMap = new HashMap<>();

    /**
     * Creates a new instance of <code>OKVBatchResponseException</code> representing the KMIP response.
     * @param inBatchItemResponses   The list of OKVResponse received as result of submitted batch request.
     */
    public OKVBatchResponseException(Map<Integer, OKVResponse> inBatchItemResponses) {
        // This is only the header. getMessage() appends one line per batch item after it.
        super(String.format("Batch operation failed.  Check result status of each batch item in the response list:\n"));
        this.setBatchItemResponses(inBatchItemResponses);
    }

    public Map<Integer, OKVResponse> getBatchItemResponses() {
        return this.batchItemResultMap;
    }
    
    private void setBatchItemResponses(Map<Integer, OKVResponse> batchItemResponses) {
        this.batchItemResultMap = batchItemResponses;
    }

    /**
     * Returns the exception message incorporating result details.
     *
     * @return the exception message incorporating result details
     */
    @Override
    public String getMessage() {

        //Only top level exception details should be retrieved from the following super method.
        String outString = super.getMessage();
        // Items print in the iteration order of the supplied map, not necessarily in key order.
        for (OKVResponse result : this.getBatchItemResponses().values()) {

            OKVTagEnum operation = OKVTagEnum.getElemFromTagEnum(OKVTag.OPERATION.okvTTLVGetTag(), result.getOperationType());
            OKVTagEnum status = OKVTagEnum.getElemFromTagEnum(OKVTag.RESULT_STATUS.okvTTLVGetTag(), result.getResultStatus());

            String reasonString = "";
            // Successful items get no reason part, for example "Operation: A, Result Status: B
            // \n".
            if (status != OKVTagEnum.RESULT_STATUS_SUCCESS){
                // A failed item may lack a reason, so it is checked for null before being used in
                // the lookup.
                if (result.getResultReason() != null) {
                    OKVTagEnum reason = OKVTagEnum.getElemFromTagEnum(OKVTag.RESULT_REASON.okvTTLVGetTag(), result.getResultReason());
                    reasonString = ", Result Reason: " + reason.getName();
                } else {
                    reasonString = ", Result Reason: reason not provided";
                }
            }

            outString = outString + String.format("Operation: %s, Result Status: %s%s \n",
                    operation.getName(), status.getName(), reasonString);
        }
        
        return outString;
    }
}
