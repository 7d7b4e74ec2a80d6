package oracle.okv.operation;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVUidResponseBuilder;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVUidResponseImpl;

/**
 * Activates the object named by inUniqueId. The unique identifier written by the parent class is
 * the whole payload.
 */
public class OKVActivateOperation extends OKVObjectOperation<OKVUidResponseImpl> {

	public OKVActivateOperation(String inUniqueId) {
		super(OKVTagEnum.OPERATION_ACTIVATE, inUniqueId,
				new OKVUidResponseBuilder());
	}

	@Override
	protected void createObjOperRequestPayload(
			OKVRequestBuilder inKMIPRequestTTLVBuilder) {
		// No additional data is needed
	}
}
