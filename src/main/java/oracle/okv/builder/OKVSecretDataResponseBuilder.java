/*
 * Fills an OKVSecretDataResponseImpl from the payload leaves of a Secret Data object. The
 * constructor gives the OKVObjectResponseBuilder superclass the Secret Data object type constant.
 * createKMIPResponse supplies the empty response, and processObjectPayloadLeaf copies two kinds of
 * leaf into it: key material bytes and the secret data type code. Leaves with any other tag are
 * logged and left out.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVSecretDataResponseImpl;

/**
 * A builder to create a {@link OKVSecretDataResponseImpl} object representing
 * an OKV KMIP SecretData structure response.
 */
public class OKVSecretDataResponseBuilder
	extends OKVObjectResponseBuilder<OKVSecretDataResponseImpl> {

	public static final String CLASS_NAME =
			OKVSecretDataResponseBuilder.class.getName();
	public static final Logger logger =
			Logger.getLogger(CLASS_NAME);

	/**
	 * Creates an OKVSecretDataResponseBuilder instance for building a response
	 * on a Kmip Secret Data object.
	 */
	public OKVSecretDataResponseBuilder() {
		// The Secret Data object type constant is fixed here, so callers cannot choose a different
		// object type.
		super(OKVTagEnum.OBJECT_TYPE_SECRET_DATA);
	}

	@Override
	protected OKVSecretDataResponseImpl createKMIPResponse() {
		return new OKVSecretDataResponseImpl();
	}

	@Override
	protected void processObjectPayloadLeaf(
			final OKVTTLV inOKVTTLVLeaf,
			final OKVSecretDataResponseImpl inKMIPSecretDataResponse)
			throws OKVException {

		logger.entering(
				CLASS_NAME,
				new StringBuilder("processObjectPayloadLeaf: ").
						append("inOKVTTLVLeaf.kmipTag=").
						append(inOKVTTLVLeaf.getKmipTag()).
						toString()
		);

		switch (inOKVTTLVLeaf.getKmipTag()) {
			case KEY_MATERIAL:
				// The byte array from the leaf is stored as returned by okvTTLVGetValue. The cast
				// throws ClassCastException if that value is not a byte[].
				inKMIPSecretDataResponse.setSecretData(
						(byte[]) inOKVTTLVLeaf.okvTTLVGetValue()
				);
				logger.fine(
						new StringBuilder("Successfully set ").
								append(OKVTag.KEY_MATERIAL).
								append(" in the response object.").
								toString()
				);
				break;

			case SECRET_DATA_TYPE:
				// The integer code is stored as it is, with no lookup to text or enum.
				inKMIPSecretDataResponse.setSecretDataType((Integer) inOKVTTLVLeaf.okvTTLVGetValue());
				logger.fine(
						new StringBuilder("Successfully set ").
								append(OKVTag.SECRET_DATA_TYPE).
								append(" in the response object.").
								toString()
				);
				break;

			// Unmatched tags write only a fine log line and never throw.
			default:
				logger.fine(
						new StringBuilder("Doesn't match any of the cases. ").
								append("Not setting any value in the response object.").
								toString()
				);
				break;
		}

		logger.exiting(CLASS_NAME, "processObjectPayloadLeaf");
	}
}
