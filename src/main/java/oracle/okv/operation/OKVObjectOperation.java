package oracle.okv.operation;

import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVResponseBuilder;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVResponseImpl;
import oracle.okv.service.OKVEnv;

/**
 * This is used for operations on a single object, such as OKVDeleteAttribute, OKVDestroy
 *
 */
public abstract class OKVObjectOperation<TResponse extends OKVResponseImpl>
		extends OKVAtomicOperation<TResponse> {

	public static final String CLASS_NAME = OKVObjectOperation.class.getName();
	public static final Logger logger = Logger.getLogger(CLASS_NAME);
	
	private String uniqueId;
	
	/**
	 * Called after the unique identifier leaf has been written, so a subclass's fields always
	 * follow it.
	 */
	protected abstract void createObjOperRequestPayload(OKVRequestBuilder inKMIPRequestTTLVBuilder);

	public OKVObjectOperation(OKVTagEnum inOperationType, String inUniqueId, OKVResponseBuilder<TResponse> inOKVResponseBuilder) {
		super(inOperationType, inOKVResponseBuilder);
		setUniqueId(inUniqueId);
	}
	
	/**
	 * Method is invoked to add context into the request payload
	 * @param env
	 *            the environment info to use
	 * @param inKMIPRequestTTLVBuilder
	 *            The KMIP request builder.
	 */
	@Override
	protected void createRequestPayload(OKVEnv env, final OKVRequestBuilder inKMIPRequestTTLVBuilder) {

		logger.entering(CLASS_NAME, "createRequestPayload");
		
		// Add the uniqueid if it's set
		if (this.getUniqueId() != null) {
			inKMIPRequestTTLVBuilder.createLeaf(OKVTag.UNIQUE_IDENTIFIER,
					this.getUniqueId());
			logger.fine(new StringBuilder(
					"Succesfully added the TTLV struct of tag: ").append(
					OKVTag.UNIQUE_IDENTIFIER).toString());
		}

		logger.fine("Creating payload from the TTLV struct.");

		// Must stay after the identifier leaf so the identifier comes first in the payload.
		createObjOperRequestPayload(inKMIPRequestTTLVBuilder);

		logger.exiting(CLASS_NAME, "createRequestPayload");
	}
	
	/**
	 * @return uniqueId
	 */
	public String getUniqueId() {
		return uniqueId;
	}
	
	/**
	 * @param uniqueId
	 *            the unique Id to use
	 */
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
}
