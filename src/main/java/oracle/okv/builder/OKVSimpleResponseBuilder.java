package oracle.okv.builder;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.response.impl.OKVResponseImpl;

/**
 * A builder for unmarshalling simple responses.
 */
public class OKVSimpleResponseBuilder
	extends OKVAtomicResponseBuilder<OKVResponseImpl> {

	@Override
	protected OKVResponseImpl createKMIPResponse() {
		return new OKVResponseImpl();
	}

	/**
	 * Every payload leaf is ignored. The response is left with whatever the base builder sets.
	 */
	@Override
	protected void processPayloadLeaf(
			final OKVTTLV inOKVTTLVLeaf,
			final OKVResponseImpl inKMIPResponse) {
		/*
		 * Nothing to do here since simple responses carry no payload data.
		 */
	}
}
