/*
 * Builds a KMIP Query request. Each requested query function becomes its own QUERY_FUNCTION leaf,
 * in list order, and the reply is decoded by the query response builder.
 */
package oracle.okv.operation;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVQueryResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVQueryResponseImpl;
import oracle.okv.service.OKVEnv;

public class OKVQueryOperation extends OKVAtomicOperation<OKVQueryResponseImpl> {
	
	public static final String CLASS_NAME = OKVQueryOperation.class.getName();
	public static final Logger logger = Logger.getLogger(CLASS_NAME);
	
	/**
	 * Stores the caller's list reference directly, so changes the caller makes to that list before
	 * the payload is built show up in the request.
	 */
	private List<OKVTagEnum> queryFuncs;

	public OKVQueryOperation(List<OKVTagEnum> queryFuncs) {
		super(OKVTagEnum.OPERATION_QUERY, new OKVQueryResponseBuilder());
		this.queryFuncs = queryFuncs;
	}

	@Override
	protected void createRequestPayload(final OKVEnv env,
			final OKVRequestBuilder inKMIPRequestTTLVBuilder) {
		
		logger.entering(CLASS_NAME, "createRequestPayload");
		List<OKVTagEnum> queryFuncs = getQueryFuncs();
		// A null or empty list produces an empty payload. Duplicate entries are written as
		// repeated leaves.
		if ( queryFuncs != null && !queryFuncs.isEmpty()) {
			for (OKVTagEnum func : queryFuncs) {
				inKMIPRequestTTLVBuilder.createLeaf(OKVTag.QUERY_FUNCTION,
						func);
				logger.fine(new StringBuilder(
						"Successfully added TTLV struct for ").append(OKVTag.QUERY_FUNCTION).append(" : ").append(func).toString());
			}

		}
		logger.exiting(CLASS_NAME, "createRequestPayload");
	}
	
	public List<OKVTagEnum> getQueryFuncs() {
		return queryFuncs;
	}

	public void setQueryFuncs(List<OKVTagEnum> queryFuncs) {
		this.queryFuncs = queryFuncs;
	}
	
}
