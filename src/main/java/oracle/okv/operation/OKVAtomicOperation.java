package oracle.okv.operation;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVResponseBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.service.OKVEnv;

/**
 * Base of every single operation: its request is one BATCH_ITEM holding the operation, a unique
 * batch item id and the REQUEST_PAYLOAD that the subclass fills.
 *
 * @param <TResponse>
 *            The Type of the response returned
 */
public abstract class OKVAtomicOperation<TResponse> extends
		OKVOperationImpl<TResponse> implements OKVChildOperation<TResponse> {

	public static final String CLASS_NAME = OKVAtomicOperation.class.getName();
	public static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Source of the batch item ids of operations sent on their own.
	 */
	private static final AtomicInteger nextBatchItemId = new AtomicInteger();

	private final OKVTagEnum operation;
	private final OKVResponseBuilder<TResponse> okvResponseBuilder;
	private Integer batchItemId = nextBatchItemId.incrementAndGet();

	public OKVAtomicOperation(OKVTagEnum inOperation,
			OKVResponseBuilder<TResponse> inOKVResponseBuilder) {
		this.operation = inOperation;
		this.okvResponseBuilder = inOKVResponseBuilder;
	}

	/**
	 * Fills the REQUEST_PAYLOAD branch, the builder's current node.
	 *
	 * @param env
	 *            the environment info to use
	 * @param inKMIPRequestTTLVBuilder
	 *            The KMIP request builder.
	 * @throws OKVException
	 */
	protected abstract void createRequestPayload(OKVEnv env,
			OKVRequestBuilder inKMIPRequestTTLVBuilder) throws OKVException;

	@Override
	public List<OKVTTLV> composeRequest() throws OKVException {
		return composeRequest(null);
	}

	@Override
	public List<OKVTTLV> composeRequest(final OKVEnv env) throws OKVException {

		logger.entering(CLASS_NAME, "composeRequest: operation=" + operation
				+ ", batchItemId=" + batchItemId);

		final OKVRequestBuilder okvRequestBuilder = new OKVRequestBuilder();
		okvRequestBuilder.setOperation(operation);
		okvRequestBuilder.setBatchItemId(String.valueOf(batchItemId).getBytes(
				StandardCharsets.US_ASCII));
		okvRequestBuilder.createBranch(OKVTag.REQUEST_PAYLOAD);
		createRequestPayload(env, okvRequestBuilder);

		final List<OKVTTLV> outList = new ArrayList<OKVTTLV>();
		outList.add(okvRequestBuilder.getResponse());

		logger.exiting(CLASS_NAME, "composeRequest");
		return outList;
	}

	@Override
	protected OKVResponseBuilder<TResponse> getOKVResponseBuilder() {
		return okvResponseBuilder;
	}

	@Override
	public void setBatchItemId(Integer batchItemId) {
		this.batchItemId = batchItemId;
	}
}
