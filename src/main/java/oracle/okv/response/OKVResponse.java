package oracle.okv.response;

/**
 * Interface providing base API to extract common fields from all operations
 * which are part of the KMIP response.
 */
public interface OKVResponse {
    /**
     * Returns the response operation type.
     * 
     * @return Returns the operation {@link OKVMessageType} for which the
     *  response is returned.
     */
    int getOperationType();

    /**
     * Returns result status of operation in the {@link OKVMessage}.
     * 
     * @return The response status of operation in the {@link OKVMessage}.
     * See {@link OKVResponseStatus} for more information on ResultStatus.
     */
    int getResultStatus();

    /**
     * If result status is not success then returns result reason.
     * 
     * @return If result status is not success then returns result reason.
     * @see OKVResultReason for more information.
     */
    Integer getResultReason();

    /**
     * If provided in the response this method returns the Batch Item Id which
     * is returned for the corresponding request's ITEM.
     * 
     * @return If provided in the response this method returns the Batch Item
     *         Id which is returned for the corresponding request's ITEM else
     *         returns <code>null</code>.
     */
    Integer getBatchItemId();
}
