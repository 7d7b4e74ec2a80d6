package oracle.okv.builder;

import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;

/**
 * A builder object for unmarshalling OKV response TTLV items.
 *
 * @param <TResponse> The type of response object expected
 */
public interface OKVResponseBuilder<TResponse> {

	/**
	 * Processes the TTLV leaves and updates the value in the builder.
	 *
	 * @param inOKVTTLVLeaf The leaf to be processed and updated in the builder.
	 * @throws OKVException If the leaf cannot be processed
	 */
	public void processLeaf(final OKVTTLV inOKVTTLVLeaf)
			throws OKVException;

	/**
	 * Returns the response associated with this builder.
	 * @return The OKV response object representing the response data that the builder
	 * 		has been loaded with
	 */
	public TResponse getResponse();

}
