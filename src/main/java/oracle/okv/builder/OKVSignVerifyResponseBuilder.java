/*
 * Fills an OKVSignVerifyResponseImpl from the payload leaves of a SignVerify response, through the
 * OKVCryptoResponseBuilder superclass. createKMIPResponse supplies the empty response.
 * processDataPayloadLeaf turns the integer VALIDITY_INDICATOR value into an enum element and
 * stores it. Every other tag is only logged.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVSignVerifyResponseImpl;

/**
 * A builder to create a {@link OKVSignVerifyResponseImpl} object representing
 * an OKV KMIP SignVerify response.
 */
public class OKVSignVerifyResponseBuilder
	extends OKVCryptoResponseBuilder<OKVSignVerifyResponseImpl> {

	public static final String
			CLASS_NAME = OKVSignVerifyResponseBuilder.class.getName();
	public static final Logger logger =
			Logger.getLogger(CLASS_NAME);

	@Override
	public void processDataPayloadLeaf(
			final OKVTTLV inOKVTTLVLeaf,
			final OKVSignVerifyResponseImpl inKMIPResponse) {

		logger.entering(CLASS_NAME,
				new StringBuilder("processDataPayloadLeaf: ").
					append("inOKVTTLVLeaf.kmipTag=").
					append(inOKVTTLVLeaf.getKmipTag()).
					toString()
		);

		switch (inOKVTTLVLeaf.getKmipTag()) {
			case VALIDITY_INDICATOR: {
				// The raw integer is not stored. It is first matched to an OKVTagEnum element
				// under the VALIDITY_INDICATOR numeric tag.
				final Integer valIndicatorVal =
						(Integer) inOKVTTLVLeaf.okvTTLVGetValue();
				// The element returned by getElemFromTagEnum is passed to the setter unchecked.
				inKMIPResponse.setValidityIndicator(
						OKVTagEnum.getElemFromTagEnum(
								OKVTag.VALIDITY_INDICATOR.okvTTLVGetTag(),
								valIndicatorVal
						)
				);
				logger.fine(
						new StringBuilder("Successfully set the value of ").
							append(OKVTag.VALIDITY_INDICATOR).
							append(" in the response object.").
							toString()
				);
				break;
			}

			// Other tags leave the response unchanged and only write a fine log line.
			default:
				logger.fine(
						new StringBuilder("Successfully processed payload items").
							append(" specific to the operation.").
							toString()
				);
				break;
		}

		logger.exiting(CLASS_NAME, "processDataPayloadLeaf");
	}

	@Override
	protected OKVSignVerifyResponseImpl createKMIPResponse() {
		return new OKVSignVerifyResponseImpl();
	}
}
