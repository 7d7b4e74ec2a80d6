package oracle.okv.operation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The ordered items of one batch, each under the unique batch item id it was given.
 */
@SuppressWarnings("rawtypes")
public class OKVBatch {

	public static final String CLASS_NAME = OKVBatch.class.getName();
	public static final Logger logger = Logger.getLogger(CLASS_NAME);

	private final Map<Integer, OKVChildOperation> batchItemMap =
			new LinkedHashMap<Integer, OKVChildOperation>();
	private int lastBatchItemId = 0;

	/**
	 * Appends an operation and gives it the next batch item id.
	 *
	 * @param inOperation
	 *            the operation to append
	 * @return the batch item id of the new item
	 */
	public Integer addBatchItem(OKVChildOperation inOperation) {
		logger.entering(CLASS_NAME, "addBatchItem");
		final Integer batchItemId = ++lastBatchItemId;
		inOperation.setBatchItemId(batchItemId);
		batchItemMap.put(batchItemId, inOperation);
		logger.exiting(CLASS_NAME, "addBatchItem: batchItemId=" + batchItemId);
		return batchItemId;
	}

	/**
	 * @return the items in the order they were added
	 */
	public List<OKVChildOperation> getBatchItemList() {
		return new ArrayList<OKVChildOperation>(batchItemMap.values());
	}

	public Map<Integer, OKVChildOperation> getBatchItemMap() {
		return batchItemMap;
	}

	public OKVChildOperation getBatchItem(Integer inBatchItemId) {
		return batchItemMap.get(inBatchItemId);
	}

	public void clear() {
		batchItemMap.clear();
	}
}
