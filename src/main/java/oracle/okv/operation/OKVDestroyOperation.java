/*
 * Builds a KMIP Destroy request, which needs only the object's unique identifier;
 * OKVObjectOperation writes that identifier itself.
 */
package oracle.okv.operation;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVSimpleResponseBuilder;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVResponseImpl;

public class OKVDestroyOperation extends OKVObjectOperation<OKVResponseImpl> {

	public OKVDestroyOperation(String inUniqueId) {
		super(OKVTagEnum.OPERATION_DESTROY, inUniqueId,
				new OKVSimpleResponseBuilder());
	}

	/**
	 * Empty on purpose, so the request payload contains only the parent's UNIQUE_IDENTIFIER leaf.
	 */
	@Override
	protected void createObjOperRequestPayload(
			OKVRequestBuilder inKMIPRequestTTLVBuilder) {
		// No additional data is needed
	}
}
