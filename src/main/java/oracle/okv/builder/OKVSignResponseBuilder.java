/*
 * Fills an OKVSignResponseImpl from the payload leaves of a Sign response, through the
 * OKVCryptoResponseBuilder superclass. createKMIPResponse supplies the empty response.
 * processDataPayloadLeaf stores the bytes of a SIGNATURE_DATA leaf and logs every other tag
 * without storing it.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.response.impl.OKVSignResponseImpl;

/**
 * A builder to create a {@link OKVSignResponseImpl} object representing
 * an OKV KMIP Sign response.
 */
public class OKVSignResponseBuilder
	extends OKVCryptoResponseBuilder<OKVSignResponseImpl> {

	public static final String
			CLASS_NAME = OKVSignResponseBuilder.class.getName();
	public static final Logger logger =
			Logger.getLogger(CLASS_NAME);

	@Override
	public void processDataPayloadLeaf(
			final OKVTTLV inOKVTTLVLeaf,
			final OKVSignResponseImpl inKMIPResponse) {

		logger.entering(CLASS_NAME,
				new StringBuilder("processDataPayloadLeaf: ").
					append("inOKVTTLVLeaf.kmipTag=").
					append(inOKVTTLVLeaf.getKmipTag()).
					toString()
		);

		switch (inOKVTTLVLeaf.getKmipTag()) {

			case SIGNATURE_DATA:
				// The signature bytes are stored as returned by the leaf. A value that is not a
				// byte[] throws ClassCastException.
				inKMIPResponse.setSignatureData(
						(byte[]) inOKVTTLVLeaf.okvTTLVGetValue()
				);
				logger.fine(
						new StringBuilder("Successfully set the value of ").
							append(OKVTag.SIGNATURE_DATA).
							append(" in the response object.").
							toString()
				);
				break;

			// Despite the message, no value is set for these tags; only a fine log line is
			// written.
			default:
				logger.fine(
						new StringBuilder("Successfully processed payload items specific").
							append(" to the operation.").
							toString()
				);
				break;
		}

		logger.exiting(CLASS_NAME, "processDataPayloadLeaf");
	}

	@Override
	protected OKVSignResponseImpl createKMIPResponse() {
		return new OKVSignResponseImpl();
	}
}
