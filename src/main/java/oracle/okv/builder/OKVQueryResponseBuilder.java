/*
 * Fills an OKVQueryResponseImpl from the payload leaves of a Query response. createKMIPResponse
 * supplies the empty response object, and processPayloadLeaf updates it one leaf at a time.
 * Operation and object type leaves carry integer codes, which are turned into text and appended to
 * lists. The vendor identification string and the OKV version are passed to setters. Leaves with
 * any other tag change nothing.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVQueryResponseImpl;

/**
 * A builder object to create an {@link OKVQueryResponseImpl}
 * object representing an OKV Query Response.
 */
public class OKVQueryResponseBuilder
	extends OKVAtomicResponseBuilder<OKVQueryResponseImpl> {

	public static final String
			CLASS_NAME = OKVQueryResponseBuilder.class.getName();
	public static final Logger logger =
			Logger.getLogger(CLASS_NAME);

	/**
	 * Each call returns a new, empty response, so no values are carried over from an earlier
	 * response.
	 */
	@Override
	protected OKVQueryResponseImpl createKMIPResponse() {
		return new OKVQueryResponseImpl();
	}

	@Override
	protected void processPayloadLeaf(
			final OKVTTLV inOKVTTLVLeaf,
			final OKVQueryResponseImpl inKMIPQueryResponse) {

		logger.entering(
				CLASS_NAME,
				new StringBuilder("processPayloadLeaf: inOKVTTLVLeaf.inOKVTag=").
				append(inOKVTTLVLeaf.getKmipTag()).toString()
		);

		// Tags with no case here reach default and leave the response unchanged.
		switch (inOKVTTLVLeaf.getKmipTag()) {
			case OPERATION: {
				// The integer value is looked up as text under this leaf's numeric tag. A null
				// result skips the leaf, so the list never gets a null entry.
				final String operation =
						OKVTagEnum.okvGetTextForTagEnum(
								inOKVTTLVLeaf.getKmipTag().okvTTLVGetTag(),
								(Integer) inOKVTTLVLeaf.okvTTLVGetValue()
						);
				if (operation != null) {
					// Entries are appended without checking for duplicates, so two Operation
					// leaves with the same code give two equal entries.
					inKMIPQueryResponse.getOperationList().add(operation);
					logger.fine(
							new StringBuilder("Successfully set the ").
									append(OKVTag.OPERATION).
									append(" in the response.").
									toString()
					);
				}
				break;
			}

			case OBJECT_TYPE: {
				// This uses the same lookup as the operation case, but keyed by the object type
				// tag.
				final String object =
						OKVTagEnum.okvGetTextForTagEnum(
								inOKVTTLVLeaf.getKmipTag().okvTTLVGetTag(),
								(Integer) inOKVTTLVLeaf.okvTTLVGetValue()
						);
				if (object != null) {
					inKMIPQueryResponse.getObjectList().add(object);
					logger.fine(
							new StringBuilder("Successfully set the ").
									append(OKVTag.OBJECT_TYPE).
									append(" in the response.").
									toString()
					);
				}
				break;
			}

		case VENDOR_IDENTIFICATION: {
			// A null value skips the setter and the log line, so the vendor ID is left as it was.
			final String vendorID = (String) inOKVTTLVLeaf.okvTTLVGetValue();
			if (vendorID != null) {
				inKMIPQueryResponse.setVendorID((String) inOKVTTLVLeaf.okvTTLVGetValue());
				logger.fine(
						new StringBuilder("Successfully set the ").
								append(OKVTag.VENDOR_IDENTIFICATION).
								append(" in the response.").
								toString()
				);
			}
			break;
		}

		case OKV_VERSION: {
			final OKVTTLV parent = inOKVTTLVLeaf.getParent();
			// OKV_VERSION counts only when its direct parent is a VENDOR_EXTENSION structure. A
			// leaf with no parent, or under another parent, is ignored.
			if ((parent != null) && (parent.getKmipTag() == OKVTag.VENDOR_EXTENSION)) {
				// Null is passed as the first argument and the version string as the second.
				inKMIPQueryResponse.setServerInformation(null,
						(String) inOKVTTLVLeaf.okvTTLVGetValue());
				logger.fine(
						new StringBuilder("Successfully set the ").
								append(OKVTag.VENDOR_EXTENSION).
								append(" in the response.").
								toString()
				);
			}
			break;
		}

		default:
			break;
		}

		logger.exiting(CLASS_NAME, "processPayloadLeaf");
	}
}
