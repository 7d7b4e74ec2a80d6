package oracle.okv.response;

import java.util.Map;

/**
 * This class defines the batch response interface.
 * This class encapsulates the batch response as a map containing batchItemId
 * as key and batch item response as value.
 */
public interface OKVBatchResponse {

    /**
     * @return Map of batchItemId as key and batchItemResponse as value.
     */
    Map<Integer, OKVResponse> getOKVResultMap();

    /**
     * @param inBatchItemId
     * @return BatchItemResponse associated with inBatchItemId. Returns null
     * if no entry is found.
     */
    <TResponse> TResponse getBatchItemResponse(Integer inBatchItemId);

    /**
     * @return Returns number of exception responses in this Batch Response.
     * Returns 0 if all batchItem responses are valid. 
     */
    int getExceptionCount();
}
