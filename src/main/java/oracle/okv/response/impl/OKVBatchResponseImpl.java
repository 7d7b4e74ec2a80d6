/*
 * Collects the per-item responses of a batch, keyed by batch item id, along with a separately kept
 * count of failed items. Callers add items with addBatchItemResponse and must call
 * incrementExceptionCount themselves; adding an item leaves the count unchanged.
 */
package oracle.okv.response.impl;

import java.util.HashMap;
import java.util.Map;

import oracle.okv.response.OKVBatchResponse;
import oracle.okv.response.OKVResponse;

/**
 * This class defines the batch response.
 * 
 */
public class OKVBatchResponseImpl implements OKVBatchResponse {

  /**
   * A HashMap, so iteration order need not follow item order, and a repeated id replaces the
   * earlier response.
   */
  private final Map<Integer, OKVResponse> okvResultMap;
  private int exceptionCount;

  public OKVBatchResponseImpl() {
    okvResultMap = new HashMap<Integer, OKVResponse>();
    exceptionCount = 0;
  }

  @Override
  public Map<Integer, OKVResponse> getOKVResultMap() {
    return okvResultMap;
  }

  @Override
  public int getExceptionCount() {
    return exceptionCount;
  }

  public void incrementExceptionCount() {
    exceptionCount++;
  }

  @Override
  public OKVResponse getBatchItemResponse(Integer inBatchItemId) {
    return getOKVResultMap().get(inBatchItemId);
  }

  public void addBatchItemResponse(Integer inBatchItemId,
                                   OKVResponseImpl inResponse) {
    getOKVResultMap().put(inBatchItemId, inResponse);
  }
}
