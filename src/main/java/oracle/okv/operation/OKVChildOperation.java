package oracle.okv.operation;

/**
 * An operation that can be an item of a batch: it is sent under the unique batch item id it is
 * given, and the reply's batch item of that id is decomposed by it.
 *
 * @param <TResponse>
 *            The Type of the response returned
 */
public interface OKVChildOperation<TResponse> extends OKVOperation<TResponse> {

	/**
	 * @param batchItemId
	 *            the unique batch item id to send the request under
	 */
	public void setBatchItemId(Integer batchItemId);
}
