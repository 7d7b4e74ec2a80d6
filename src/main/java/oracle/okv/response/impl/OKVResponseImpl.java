/*
 * Base for the response types, holding the fields each operation result shares: a status, an
 * optional reason, the operation type and an optional batch item ID.
 */
package oracle.okv.response.impl;

import oracle.okv.response.OKVResponse;

public class OKVResponseImpl implements OKVResponse {

    /**
     * resultStatus and operationType are primitives and read 0 until set.
     */
    private int resultStatus;
    /**
     * Boxed so that a response with no reason, or no batch item ID, holds null rather than 0.
     */
    private Integer resultReason;
    private int operationType;
    private Integer batchItemId;

    @Override
    public int getResultStatus() {
        return resultStatus;
    }


    public final void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    @Override
    public Integer getResultReason() {
        return resultReason;
    }

    public final void setResultReason(Integer resultReason) {
        this.resultReason = resultReason;
    }

    @Override
    public int getOperationType() {
        return operationType;
    }

    public final void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    @Override
    public Integer getBatchItemId() {
        return batchItemId;
    }

    public final void setBatchItemId(Integer batchItemId) {
        this.batchItemId = batchItemId;
    }

}
