/*
 * Fills an OKVUidResponseImpl from payload leaves. createKMIPResponse supplies the empty response,
 * and processPayloadLeaf passes the string of a UNIQUE_IDENTIFIER leaf to setUid. Other tags are
 * ignored.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.response.impl.OKVUidResponseImpl;

/**
 * A builder object for creating a {@link OKVUidResponseImpl}
 * object.
 */
public class OKVUidResponseBuilder
	extends OKVAtomicResponseBuilder<OKVUidResponseImpl> {

	public static final String
			CLASS_NAME = OKVUidResponseBuilder.class.getName();
	public static final Logger logger =
			Logger.getLogger(CLASS_NAME);

	@Override
	protected OKVUidResponseImpl createKMIPResponse() {
		return new OKVUidResponseImpl();
	}

	@Override
	protected void processPayloadLeaf(
			final OKVTTLV inOKVTTLVLeaf,
			final OKVUidResponseImpl inKMIPResponse) {

		logger.entering(CLASS_NAME,
				new StringBuilder("processPayloadLeaf: ").
					append("inOKVTTLVLEaf.kmipTag=").
					append(inOKVTTLVLeaf.getKmipTag()).
					toString()
		);

		// With no default case, any tag other than UNIQUE_IDENTIFIER falls through without effect.
		switch (inOKVTTLVLeaf.getKmipTag()) {
		case UNIQUE_IDENTIFIER:
			// setUid is called again for each identifier leaf. A value that is not a String throws
			// ClassCastException.
			inKMIPResponse.setUid((String) inOKVTTLVLeaf.okvTTLVGetValue());

			logger.fine(
					new StringBuilder("Successfully set ").
						append(OKVTag.UNIQUE_IDENTIFIER).
						append(" in the response object.").
						toString()
			);
			break;
		}

		logger.exiting(CLASS_NAME, "processPayloadLeaf");
	}
}
