/*
 * Fills an OKVUidListResponseImpl from payload leaves. createKMIPResponse supplies the empty
 * response, and processPayloadLeaf makes one addUid call for each UNIQUE_IDENTIFIER leaf. Leaves
 * with any other tag are ignored.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.response.impl.OKVUidListResponseImpl;

/**
 * A builder object that creates {@link OKVUidListResponseImpl}
 * object representing an OKV response with a list of unique identifiers.
 */
public class OKVUidListResponseBuilder
	extends OKVAtomicResponseBuilder<OKVUidListResponseImpl> {

	public static final String
		CLASS_NAME =
			OKVUidListResponseBuilder.class.getName();
	public static final Logger
		logger =
			Logger.getLogger(CLASS_NAME);

	@Override
	protected OKVUidListResponseImpl createKMIPResponse() {
		return new OKVUidListResponseImpl();
	}

	@Override
	protected void processPayloadLeaf(
			final OKVTTLV inOKVTTLVLeaf,
			final OKVUidListResponseImpl inKMIPUidListResponse) {

		logger.entering(
				CLASS_NAME,
				new StringBuilder("processPayloadLeaf: ").
					append("inOKVTTLVLeaf.kmipTag=").
					append(inOKVTTLVLeaf.getKmipTag()).
					toString()
		);

		// This switch has no default, so any tag other than UNIQUE_IDENTIFIER matches no case and
		// changes nothing.
		switch (inOKVTTLVLeaf.getKmipTag()) {
		case UNIQUE_IDENTIFIER:
			// Each identifier leaf makes its own addUid call, so three identifier leaves give
			// three calls. Equal identifiers are not filtered out here.
			inKMIPUidListResponse.addUid(
					(String) inOKVTTLVLeaf.okvTTLVGetValue()
			);
			logger.fine(
					new StringBuilder("Successfully set ").
						append(inOKVTTLVLeaf.getKmipTag()).
						append(" in the response object.").
						toString()
			);
			break;
		}

		logger.exiting(CLASS_NAME, "processPayloadLeaf");
	}
}
