package oracle.okv.kmip;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.DatatypeConverter;

import oracle.okv.exception.OKVException;
import oracle.okv.exception.OKVInvalidArgumentException;
import oracle.okv.exception.OKVInvalidAttrValueException;
import oracle.okv.exception.OKVInvalidTTLVException;
import oracle.okv.response.OKVAttribute;
import oracle.okv.response.OKVCryptoDomainParams;
import oracle.okv.response.OKVCryptoParams;
import oracle.okv.response.OKVDigest;
import oracle.okv.response.OKVLink;
import oracle.okv.response.OKVName;
import oracle.okv.response.OKVRevocationReason;
import oracle.okv.response.OKVUsageLimits;
import oracle.okv.response.OKVX509CertId;
import oracle.okv.response.impl.OKVAttributeImpl;
import oracle.okv.response.impl.OKVCryptoDomainParamsImpl;
import oracle.okv.response.impl.OKVCryptoParamsImpl;
import oracle.okv.response.impl.OKVDigestImpl;
import oracle.okv.response.impl.OKVLinkImpl;
import oracle.okv.response.impl.OKVNameImpl;
import oracle.okv.response.impl.OKVRevocationReasonImpl;
import oracle.okv.response.impl.OKVUsageLimitsImpl;
import oracle.okv.response.impl.OKVX509CertIdImpl;
import oracle.okv.utils.OKVValidator;

/**
 * Node of a KMIP-style tag/type/length/value tree. A STRUCTURE node keeps its children in an
 * ArrayList stored as its value. Every other node keeps one object whose class must match its
 * type. The length field holds the unpadded value length. For a structure it is the sum, over its
 * children, of 8 header bytes plus the value padded to a multiple of 8. Nodes added through
 * addToTTLVStruct or createChildTTLV keep that sum current in every ancestor; nodes added through
 * addChild do not.
 */
public final class OKVTTLV {
	public static final String CLASS_NAME 
		= OKVTTLV.class.getName();
	
	public static final Logger logger = 
		Logger.getLogger(CLASS_NAME);

	// Search modes used by okvCustAttrUniGet
	private static final int okvCustomAttributeGetByName = 0;
	private static final int okvCustomAttributeGetByType = 1;

	private OKVTag kmipTag;
	private OKVType kmipType;
	private int length;
	private Object value;
	private OKVTTLV parent;

	/**
	 * Takes the length as given. No length is derived from the value, and no ancestor length
	 * changes even when a parent is passed.
	 */
	public OKVTTLV(OKVTag tag, OKVType typ, int length, Object value,
			OKVTTLV parent) {
		this.setTag(tag);
		this.setKmipType(typ);
		this.setLength(length);
		this.setValue(value);
		this.setParent(parent);
	}
	
	/**
	 * The type comes from the tag and the length stays 0, so the length must be set before the
	 * node is counted into a parent.
	 */
	public OKVTTLV(OKVTag tag, Object value) {
		this.setTag(tag);
		this.setKmipType(tag.getType());
		this.setValue(value);
	}
	
	public OKVTTLV(OKVTag tag, OKVType typ, Object value) {
		this.setTag(tag);
		this.setKmipType(typ);
		this.setValue(value);
	}

	public OKVTTLV() {
		this.setTag(null);
		this.setKmipType(null);
		this.setLength(0);
		this.setValue(null);
	}

	public OKVTTLV(OKVTag tag) {
		this.setTag(tag);
		this.setKmipType(tag.getType());
		this.setLength(0);
	}

	/**
	 * Leaves the type null. The binary writer and printTTLV read the type, so it must be set with
	 * setKmipType before either is used.
	 */
	public OKVTTLV(OKVTag tag, Object value, int length) {
		this.setTag(tag);
		this.setLength(length);
		this.setValue(value);
	}
	
	/**
	 * Builds a REQUEST_MESSAGE holding a REQUEST_HEADER with protocol version 1.1, a maximum
	 * response size of 0 and a batch count of 0. Every child is added through addToTTLVStruct, so
	 * the header and message lengths already cover them on return. Batch items are appended later
	 * with addBatchItemToTTLVMessage, which raises the batch count.
	 */
	public static final OKVTTLV createTTLVMessage() {
		logger.entering(CLASS_NAME, "createTTLVMessage");

		OKVTTLV reqres_message = OKVTTLV.createTTLVStruct(OKVTag.REQUEST_MESSAGE);
		OKVTTLV reqres_header = OKVTTLV.createTTLVStructinStruct(OKVTag.REQUEST_HEADER, reqres_message);
		logger.fine("Successfully created the request message and header TTLVs");

		OKVTTLV protocol = OKVTTLV.createTTLVStructinStruct(OKVTag.PROTOCOL_VERSION, reqres_header);
		OKVTTLV.createTTLVinStruct(OKVTag.PROTOCOL_VERSION_MAJOR, 1, protocol);
		OKVTTLV.createTTLVinStruct(OKVTag.PROTOCOL_VERSION_MINOR, 1, protocol);

		// Each INTEGER child adds 16 to the header and message lengths: an 8 byte header plus a 4
		// byte value padded to 8.
		OKVTTLV.createTTLVinStruct(OKVTag.MAXIMUM_RESPONSE_SIZE, 0, reqres_header);

		OKVTTLV.createTTLVinStruct(OKVTag.BATCH_COUNT, 0, reqres_header);

		logger.fine("Successfully added the " 
			+ OKVTag.PROTOCOL_VERSION + ", "
			+ OKVTag.PROTOCOL_VERSION_MAJOR + ", "
			+ OKVTag.PROTOCOL_VERSION_MINOR + ", "
			+ OKVTag.BATCH_COUNT + "." );

		logger.exiting(CLASS_NAME, "createTTLVMessage");
		return reqres_message;
	}

	/**
	 * Returns a detached BATCH_ITEM holding OPERATION and UNIQUE_BATCH_ITEM_ID. The caller
	 * attaches it to a message. A payload structure must be added to it before addToBatchItem can
	 * be used.
	 */
	public static final OKVTTLV createBatchItemStructForOperation(
			OKVTagEnum operation, byte[] batchItemId) {
		logger.entering(CLASS_NAME,
				"createBatchItemStructForOperation: operation="
				+ operation + ", batchItem=" + batchItemId);

		OKVTTLV batch_item = OKVTTLV.createTTLVStruct(OKVTag.BATCH_ITEM);
		OKVTTLV.createTTLVinStruct(OKVTag.OPERATION, operation, batch_item);
		OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_BATCH_ITEM_ID, batchItemId, batch_item);
		
		logger.fine("Successfully created the TTLV struct of "
				+ OKVTag.BATCH_ITEM + ", "
				+ OKVTag.OPERATION + ", "
				+ OKVTag.UNIQUE_BATCH_ITEM_ID );

		logger.exiting(CLASS_NAME, "createBatchItemStructForOperation");
		return batch_item;
	}

	/**
	 * The parent must be a structure whose value is an ArrayList, as made by createTTLVStruct.
	 * addToTTLVStruct casts that value and adds this node's padded size to every ancestor.
	 */
	public static OKVTTLV createTTLVinStruct(OKVTag tag, OKVType typ, Object obj,
			int length, OKVTTLV parent) {
		logger.entering(CLASS_NAME, "createTTLVinStruct: tag=" 
				+ tag + ", type=" + typ + ", length=" + length);

		OKVTTLV ttlv = OKVTTLV.createTTLV(tag, typ, obj, length);
		logger.fine("Successfully created the TTLV of tag " + tag);

		parent.addToTTLVStruct(ttlv);
		logger.fine("Added the newly created TTLV to the parent TTLV.");

		logger.exiting(CLASS_NAME, "createTTLVinStruct");
		return ttlv;
	}

	/**
	 * The tag's own type must be primitive. For a null or STRUCTURE type, createTTLV returns null
	 * instead of a node.
	 */
	public static OKVTTLV createTTLVinStruct(OKVTag tag, Object obj, int length,
			OKVTTLV parent) {
		logger.entering(CLASS_NAME, "createTTLVinStruct: tag="
			+ tag + ", length=" + length);
		
		OKVTTLV ttlv = OKVTTLV.createTTLV(tag, obj, length);
		logger.fine("Successfully created the TTLV of tag " + tag);

		parent.addToTTLVStruct(ttlv);
		logger.fine("Added the newly created TTLV to the parent TTLV.");

		logger.exiting(CLASS_NAME, "createTTLVinStruct");
		return ttlv;
	}

	/**
	 * The length is derived from type and value, so a derived length of 0 throws before anything
	 * is added to the parent.
	 */
	public static OKVTTLV createTTLVinStruct(OKVTag tag, OKVType typ, Object obj,
			OKVTTLV parent) {
		logger.entering(CLASS_NAME, "createTTLVinStruct: tag=" 
				+ tag + ", typ=" + typ);

		OKVTTLV ttlv = OKVTTLV.createTTLV(tag, typ, obj);
		logger.fine("Successfully created the TTLV of tag " + tag);

		parent.addToTTLVStruct(ttlv);
		logger.fine("Added the newly created TTLV to the parent TTLV.");

		logger.exiting(CLASS_NAME, "createTTLVinStruct");
		return ttlv;
	}

	public static OKVTTLV createTTLVinStruct(OKVTag tag, Object obj, OKVTTLV parent) {
		logger.entering(CLASS_NAME, "createTTLVinStruct: tag=", tag);
		
		OKVTTLV ttlv = OKVTTLV.createTTLV(tag, obj);
		logger.fine("Successfully created the TTLV of tag " + tag);

		parent.addToTTLVStruct(ttlv);
		logger.fine("Added the newly created TTLV to the parent TTLV.");

		logger.exiting(CLASS_NAME, "createTTLVinStruct");
		return ttlv;
	}

	/**
	 * The new structure starts empty, so it adds 8 header bytes to each ancestor. Children added
	 * to it later reach the same ancestors through its parent link.
	 */
	public static OKVTTLV createTTLVStructinStruct(OKVTag tag, OKVTTLV parent) {
		logger.entering(CLASS_NAME, "createTTLVStructinStruct: tag=" + tag);

		OKVTTLV ttlv = OKVTTLV.createTTLVStruct(tag);
		logger.fine("Successfully created the TTLV of tag " + tag);

		parent.addToTTLVStruct(ttlv);
		logger.fine("Added the newly created TTLV to the parent TTLV.");

		logger.exiting(CLASS_NAME, "createTTLVStructinStruct");
		return ttlv;
	}
	
	public static OKVTTLV createTTLV(OKVTag tag, OKVType typ, Object obj, int length) {
		return new OKVTTLV(tag, typ, length, obj, null);
	}

	/**
	 * Returns null rather than throwing when the tag has no type or is a structure; structures
	 * must be made with createTTLVStruct.
	 */
	public static final OKVTTLV createTTLV(OKVTag tag, Object obj, int length) {
		logger.entering(CLASS_NAME, "createTTLV: tag=" + tag + ", length=" + length);
		
		if (tag.getType() == null || tag.getType() == OKVType.STRUCTURE) {
			logger.warning("The type of the tag is either null or a structure. Hence not creating the TTLV.");
			return null;
		}
		OKVTTLV kmipttlv = OKVTTLV.createTTLV(tag, tag.getType(), obj, length);
		logger.exiting(CLASS_NAME, "createTTLV");
		return kmipttlv;
	}

	/**
	 * Derives the value length from the type. INTEGER, ENUMERATION and INTERVAL are 4;
	 * LONG_INTEGER, BOOLEAN and DATE_TIME are 8. TEXT_STRING uses the char count of the String and
	 * BYTE_STRING the array length. A null type skips the table and yields length 0 without error.
	 */
	public static final OKVTTLV createTTLV(OKVTag tag, OKVType typ, Object obj) {
		logger.entering(CLASS_NAME, "createTTLV: tag=" + tag + ", typ=" + typ);
		
		int length = 0;
		if (null != typ) {
			switch (typ) {
			case STRUCTURE:
				length = 0;
				break;
			case INTEGER:
				length = 4;
				break;
			case LONG_INTEGER:
				length = 8;
				break;
			case BIG_INTEGER:
				if (obj instanceof BigInteger) {
					BigInteger v = (BigInteger) obj;
					// Example: BigInteger 255 encodes as two bytes, 00 FF, so the length is 8; a 9
					// byte encoding gives 16. Zero and negative values also take at least one
					// byte, so this case never yields 0.
					int lenb = v.toByteArray().length;
					length = (lenb + 7) & ~7; // Round the encoded length up to
												// a multiple of 8.
				} else {
					throw new RuntimeException("Expected big integer but received " + obj.getClass());
				}
				break;
			case ENUMERATION:
				length = 4;
				break;
			case BOOLEAN:
				length = 8;
				break;
			case TEXT_STRING:
				if (obj instanceof String) {
					length = ((String) obj).length();
				} else {
					throw new RuntimeException("Expected String but received " + obj.getClass());
				}
				break;
			case BYTE_STRING:
				if (obj instanceof byte[]) {
					length = ((byte[]) obj).length;
				} else {
					throw new RuntimeException("Expected byte[] but received " + obj.getClass());
				}
				break;
			case DATE_TIME:
				length = 8;
				break;
			case INTERVAL:
				length = 4;
				break;
			default:
				break;
			}

			// Any type that ends here with length 0 is rejected: STRUCTURE always, an empty
			// String, an empty byte array, and any type without a case. An empty text or byte
			// string can never be built through this method.
			if (length == 0) {
				RuntimeException r = new RuntimeException("Unknown length (0) for type " + typ.getName());
				logger.log(Level.SEVERE, "Unknown length (0) for type", r);
				throw r;
			}
		}
		logger.fine("tag=" + tag + ", typ=" + typ + ", length=" + length);

		OKVTTLV kmipttlv = OKVTTLV.createTTLV(tag, typ, obj, length);
		logger.exiting(CLASS_NAME, "createTTLV");
		return kmipttlv;
	}

	public static OKVTTLV createTTLV(OKVTag tag, Object obj) {
		return OKVTTLV.createTTLV(tag, tag.getType(), obj);
	}

	/**
	 * Same as createTTLV(tag, obj): the type comes from the tag and the length from the value.
	 */
	public static final OKVTTLV createBatchResultTTLV(OKVTag tag, Object obj) {
		return OKVTTLV.createTTLV(tag, tag.getType(), obj);
	}
	
	/**
	 * Length starts at 0 and grows only as children are added through addToTTLVStruct or
	 * createChildTTLV.
	 */
	public static final OKVTTLV createTTLVStruct(OKVTag tag) {
		OKVTTLV ttlv = new OKVTTLV(tag, OKVType.STRUCTURE, 0, null, null);
		ttlv.setValue(new ArrayList<OKVTTLV>());
		return ttlv;
	}

	/**
	 * Untagged, untyped container with an empty child list. Its type is not STRUCTURE, so
	 * getTTLVinTTLV never searches below it. getChildren, addChild and the okvTTLVGetChild lookups
	 * still work on it.
	 */
	public static final OKVTTLV okvEnvGetOpRequestObj() {
		logger.entering(CLASS_NAME, "okvEnvGetOpRequestObj");
		
		OKVTTLV ttlv = new OKVTTLV(null, null, 0, null, null);
		ttlv.setValue(new ArrayList<OKVTTLV>());

		logger.exiting(CLASS_NAME, "okvEnvGetOpRequestObj");
		return ttlv;
	}
		
	
	/**
	 * Returns the stored list itself, so changes made through it bypass parent links and length
	 * bookkeeping. The value must be a List; on a primitive node the cast throws
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public List<OKVTTLV> getChildren() {
		return (List<OKVTTLV>) this.okvTTLVGetValue();
	}
	
	/**
	 * Appends only. The child's parent link and the ancestor lengths are left as they were. Use
	 * addToTTLVStruct when the cached lengths must cover the child.
	 */
	public void addChild(OKVTTLV inOKVTTLV) {
		logger.entering(CLASS_NAME, "addChild");
		
		this.getChildren().add(inOKVTTLV);
		
		logger.exiting(CLASS_NAME, "addChild");
	}

	/**
	 * Reads four bytes as a big-endian int; for example 00 00 01 08 gives 264. A first byte of
	 * 0x80 or above yields a negative value, which expandBinaryToTTLV rejects.
	 */
	private int okvTTLVGetValueLength(byte[] bytes, int offset) {
		int len = (bytes[offset] & 0xFF);
		len = (len << 8 ) | (bytes[offset+1] & 0xFF);
		len = (len << 8 ) | (bytes[offset+2] & 0xFF);
		len = (len << 8 ) | (bytes[offset+3] & 0xFF);
		return len;
	}

	/**
	 * Parses consecutive children until length bytes of the parent's value are consumed. Each
	 * child takes 8 header bytes plus its value rounded up to a multiple of 8, so a 5 byte value
	 * advances by 16. Child bounds are checked against the whole array, not against the parent's
	 * declared end.
	 */
	private ArrayList<OKVTTLV> expandBinaryTTLVStructure(OKVTTLV parent, 
			byte[] bytes, int offset, int length) {
		int bytes_traversed = 0;
		
		ArrayList<OKVTTLV> al = new ArrayList<OKVTTLV>();
		
		// An empty structure (length 0) yields an empty list. If the children's padded sizes
		// overshoot the declared length, the loop still ends at the first offset not below it.
		while (bytes_traversed < length) {
			
			OKVTTLV ttlv_elem = new OKVTTLV();
			
			expandBinaryToTTLV(ttlv_elem, parent, bytes, offset + bytes_traversed);
			
			al.add(ttlv_elem);
			
			
			bytes_traversed += 8;
			
			// Skip the value together with its padding up to a multiple of 8.
			bytes_traversed += ttlv_elem.okvTTLVGetLen()
				+ (ttlv_elem.okvTTLVGetLen() % 8 > 0 ? (8 - (ttlv_elem.okvTTLVGetLen() % 8)) : 0);
		}
		
		return al;
	}
	
	/**
	 * Decodes one item at offset: three tag bytes, one type byte, a four byte big-endian value
	 * length, then the value. Both checks run before any field of ttlv is set, so a rejected
	 * header leaves it unchanged. The stored length is the unpadded value length; padding after
	 * the last value need not be present. Nested structures are parsed recursively.
	 */
	private void expandBinaryToTTLV(OKVTTLV ttlv, OKVTTLV parent, byte[] bytes, int offset) {
		Object object;

		// The header needs 8 bytes. An offset of exactly bytes.length - 8 passes only if the value
		// length is 0.
		if (bytes == null || offset < 0 || offset > bytes.length - 8) {
			throw new IllegalArgumentException("Truncated TTLV header at offset " + offset);
		}

		int valueLength = okvTTLVGetValueLength(bytes, offset+4);
		// Rejects negative lengths and values that run past the end of the array. Written as a
		// subtraction so that offset + 8 + valueLength cannot overflow int.
		if (valueLength < 0 || valueLength > bytes.length - (offset + 8)) {
			throw new IllegalArgumentException("Invalid TTLV length " + valueLength
					+ " at offset " + offset);
		}

		ttlv.setTag(OKVTag.getKmipTag(bytes[offset], bytes[offset+1], bytes[offset+2]));
		ttlv.setKmipType(OKVType.getOKVType(bytes[offset+3]));
		ttlv.setLength(valueLength);
		ttlv.setParent(parent);
		
		if (ttlv.okvTTLVGetType() == OKVType.STRUCTURE) {
			object = expandBinaryTTLVStructure(ttlv, bytes, offset+8, ttlv.okvTTLVGetLen());
		} else {
			object = ttlv.okvTTLVGetType().getObject(bytes, offset + 8, ttlv.okvTTLVGetLen());
		}
		ttlv.setValue(object);
	}
	

	
	/**
	 * Renders the subtree as indented text, one line per node, with 2*depth spaces in front.
	 * Values are shown only for tags that isTTLVSensitive reports as not sensitive. For all other
	 * primitive nodes only tag, type and length appear.
	 */
	@SuppressWarnings("unchecked")
	private String printTTLV(OKVTTLV ttlv, int depth) {
		ArrayList<OKVTTLV> al;
		Iterator<OKVTTLV> itr;
		String text = "";
		OKVTagEnum tagEnum;
		OKVTag tag;
		int enumInt;
		
		// The public overload starts at depth 1, giving the pattern "%2s" applied to one space, so
		// the width is never 0.
		text += String.format("%" + (2*depth) + "s", " ");
		
		if (ttlv.okvTTLVGetTag() != null) {
			text += ("  Tag: " + (ttlv.okvTTLVGetTag().getName()));
		} else {
			text += "  Tag : Unknown Tag";
		}
		
		text += ("  Type: " + ttlv.okvTTLVGetType().getName());
		text += ("  Length: " +  ttlv.okvTTLVGetLen());
		
		if (ttlv.okvTTLVGetType() == OKVType.STRUCTURE) {
			al =  (ArrayList<OKVTTLV>) ttlv.okvTTLVGetValue();
			itr = al.iterator();
			while (itr.hasNext()) {
				text += " \n";
				text += (printTTLV(itr.next(), depth + 1));
			}
		} else if (!isTTLVSensitive(ttlv)) {
			if (ttlv.kmipType == null) {
				text += "  Value: "  + DatatypeConverter.printHexBinary(ttlv.okvTTLVGetType().getBytes(ttlv.okvTTLVGetValue()));
			} else {
				tag = ttlv.okvTTLVGetTag();
				// A case whose instanceof test fails falls through to the next one. So a value
				// whose class matches none of BOOLEAN, TEXT_STRING, DATE_TIME or INTEGER ends up
				// in the hex dump at the end of INTEGER.
				switch (ttlv.kmipType) {
				case BOOLEAN:
					if (ttlv.okvTTLVGetValue() instanceof Boolean ) {
						text += "  Value: " + (Boolean)  ttlv.okvTTLVGetValue();
						break;
					}
				case TEXT_STRING:
					if ( ttlv.okvTTLVGetValue() instanceof String) {
						text += "  Value: " + (String) ttlv.okvTTLVGetValue();
						break;
					}
				case DATE_TIME:
					if ( ttlv.okvTTLVGetValue() instanceof Date) {
						text += " Value: " + ((Date) ttlv.okvTTLVGetValue()).toString();
						break;
					}
				case INTEGER:
					if (ttlv.okvTTLVGetValue() instanceof Integer) {
						text += " Value: " + ((Integer) ttlv.okvTTLVGetValue()).toString();
						break;
					}
					text += "  Value: "  + DatatypeConverter.printHexBinary(ttlv.okvTTLVGetType().getBytes(ttlv.okvTTLVGetValue()));
					break;
				// An enumeration may hold an OKVTagEnum, printed by name, or a raw Integer,
				// resolved against the tag's numeric code. Any other value throws
				// IllegalArgumentException.
				case ENUMERATION:
					enumInt = -1;
					Object val = ttlv.okvTTLVGetValue();
					if (val instanceof OKVTagEnum) {
						tagEnum = (OKVTagEnum) val;
						text += " Value: " + tagEnum.getName();
					} else if (ttlv.okvTTLVGetValue() instanceof Integer) {
						enumInt = (Integer) val;
						text += "  Value: " + OKVTagEnum.getAttrNameFromTagEnumTTLV(tag.okvTTLVGetTag(), enumInt, ttlv);
					} else {
						throw new IllegalArgumentException("Received ENUM TTLV with value " + val);
					}
					break;
				default:
					text += "  Value: "  + DatatypeConverter.printHexBinary(ttlv.okvTTLVGetType().getBytes(ttlv.okvTTLVGetValue()));
					break;
				}
			}
		}
		
		return text;
	}

	/**
	 * Treats every tag except UNIQUE_IDENTIFIER and OPERATION as sensitive, including a null tag.
	 * Adding a tag to this exception list makes its value appear in printTTLV output.
	 */
	private boolean isTTLVSensitive(OKVTTLV ttlv) {
		logger.entering(CLASS_NAME,
				"isTTLVSensitive: tag=" + ttlv.okvTTLVGetTag());

		if ((ttlv.okvTTLVGetTag() == OKVTag.UNIQUE_IDENTIFIER)
				|| (ttlv.okvTTLVGetTag() == OKVTag.OPERATION)) {
			logger.exiting(CLASS_NAME, "isTTLVSensitive");
			return false;
		} else {
			logger.exiting(CLASS_NAME, "isTTLVSensitive");
			return true;
		}
	}

	/**
	 * Appends the wire form of ttlv to bytes and returns the bytes it accounts for: 8 header bytes
	 * plus the padded value. The length field is reserved as four zero bytes and filled in after
	 * the value is written, because a structure's length is known only once its children are
	 * written. Structure lengths are recomputed here from the children and never taken from the
	 * cached length field.
	 */
	@SuppressWarnings("unchecked")
	private int printTTLVtoBinary(Vector<Byte> bytes, OKVTTLV ttlv) {
		ArrayList<OKVTTLV> al;
		Iterator<OKVTTLV> itr;
		int len = 0;
		int length_index;
		
		OKVTag tag = ttlv.okvTTLVGetTag();
		
		// Only the low 24 bits of the tag code are written, most significant byte first. A null
		// tag writes no tag bytes.
		if (tag != null)
			{
			bytes.addElement((byte)(tag.okvTTLVGetTag()>>16));
			bytes.addElement((byte)(tag.okvTTLVGetTag()>>8));
			bytes.addElement((byte)tag.okvTTLVGetTag());
			}
		
		// One type byte follows the tag, so the type must be set on every node written.
		bytes.addElement(ttlv.okvTTLVGetType().getTyp());
		
		length_index = bytes.size();
		bytes.addElement((byte)0);
		bytes.addElement((byte)0);
		bytes.addElement((byte)0);
		bytes.addElement((byte)0);
		
		
		if (ttlv.okvTTLVGetType() == OKVType.STRUCTURE) {
			al =  (ArrayList<OKVTTLV>) ttlv.okvTTLVGetValue();
			itr = al.iterator();
			
			while (itr.hasNext()) {
				len += printTTLVtoBinary(bytes, itr.next());
			}
			
			// A structure's length field is the sum of its children's returned sizes, which
			// already include their headers and padding.
			bytes.set(length_index, (byte)(len>>24));
			bytes.set(length_index + 1, (byte)(len>>16));
			bytes.set(length_index + 2, (byte)(len>>8));
			bytes.set(length_index + 3, (byte)len);
			
		} else {
			byte [] ttlv_value = ttlv.okvTTLVGetType().getBytes(ttlv.okvTTLVGetValue());
			
			for (int i = 0; i < ttlv_value.length; ++i) {
				bytes.addElement(ttlv_value[i]);
			}
			
			len += ttlv_value.length;
			
			// Pads with zero bytes to the next multiple of 8. A 13 byte value gets 3 bytes of
			// padding and returns 24; a value already a multiple of 8 gets none.
			int overhead = ttlv_value.length % 8;
			
			while ((overhead > 0) && (overhead < 8)) {
				bytes.addElement((byte) 0);
				++overhead;
				++len;
			}
			
			// For a primitive the length field is the unpadded value length, while the returned
			// size includes the padding.
			bytes.set(length_index, (byte)(ttlv_value.length>>24));
			bytes.set(length_index + 1, (byte)(ttlv_value.length>>16));
			bytes.set(length_index + 2, (byte)(ttlv_value.length>>8));
			bytes.set(3 + length_index, (byte) ttlv_value.length);
		}
		return (len + 8);
	}

	/**
	 * Replaces this node's tag, type, length, value and parent with the item at offset 0. Only the
	 * first top-level item is read; any bytes after it are ignored. Malformed headers or lengths
	 * throw IllegalArgumentException.
	 */
	public void parseBinaryToTTLV(byte[] bytes) {
		expandBinaryToTTLV(this, null, bytes, 0);
	}

	public String printTTLV() {
		return printTTLV(this, 1);
	}

	public byte[] printTTLVtoBinary() {
		Vector<Byte> vBytes = new Vector<Byte>(0, 1);
		printTTLVtoBinary(vBytes, this);
		
		Iterator<Byte> itr = vBytes.iterator();
		byte[] bytes = new byte[vBytes.size()];
		int i = 0;
		while (itr.hasNext()) {
			bytes[i] = itr.next().byteValue();
			++i;
		}
		return bytes;
	}

	/*
	 * Depth-first search for the first TTLV with the given tag,
	 * starting with this TTLV.
	 */
	@SuppressWarnings("unchecked")
	public OKVTTLV getTTLVinTTLV(OKVTag tag) {
		OKVTTLV found = null;
		
		// Tags are compared by reference and the search is pre-order, so this node wins over any
		// descendant with the same tag.
		if (this.okvTTLVGetTag() == tag) {
			found = this;
		} else if (this.okvTTLVGetType() == OKVType.STRUCTURE) {
			ArrayList<OKVTTLV> al = (ArrayList<OKVTTLV>) this.okvTTLVGetValue();
			Iterator<OKVTTLV> itr = al.iterator();
			while (itr.hasNext() && found == null) {
				found = itr.next().getTTLVinTTLV(tag);
			}
		}
		return found;
	}

	/**
	 * This node must be a structure whose value is an ArrayList. The parent link is set before
	 * adjustTTLVLength because that method walks the parent chain; in the other order no ancestor
	 * length would change. A node added twice is counted twice.
	 */
	@SuppressWarnings("unchecked")
	public void addToTTLVStruct(OKVTTLV ttlv_elem) {
		ArrayList<OKVTTLV> al = (ArrayList<OKVTTLV>) this.okvTTLVGetValue();
		ttlv_elem.setParent(this);
		al.add(ttlv_elem);
		ttlv_elem.adjustTTLVLength();
	}

	/*
	 * Adds the padded length of this TTLV plus its 8 byte header to
	 * the length of every ancestor.
	 */
	private void adjustTTLVLength() {
		OKVTTLV parentTtlv = this.getParent();
		// Example: a 5 byte value adds 5 + 3 + 8 = 16 to each ancestor. Lengths are only ever
		// added; nothing is subtracted when a child is removed or a value changes.
		int overhead = (length % 8 > 0) ? (8 - (length % 8)) : 0;
		int ttlv_full_length = length + overhead + 8;
		
		while (parentTtlv != null) {
			parentTtlv.length += ttlv_full_length;
			parentTtlv = parentTtlv.getParent();
		}
	}

	/**
	 * Appends to the first REQUEST_PAYLOAD found depth-first in this subtree, or failing that the
	 * first RESPONSE_PAYLOAD. One of them must exist; with neither, payload is null and the call
	 * throws NullPointerException.
	 */
	public void addToBatchItem(OKVTTLV ttlv_elem) {
		OKVTTLV payload = this.getTTLVinTTLV(OKVTag.REQUEST_PAYLOAD);
		if (payload == null) {
			payload = this.getTTLVinTTLV(OKVTag.RESPONSE_PAYLOAD);
		}
		payload.addToTTLVStruct(ttlv_elem);
	}

	/**
	 * BATCH_COUNT is found depth-first and must already hold an Integer, as createTTLVMessage
	 * leaves it. Raising the count changes no length, since an INTEGER value is always 4 bytes.
	 */
	public void addBatchItemToTTLVMessage(OKVTTLV batch_item) {
		this.addToTTLVStruct(batch_item);
		
		OKVTTLV batch_count = this.getTTLVinTTLV(OKVTag.BATCH_COUNT);
		batch_count.setValue(((Integer) batch_count.okvTTLVGetValue()).intValue() + 1);
	}

	public void addBatchItemListToTTLVMessage(List<OKVTTLV> batchItemList) {
		for (OKVTTLV batch_item : batchItemList) {
			this.addBatchItemToTTLVMessage(batch_item);
		}
	}

	/**
	 * Custom names start with "x-" or "y-". The test is case-sensitive, and a null name throws
	 * NullPointerException.
	 */
	public static boolean isCustomAttribute(String attributeName) {
		if (!(attributeName.startsWith("x-")) &&
				!(attributeName.startsWith("y-"))) {
			return false;
		} else {
			return true;
		}
	}
	
	
	/*
	 * Checks if this ttlv is a custom attribute ttlv or not.
	 */
	private boolean isCustomAttributeTTLV() {
		if (this.getKmipTag() != OKVTag.ATTRIBUTE) {
			return false;
		}
		
		if (this.okvTTLVGetType() != OKVType.STRUCTURE) {
			return false;
		}
		
		// Only the first ATTRIBUTE_NAME child is checked, and its value must be a String.
		OKVTTLV nttlv = this.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_NAME);
		if (nttlv == null) {
			return false;
		}
		
		String name = ((String) nttlv.okvTTLVGetValue());
		if (isCustomAttribute(name)) {
			return true;
		}
		
		return false;
	}
	
	private OKVTTLV createChildTTLV(OKVTag tag, Object value) {
		logger.entering(CLASS_NAME,
			new StringBuilder().append("createChildTTLV: tag=")
				.append(tag).toString());
		
		OKVTTLV ttlv = this.createChildTTLV(tag, tag.getType(), value);
		
		logger.exiting(CLASS_NAME, "createChildTTLV");
		return ttlv;
	}
	
	/**
	 * Creates, links and counts a primitive child. The length is derived from type and value, and
	 * the parent is set before adjustTTLVLength so ancestors see the new size. Types whose derived
	 * length is 0, STRUCTURE included, throw here; use createChildTTLVStruct for those.
	 */
	private OKVTTLV createChildTTLV(OKVTag tag, OKVType type, Object value) {
		logger.entering(CLASS_NAME, 
			new StringBuilder().append("createChildTTLV: tag=")
				.append(tag).append(", type=").append(type).toString());
		
		OKVTTLV ttlv = OKVTTLV.createTTLV(tag, type, value);
		ttlv.setParent(this);	// Set the parent OKVTTLV of the newly
								// created TTLV
		this.addChild(ttlv);
		ttlv.adjustTTLVLength();
		
		logger.exiting(CLASS_NAME, "createChildTTLV");
		return ttlv;
	}
	
	/**
	 * Unlike createChildTTLV, this does not add the new structure's 8 header bytes to the ancestor
	 * lengths. The binary writer recomputes structure lengths from the children, so the serialized
	 * form does not depend on them.
	 */
	private OKVTTLV createChildTTLVStruct(OKVTag tag) {
		logger.entering(CLASS_NAME, 
			"createChildTTLVStruct: tag=" + tag);
		
		OKVTTLV ttlv = OKVTTLV.createTTLVStruct(tag);
		ttlv.setParent(this);	// Set the parent OKVTTLV of the newly
								// created TTLV
		this.addChild(ttlv);
		
		logger.exiting(CLASS_NAME, "createChildTTLVStruct");
		return ttlv;		
	}
	
	/**
	 * Position of this node in its parent's child list, found by identity since this class does
	 * not override equals. A root gives 0. A node whose parent link is set but which is absent
	 * from that parent's list gives -1. Nodes appended with addChild alone keep a null parent and
	 * so report 0.
	 */
	private int getElementIndex() { 
		OKVTTLV parent = this.getParent();
		if (parent == null) {
			return 0;
		}
		List<OKVTTLV> children = parent.getChildren();
		
		return (children.indexOf(this));
	}

	/* 
	 * Get the child TTLV at a particular index.
	 * 
	 * Input arguments:
	 *     int elemIndex: position of the child in the child list.
	 */
	public OKVTTLV okvTTLVGetChild(int elemIndex) {
		// The index must be non-negative, since a negative index reaches List.get and throws
		// IndexOutOfBoundsException. An index past the end, or a null value, returns null.
		logger.entering(CLASS_NAME, "okvTTLVGetChild");
		
		OKVTTLV child;
		
		if (this.okvTTLVGetValue() == null) {
			logger.fine("Value is null. Hence, returning null.");
			logger.exiting(CLASS_NAME, "okvTTLVGetChild");
			return null;
		}
		
		List<OKVTTLV> children = this.getChildren();
		if (children == null || elemIndex >= children.size()) {
			logger.fine("No child TTLV or index is larger than size of"
					+ " child TTLV list. Hence, returning null.");
			logger.exiting(CLASS_NAME, "okvTTLVGetChild");
			return null;
		}
		
		// Get the child TTLV at the particular position in the
		// child list
		child = children.get(elemIndex);
		
		logger.exiting(CLASS_NAME, "okvTTLVGetChild");
		return child;
	}
	
	/*
	 * Get a child with a particular tag and index from a TTLV.
	 * 
	 * Input Parameters:
	 *     OKVTag tag: Tag to search for
	 *     int elemIndex: Child index from where to start searching.
	 */
	public OKVTTLV okvTTLVGetChildByTag(OKVTag tag, int elemIndex) {
		// Scans forward from elemIndex and returns the first child with the given tag, or null if
		// none follows. To walk all matches, call again with the found child's index plus one.
		logger.entering(CLASS_NAME, "okvTTLVGetChildByTag"); 

		OKVTTLV ttlv = this.okvTTLVGetChild(elemIndex);
		
		while (ttlv != null) {
			if (ttlv.getKmipTag() == tag) {
				logger.fine("Found TTLV with matching tag.");
				break;
			}
			++elemIndex;
			
			ttlv = this.okvTTLVGetChild(elemIndex);
		}
		
		logger.exiting(CLASS_NAME, "okvTTLVGetChildByTag");
		return ttlv;
	}
	
	/*
	 * Obtain a child of a TTLV using tag for matching. 
	 * 
	 * Input parameters:
	 *     OKVTag tag: Tag to be used for matching.
	 */
	public OKVTTLV okvTTLVGetFirstChildByTag(OKVTag childTag) {
		return okvTTLVGetChildByTag(childTag, 0);
	}
	
	/*
	 * Creates new attribute object to handle custom attributes.
	 * 
	 * Input parameters:
	 * 		OKVTag attr: attribute whose name is used.
	 * 		int attrIndex: attribute index value.
	 */
	public OKVTTLV okvAddAttributeObject(OKVTag attr, int attrIndex) {
		// Builds an ATTRIBUTE structure named after the tag and holding the given index, and
		// appends it with addToTTLVStruct, which links it to this node and raises the ancestor
		// lengths. Its ATTRIBUTE_VALUE is added afterwards through the okvAttrAdd methods called on
		// the returned node.
		logger.entering(CLASS_NAME, 
			new StringBuilder().append("okvAddAttributeObject: attr=")
				.append(attr).append(", attrIndex=").append(attrIndex).toString());	
			
		OKVTTLV attrTTLV = OKVTTLV.createTTLVStruct(OKVTag.ATTRIBUTE);
		String attrName = attr.getName();
		
		// Create and add the attribute name. Validity of the
		// attribute name is not checked.
		attrTTLV.createChildTTLV(OKVTag.ATTRIBUTE_NAME, attrName);
		
		
		// attrIndex is boxed to an Integer and takes the tag's own type.
		attrTTLV.createChildTTLV(OKVTag.ATTRIBUTE_INDEX, attrIndex);
		
		this.addToTTLVStruct(attrTTLV);	
		logger.exiting(CLASS_NAME, 
				new StringBuilder().append("okvAddAttributeObject: ")
					.append("Successfully created the attribute ttlv with attribute ")
					.append("name and index.").toString());
		
		
		return attrTTLV;
	}
	
	private OKVTTLV addAttr(OKVTag tag, Object value) throws OKVInvalidArgumentException {
		logger.entering(CLASS_NAME, "addAttr");
		OKVTTLV ttlv = addAttr(tag, tag.getType(), value);
		logger.exiting(CLASS_NAME,"addAttr");
		return ttlv;
	}

	/**
	 * On an ATTRIBUTE node the value goes into an ATTRIBUTE_VALUE child that carries the
	 * attribute's type. This lets the same okvAttrAdd methods serve both a flat template and an
	 * Attribute wrapper. Otherwise the attribute tag itself becomes the child. A null value is
	 * allowed only for structures and yields an empty structure for the caller to fill.
	 */
	private OKVTTLV addAttr(OKVTag tag, OKVType type, Object value) throws OKVInvalidArgumentException {
		logger.entering(CLASS_NAME,"addAttr");
		// Only a structure attribute may be added without a value.
		if (type != OKVType.STRUCTURE && value == null) {
			throw new OKVInvalidArgumentException("Invalid attribute value.");
		}
		OKVTTLV ttlv = null;
		if ((this.getKmipTag() == OKVTag.ATTRIBUTE)) {
			ttlv = this.addAttrToObj(OKVTag.ATTRIBUTE_VALUE, type, value);
			logger.finer("Created attribute value ttlv with the given value.");
		} else {
			ttlv = this.addAttrToObj(tag, type, value);
			logger.finer(new StringBuilder().append("Created ").append(tag)
				.append(" ttlv with the given value.").toString());
		}
		logger.exiting(CLASS_NAME,"addAttr");
		return ttlv;
	}
	
	private OKVTTLV addAttrToObj(OKVTag tag, Object value) throws OKVInvalidArgumentException {
		return addAttrToObj(tag, tag.getType(), value);
	}
	
	/**
	 * A non-null value always goes through createChildTTLV, even for a STRUCTURE type; there it
	 * throws because the derived length is 0.
	 */
	private OKVTTLV addAttrToObj(OKVTag tag, OKVType type, Object value) 
		throws OKVInvalidArgumentException {
		// If the type of the tlv is primitive, then the value cannot be null.
		if (type != OKVType.STRUCTURE && value == null) {
			throw new OKVInvalidArgumentException("Invalid attribute value.");
		}
		
		OKVTTLV ttlv = null;
		if (value != null) {
			ttlv = this.createChildTTLV(tag, type, value);
		} else {
			ttlv = this.createChildTTLVStruct(tag);
		}

		return ttlv;
	}
	
	/*
	 * Add Unique ID attribute for for this TTLV.
	 *
	 * 
	 * Input parameters:
	 *     String uid: value of the unique ID attribute.
	 */
	public OKVTTLV okvAttrAddUniqueId(String uid) throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddUniqueId: uid=" + uid);
		
		OKVTag uidTag = OKVTag.UNIQUE_IDENTIFIER;
		OKVValidator.validateMandatoryAttribute(uidTag.getName(), uid);	
		// Validate that it is possible to add the unique id attribute
		// to this TTLV object.
		OKVValidator.validateAttrTypeWithTTLVStruct(uidTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(OKVTag.UNIQUE_IDENTIFIER, uid);
		
		logger.exiting(CLASS_NAME, "okvAttrAddUniqueId");
		return ttlv;
	}

	/*
	 * Add name attribute for a TTLV.
	 * 
	 * Input parameters:
	 * 		String name: name value.
	 * 		OKVTagEnum nameType: name type value from the allowed
	 * 			values. If null is passed, default value of
	 * 			NAME_TYPE_UNINTERPRETED_TEXT_STRING is used.
	 */
	public OKVTTLV okvAttrAddName(String name, OKVTagEnum nameType) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddName");
		
		// The default keeps a name type in the encoded structure even when the caller gives none.
		if (nameType == null) {
			// Set it to the default value of 
			// NAME_TYPE_UNINTERPRETED_TEXT_STRING
			nameType = OKVTagEnum.NAME_TYPE_UNINTERPRETED_TEXT_STRING;
		}
		
		OKVValidator.validateMandatoryAttribute(OKVTag.NAME.getName(), name);
		OKVValidator.validateMandatoryAttribute(OKVTag.NAME_TYPE.getName(), 
			nameType);
		OKVValidator.validateNameType(nameType);
		
		// Validate that it is possible to add the name attribute
		// to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(OKVTag.NAME, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		// NAME is created as an empty structure and then filled, so the tag's type must be
		// STRUCTURE; otherwise addAttr throws for the null value.
		OKVTTLV nameTTLV = this.addAttr(OKVTag.NAME, null);
		// Add the name value and name type to the newly created
		// name ttlv.
		nameTTLV.createChildTTLV(OKVTag.NAME_VALUE, name);
		nameTTLV.createChildTTLV(OKVTag.NAME_TYPE, nameType);
		
		logger.exiting(CLASS_NAME, "okvAttrAddName");				
		return nameTTLV;
	}
	
	/*
	 * Add object type attribute for this TTLV.
	 * 
	 * Input parameters:
	 * 		OKVTagEnum objType: object type value from the allowed
	 * 			values.
	 */
	public OKVTTLV okvAttrAddObjectType(OKVTagEnum objType) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddObjectType");
		
		OKVTag objTypeTag = OKVTag.OBJECT_TYPE;
		OKVValidator.validateMandatoryAttribute(objTypeTag.getName(), objType);
		OKVValidator.validateObjectType(objType);
		
		// Validate that it is possible to add the object type
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(objTypeTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(objTypeTag, objType);
		logger.exiting(CLASS_NAME, "okvAttrAddObjectType");

		return ttlv;
	}

	/*
	 * Add cryptographic algorithm attribute for this TTLV.
	 *
	* Input parameters:
	 * 		OKVTagEnum cryptoAlg: cryptographic algorithm value from
	 * 			the allowed values.
	 */
	public OKVTTLV okvAttrAddCryptoAlgo(OKVTagEnum cryptoAlg) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddCryptoAlgo");
		
		OKVTag cryptAlgTag = OKVTag.CRYPTOGRAPHIC_ALGORITHM;
		OKVValidator.validateMandatoryAttribute(cryptAlgTag.getName(), 
			cryptoAlg);
		OKVValidator.validateCryptoAlg(cryptoAlg);
		
		// Validate that it is possible to add the cryptographic
		// algorithm attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(cryptAlgTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(cryptAlgTag, cryptoAlg);
		
		logger.exiting(CLASS_NAME, "okvAttrAddCryptoAlgo");				
		return ttlv;
	}

	/*
	 * Add cryptographic length attribute to this TTLV.
	 * 
	 * Input parameters:
	 * 		int length: integer value representing the cryptographic
	 * 				length.
	 */
	public OKVTTLV okvAttrAddCryptoLen(int length) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddCryptoLen");
		
		OKVTag cryptLenTag = OKVTag.CRYPTOGRAPHIC_LENGTH;
		OKVValidator.validateMandatoryAttribute(cryptLenTag.getName(), 
			length);
		// Validate that it is possible to add a cryptographic length
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(cryptLenTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(cryptLenTag, length);
		logger.exiting(CLASS_NAME, "okvAttrAddCryptoLen");				
		return ttlv;
	}

	/*
	 * Add cyrptographic parameters attribute for this TTLV.
	 * 
	 * Input parameters:
	 * 		OKVTagEnum blockCipherMode: block mode value.
	 * 		OKVTagEnum paddingMethod: padding method value.
	 * 		OKVTagEnum hashingAlgo: hashing algorithm value.
	 * 		OKVTagEnum keyRoleType: key role type value.
	 */
	public OKVTTLV okvAttrAddCryptoParams(OKVTagEnum blockCipherMode, 
		OKVTagEnum paddingMethod, OKVTagEnum hashingAlgo, OKVTagEnum keyRoleType) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddCryptoParams");
		
		OKVTag cryptParamTag = OKVTag.CRYPTOGRAPHIC_PARAMETERS;
		// Validate that atleast one of the arguments is present
		OKVValidator.validateMinOneMandatoryAttr(cryptParamTag.getName(),
			blockCipherMode, paddingMethod, hashingAlgo, keyRoleType);
		
		// Further validate the values passed to this function.
		if (blockCipherMode != null) {
			OKVValidator.validateBlockCipherMode(blockCipherMode);
		}
		if (paddingMethod != null) {
			OKVValidator.validatePaddingMethod(paddingMethod);
		}
		if (hashingAlgo != null) {
			OKVValidator.validateHashingAlgorithm(hashingAlgo);
		}
		if (keyRoleType != null) {
			OKVValidator.validateKeyRoleType(keyRoleType);
		}
		
		// Validate that it is possible to add the cryptographic
		// parameters attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(
			OKVTag.CRYPTOGRAPHIC_PARAMETERS, this);
		logger.fine("Successfully validated the arguments and the TTLV.");

		// The check above ensures at least one of the four values is non-null, so this structure
		// never stays empty.
		OKVTTLV val = this.addAttr(cryptParamTag, null);
		if (blockCipherMode != null) {
			val.createChildTTLV(OKVTag.BLOCK_CIPHER_MODE, blockCipherMode);
		}
		if (paddingMethod != null) {
			val.createChildTTLV(OKVTag.PADDING_METHOD, paddingMethod);
		}
		if (hashingAlgo != null) {
			val.createChildTTLV(OKVTag.HASHING_ALGORITHM, hashingAlgo);
		}
		if (keyRoleType != null) {
			val.createChildTTLV(OKVTag.KEY_ROLE_TYPE, keyRoleType);
		}

		logger.exiting(CLASS_NAME, "okvAttrAddCryptoParams");				
		return val;
	}

	/*
	 * Add cryptographic domain parameters attribute for this TTLV. 
	 */
	public OKVTTLV okvAttrAddCryptoDomainParams(Integer qLength, 
			OKVTagEnum recommendedCurve) 
		throws OKVException {
		// Unlike the other adders, this one validates nothing. With both arguments null, an empty
		// CRYPTOGRAPHIC_DOMAIN_PARAMETERS structure is still added.
		logger.entering(CLASS_NAME, "okvAttrAddCryptoDomainParams");

		OKVTag cryDomainParamTag = OKVTag.CRYPTOGRAPHIC_DOMAIN_PARAMETERS;
		OKVTTLV val = this.addAttr(cryDomainParamTag, null);
		if (qLength != null) {
			val.createChildTTLV(OKVTag.QLENGTH, qLength);
		}
		if (recommendedCurve != null) {
			val.createChildTTLV(OKVTag.RECOMMENDED_CURVE, recommendedCurve);
		}
		logger.exiting(CLASS_NAME, "okvAttrAddCryptoDomainParams");
		return val;
	}
	

	/*
	 * Add certificate type attribute for this TTLV.
	 * 
	 * Input parameters:
	 * 		OKVTagEnum certType: certificate type value.
	 */
	public OKVTTLV okvAttrAddCertType(OKVTagEnum certType) 
		throws OKVException {
		OKVTag ctTag = OKVTag.CERTIFICATE_TYPE;
		logger.entering(CLASS_NAME, "okvAttrAddCertType");

		OKVValidator.validateMandatoryAttribute(ctTag.getName(), certType);
		OKVValidator.validateCertificateType(certType);
		
		// Validate that it is possible to add a certificate type attribute
		// to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(OKVTag.CERTIFICATE_TYPE,
			this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(ctTag, certType);
		logger.exiting(CLASS_NAME, "okvAttrAddCertType");
		return ttlv;
	}

	/*
	 * Add certificate length attribute for this TTLV.
	 * 
	 * Input parameters:
	 * 		int certLength: certificate length value.
	 */
	public OKVTTLV okvAttrAddCertLen(int certLength) 
		throws OKVException {
		// An int cannot be null, so only the placement in this TTLV is validated.
		OKVTag clTag = OKVTag.CERTIFICATE_LENGTH;
		logger.entering(CLASS_NAME, "okvAttrAddCertLen");
		
		// Validate that it is possible to add a certificate length     
   		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(clTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(clTag, certLength);
		logger.exiting(CLASS_NAME, "okvAttrAddCertLen");			
		return ttlv;
	}

	/* 
	 * Add X509 certificate identifier attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		byte[] issuer: DN of the issuer of the certificate
	 * 		byte[] serialNo: Serial number of the certificate.
	 */
	public OKVTTLV okvAttrAddX509CertId(byte [] issuer, byte[] serialNo) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddX509CertId");
		
		OKVTag ciTag = OKVTag.X_509_CERTIFICATE_IDENTIFIER;
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ISSUER_DISTINGUISHED_NAME.getName(), issuer);
		OKVValidator.validateMandatoryAttribute(
				OKVTag.CERTIFICATE_SERIAL_NUMBER.getName(), serialNo);
		// Validate that it is possible to add a X509 certificate 
		// identifier attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(ciTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV val = this.addAttr(ciTag, null);
		val.createChildTTLV(OKVTag.ISSUER_DISTINGUISHED_NAME, issuer);
		val.createChildTTLV(OKVTag.CERTIFICATE_SERIAL_NUMBER, serialNo);
		logger.exiting(CLASS_NAME, "okvAttrAddX509CertId");		
		
		return val;
	}

	/* 
	 * Add X509 certificate subject attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		byte[] dn: DN of the subject of the certificate
	 */
	public OKVTTLV okvAttrAddX509CertSubj(byte [] dn) 
		throws OKVException {

		logger.entering(CLASS_NAME, "okvAttrAddX509CertSubj");
		OKVTag csTag = OKVTag.X_509_CERTIFICATE_SUBJECT;
		OKVValidator.validateMandatoryAttribute(
				OKVTag.SUBJECT_DISTINGUISHED_NAME.getName(), dn);
		// Validate that it is possible to add a X509 certificate 
		// subject attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(csTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV val = this.addAttr(csTag, null);
		val.createChildTTLV(OKVTag.SUBJECT_DISTINGUISHED_NAME, dn);
		logger.exiting(CLASS_NAME, "okvAttrAddX509CertSubj");		
		
		return val;
	}
	

	/* 
	 * Add X509 certificate subject alternative name attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		byte[] altName: subject alternate name of the certificate
	 */
	public OKVTTLV okvAttrAddX509CertSubjAltName(byte [] altName) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddX509CertSubjAltName");
		
		OKVTag csTag = OKVTag.X_509_CERTIFICATE_SUBJECT;
		OKVValidator.validateMandatoryAttribute(
			OKVTag.SUBJECT_ALTERNATIVE_NAME.getName(), altName);
		// Validate that it is possible to add a X509 certificate 
		// subject attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(csTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		// Only an existing ATTRIBUTE_VALUE child is reused. On a node without one, each call adds
		// a new X_509_CERTIFICATE_SUBJECT structure rather than joining the one made by
		// okvAttrAddX509CertSubj.
		OKVTTLV vttlv = this.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_VALUE);
		
		// If the attribute value is not already created, create one.
		if (vttlv == null) {
			vttlv = this.addAttr(csTag, null);
		}
		
		vttlv.createChildTTLV(OKVTag.SUBJECT_ALTERNATIVE_NAME, altName);

		logger.exiting(CLASS_NAME, "okvAttrAddX509CertSubjAltName");		

		return vttlv;
	}

	/* 
	 * Add X509 certificate issuer attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		byte[] dn: DN of the issuer of the certificate
	 */
	public OKVTTLV okvAttrAddX509CertIss(byte [] dn) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddX509CertIss");

		OKVTag csTag = OKVTag.X_509_CERTIFICATE_ISSUER;
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ISSUER_DISTINGUISHED_NAME.getName(), dn);
		// Validate that it is possible to add a X509 certificate 
		// issuer attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(csTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV val = this.addAttr(csTag, null);
		val.createChildTTLV(OKVTag.ISSUER_DISTINGUISHED_NAME, dn);
		logger.exiting(CLASS_NAME, "okvAttrAddX509CertIss");		
		
		return val;
	}

	/* 
	 * Add X509 certificate issuer alternate name attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		byte[] altName: issuer alternate name of the certificate
	 */
	public OKVTTLV okvAttrAddX509CertIssAltName(byte [] altName) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddX509CertIssAltName");

		OKVTag csTag = OKVTag.X_509_CERTIFICATE_ISSUER;
		OKVValidator.validateMandatoryAttribute(
			OKVTag.ISSUER_ALTERNATIVE_NAME.getName(), altName);
		// Validate that it is possible to add a X509 certificate 
		// issuer attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(csTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		// Same reuse rule as okvAttrAddX509CertSubjAltName, here with X_509_CERTIFICATE_ISSUER.
		OKVTTLV vttlv = this.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_VALUE);
		// If the attribute value TTLV is not already created, create one.
		if (vttlv == null) {
			vttlv = this.addAttr(csTag, null);
		}
		
		vttlv.createChildTTLV(OKVTag.ISSUER_ALTERNATIVE_NAME, altName);

		logger.exiting(CLASS_NAME, "okvAttrAddX509CertIssAltName");		
		
		return vttlv;
	}
	
	/* 
	 * Add digital signature algorithm attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		OKVTagEnum digitalSignAlg: digital signature algorithm value.
	 */
	public OKVTTLV okvAttrAddDigitalSignAlgo(OKVTagEnum digitalSignAlg) 
		throws OKVException {

		logger.entering(CLASS_NAME, "okvAttrAddDigitalSignAlgo");
		OKVTag dsTag = OKVTag.DIGITAL_SIGNATURE_ALGORITHM;
		OKVValidator.validateMandatoryAttribute(dsTag.getName(),
			digitalSignAlg);
		OKVValidator.validateDigitalSignAlgo(digitalSignAlg);
		// Validate that it is possible to add a digital signature algorithm
		// attibute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(dsTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(dsTag, digitalSignAlg);
		
		logger.exiting(CLASS_NAME, "okvAttrAddDigitalSignAlgo");
		return ttlv;
	}
	
	/* 
	 * Add digest attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		OKVTagEnum hashAlg: hashing algorithm of the digest
	 * 		OKVTagEnum keyFormatType: key format type of the digest
	 * 		byte[] digest: digest value
	 */
	public OKVTTLV okvAttrAddDigest(OKVTagEnum hashAlg, OKVTagEnum keyFormatType,
			byte [] digest)
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddDigest");
		
		OKVTag dTag = OKVTag.DIGEST;
		OKVValidator.validateMandatoryAttribute(
			OKVTag.HASHING_ALGORITHM.getName(), hashAlg);
		OKVValidator.validateMandatoryAttribute(
			OKVTag.KEY_FORMAT_TYPE_4200.getName(), keyFormatType);
		OKVValidator.validateMandatoryAttribute(
			OKVTag.DIGEST_VALUE.getName(), digest);
		
		OKVValidator.validateHashingAlgorithm(hashAlg);
		// Validate that it is possible to add a digest attribute
		// to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(dTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV val = this.addAttr(dTag, null);
		val.createChildTTLV(OKVTag.HASHING_ALGORITHM, hashAlg);
		val.createChildTTLV(OKVTag.KEY_FORMAT_TYPE_4200, keyFormatType);
		val.createChildTTLV(OKVTag.DIGEST_VALUE, digest);

		logger.exiting(CLASS_NAME, "okvAttrAddDigest");
		return val;
	}
	
	/* 
	 * Add cryptographic usage mask attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		int cryptoUsageMask: crypto usage mask value.
	 */
	public OKVTTLV okvAttrAddCryptoUsageMask(
		int cryptoUsageMask) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddCryptoUsageMask");
		
		OKVTag cTag = OKVTag.CRYPTOGRAPHIC_USAGE_MASK;
		
		OKVValidator.validateMandatoryAttribute(
				cTag.getName(), cryptoUsageMask);
			
		// Validate that it is possible to add a cryptographic usage mask 
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(cTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(cTag, cryptoUsageMask);
		logger.exiting(CLASS_NAME, 
			"okvAttrAddCryptoUsageMask");				
		return ttlv;
	}	

	/* 
	 * Add lease time attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		int leaseTime: lease time value.
	 */
	public OKVTTLV okvAttrAddLeaseTime( 
			int leaseTime) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddLeaseTime");
		
		OKVTag lTag = OKVTag.LEASE_TIME;
		
		OKVValidator.validateMandatoryAttribute(
				lTag.getName(), leaseTime);
			
		// Validate that it is possible to add a lease time
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(lTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(lTag, leaseTime);
		logger.exiting(CLASS_NAME, 
			"okvAttrAddLeaseTime");				
		return ttlv;
	}
	
	/* 
	 * Add usage limits attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		long total: usage limit total
	 * 		long count: usage limit count
	 * 		OKVTagEnum unit: usage limit unit
	 */
	public OKVTTLV okvAttrAddUsageLimits(long total, long count, OKVTagEnum unit) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddUsageLimits");
		
		OKVTag ulTag = OKVTag.USAGE_LIMITS;
		OKVValidator.validateMandatoryAttribute(
				OKVTag.USAGE_LIMITS_UNIT.getName(), unit);
		// Validate the unit value
		OKVValidator.validateUsageLimitUnit(unit);
		// Validate that it is possible to add a usage limits attribute
		// to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(ulTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		// Total and count are not validated and are stored as given, boxed as Long.
		OKVTTLV val = this.addAttr(ulTag, null);
		val.createChildTTLV(
				OKVTag.USAGE_LIMITS_TOTAL, total);
		val.createChildTTLV(
				OKVTag.USAGE_LIMITS_COUNT, count);
		val.createChildTTLV(
				OKVTag.USAGE_LIMITS_UNIT, unit);
			
		logger.exiting(CLASS_NAME, 
			"okvAttrAddUsageLimits");				
		return val;
	}
		
	/* 
	 * Add state attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		OKVTagEnum state: state value.
	 */
	public OKVTTLV okvAttrAddState( 
			OKVTagEnum state) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddState");
				
		OKVTag sTag = OKVTag.STATE;
		
		OKVValidator.validateMandatoryAttribute(
				sTag.getName(), state);
		OKVValidator.validateState(state);
		// Validate that it is possible to add a state attribute
		// to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(sTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(sTag, state);
		logger.exiting(CLASS_NAME, "okvAttrAddState");		
		return ttlv;
	}
	
	/* 
	 * Add initial date attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		Date date: initial date value.
	 */
	public OKVTTLV okvAttrAddInitialDate(Date date) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddInitialDate");

		OKVTag initialDateTag = OKVTag.INITIAL_DATE;
		
		OKVValidator.validateMandatoryAttribute(
			initialDateTag.getName(), date);
		// Validate that it is possible to add an initial date
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(initialDateTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(initialDateTag, date);
		logger.exiting(CLASS_NAME, "okvAttrAddInitialDate");		
		return ttlv;
	}

	/* 
	 * Add activation attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		Date date: activation date value.
	 */
	public OKVTTLV okvAttrAddActivationDate(Date date) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddActivationDate");
		
		OKVTag aDateTag = OKVTag.ACTIVATION_DATE;
		
		OKVValidator.validateMandatoryAttribute(
				aDateTag.getName(), date);
		// Validate that it is possible to add a activation date
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(aDateTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(aDateTag, date);
		logger.exiting(CLASS_NAME, "okvAttrAddActivationDate");		
		return ttlv;
	}
	
	/* 
	 * Add process start date attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		Date date: process start date value.
	 */
	public OKVTTLV okvAttrAddProcessStartDate(Date date) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddProcessStartDate");
		
		OKVTag psdtag = OKVTag.PROCESS_START_DATE;
		
		OKVValidator.validateMandatoryAttribute(
			psdtag.getName(), date);
		// Validate that it is possible to add a process start date
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(psdtag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(psdtag, date);
		logger.exiting(CLASS_NAME, "okvAttrAddProcessStartDate");		
		return ttlv;
	}
	
	/* 
	 * Add protect stop date attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		Date date: protect stop date value.
	 */
	public OKVTTLV okvAttrAddProtectStopDate(Date date) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddProtectStopDate");
		
		OKVTag psdTag = OKVTag.PROTECT_STOP_DATE;
		
		OKVValidator.validateMandatoryAttribute(
			psdTag.getName(), date);
		// Validate that it is possible to add a protect
		// stop date attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(psdTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(psdTag, date);
		logger.exiting(CLASS_NAME, "okvAttrAddProtectStopDate");		
		return ttlv;
	}
	
	/* 
	 * Add deactivation date attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		Date date: deactivation date value.
	 */
	public OKVTTLV okvAttrAddDeactivationDate(Date date) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddDeactivationDate");
		
		OKVTag daTag = OKVTag.DEACTIVATION_DATE;
		
		OKVValidator.validateMandatoryAttribute(
			daTag.getName(), date);
		// Validate that it is possible to add a deactivation date
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(daTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(daTag, date);
		logger.exiting(CLASS_NAME, "okvAttrAddDeactivationDate");		
		return ttlv;
	}

	/* 
	 * Add destroy date attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		Date date: destroy date value.
	 */
	public OKVTTLV okvAttrAddDestroyDate(Date date) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddDestroyDate");
		
		OKVTag ddTag = OKVTag.DESTROY_DATE;
		
		OKVValidator.validateMandatoryAttribute(
				ddTag.getName(), date); 
		// Validate that it is possible to add a destroy date
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(ddTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
  		OKVTTLV ttlv = this.addAttr(ddTag, date);
		logger.exiting(CLASS_NAME, "okvAttrAddDestroyDate");		
		return ttlv;
	}


	/* 
	 * Add compromise occurrence date attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		Date date: compromise occurrence value.
	 */
	public OKVTTLV okvAttrAddCompromiseOccurrenceDate(Date date) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddCompromiseOccurrenceDate");
		
		OKVTag dTag = OKVTag.COMPROMISE_OCCURRENCE_DATE;
		
		OKVValidator.validateMandatoryAttribute(
				dTag.getName(), date); 
		// Validate that it is possible to add a compromise occurrence date
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(dTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(dTag, date);
		logger.exiting(CLASS_NAME, 
			"okvAttrAddCompromiseOccurrenceDate");		
		return ttlv;
	}

	/* 
	 * Add compromise date attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		Date date: compromise date value.
	 */
	public OKVTTLV okvAttrAddCompromiseDate(Date date) 
		throws OKVException {

		logger.entering(CLASS_NAME, "okvAttrAddCompromiseDate");
		
		OKVTag dTag = OKVTag.COMPROMISE_DATE;
		
		OKVValidator.validateMandatoryAttribute(
				dTag.getName(), date);
		// Validate that it is possible to add a compromise date
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(dTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(dTag, date);
		logger.exiting(CLASS_NAME, 
				"okvAttrAddCompromiseDate");		
		return ttlv;
	}
	
	/* 
	 * Add revocation reason attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		OKVTagEnum code: revocation code value.
	 * 		String msg: revocation reason message.
	 */
	public OKVTTLV okvAttrAddRevocationReason(OKVTagEnum code, String msg) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddRevocationReason");
		
		OKVTag rrTag = OKVTag.REVOCATION_REASON;
		
		OKVValidator.validateMandatoryAttribute(
				OKVTag.REVOCATION_REASON_CODE.getName(), code);
		// Validate the revocation reason code
		OKVValidator.validateRevocationReasonCode(code);
		// Validate that it is possible to add a revocation reason
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(rrTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV val = this.addAttr(rrTag, null);
		val.createChildTTLV(OKVTag.REVOCATION_REASON_CODE, code);
		// The message is optional; the reason code is mandatory.
		if (msg != null) {
			val.createChildTTLV(OKVTag.REVOCATION_MESSAGE, msg);
		}

		logger.exiting(CLASS_NAME, 
			"okvAttrAddRevocationReason");		
		return val;
	}
	
	/* 
	 * Add archive date attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		Date date: archive date value.
	 */
	public OKVTTLV okvAttrAddArchiveDate(Date date) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddArchiveDate");
		
		OKVTag dTag = OKVTag.ARCHIVE_DATE;
		
		OKVValidator.validateMandatoryAttribute(
				dTag.getName(), date); 
		// Validate that it is possible to add a archive date
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(dTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(dTag, date);
		logger.exiting(CLASS_NAME, 
			"okvAttrAddArchiveDate");				
		return ttlv;
	}
	
	/* 
	 * Add object group attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		String objectGroup: object group value.
	 */
	public OKVTTLV okvAttrAddObjectGroup (String objectGroup) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddObjectGroup");
		
		OKVTag objTag = OKVTag.OBJECT_GROUP;
		
		OKVValidator.validateMandatoryAttribute(
				objTag.getName(), objectGroup);
		// Validate that it is possible to add an object group
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(objTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(objTag, objectGroup);
		logger.exiting(CLASS_NAME, 
				"okvAttrAddObjectGroup");				
		return ttlv;
	}
	
	/* 
	 * Add fresh attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		boolean fresh: fresh value.
	 */
	public OKVTTLV okvAttrAddFresh(boolean fresh) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddFresh");
		
		OKVTag tag = OKVTag.FRESH;
		
		// Validate that it is possible to add a fresh
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(tag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		// A boolean cannot be null, so only the placement is validated; okvAttrAddExtractable and
		// okvAttrAddNeverExtractable work the same way.
		OKVTTLV ttlv = this.addAttr(tag, fresh);
		logger.exiting(CLASS_NAME, 
			"okvAttrAddFresh");				
		return ttlv;
	}
	
	/* 
	 * Add link attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		OKVTagEnum type: link type value.
	 * 		String objId: link object id
	 */
	public OKVTTLV okvAttrAddLink(OKVTagEnum type, 
			String objId) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddLink");
		
		OKVTag lTag = OKVTag.LINK;
		
		OKVValidator.validateMandatoryAttribute(
				OKVTag.LINK_TYPE.getName(), type);
		OKVValidator.validateMandatoryAttribute(
				OKVTag.LINKED_OBJECT_IDENTIFIER.getName(), objId);
		// Validate the link type
		OKVValidator.validateLinkType(type);
		// Validate that it is possible to add a link attribute
		// to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(lTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV val = this.addAttr(lTag, null);
		val.createChildTTLV(OKVTag.LINK_TYPE, type);
		val.createChildTTLV(OKVTag.LINKED_OBJECT_IDENTIFIER, objId);

		logger.exiting(CLASS_NAME, 
			"okvAttrAddLink");		
		return val;
	}
	
	/* 
	 * Add contact info attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		String contact: contact info value.
	 */
	public OKVTTLV okvAttrAddContactInfo(String contact) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddContactInfo");
		
		OKVTag cTag = OKVTag.CONTACT_INFORMATION;
		
		// Validate that it is possible to add an contact info
		// attribute to this TTLV
		OKVValidator.validateMandatoryAttribute(
				OKVTag.CONTACT_INFORMATION.getName(), contact);
		OKVValidator.validateAttrTypeWithTTLVStruct(cTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(cTag, contact);
		logger.exiting(CLASS_NAME,
			"okvAttrAddContactInfo");		
		return ttlv;
	}
		
	/* 
	 * Add last change date attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		Date date: last change date value.
	 */
	public OKVTTLV okvAttrAddLastChangeDate(Date date) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddLastChangeDate");
		
		OKVTag lTag = OKVTag.LAST_CHANGE_DATE;
		
		OKVValidator.validateMandatoryAttribute(
				lTag.getName(), date); 
		// Validate that it is possible to add a last change date
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(lTag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(lTag, date);
		logger.exiting(CLASS_NAME,
			"okvAttrAddLastChangeDate");		
		return ttlv;
	}
	
	/* 
	 * Add extractable attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		boolean extractable: extractable value.
	 */
	public OKVTTLV okvAttrAddExtractable(boolean extractable) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddExtractable");
		
		OKVTag tag = OKVTag.EXTRACTABLE;
		
		// Validate that it is possible to add an extractable
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(tag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(tag, extractable);
		logger.exiting(CLASS_NAME, 
				"okvAttrAddExtractable");				
		return ttlv;
	}
	

	/* 
	 * Add neverExtractable attribute for this TTLV.
	 *  
	 * Input parameters:
	 * 		boolean neverExtractable: neverExtractable value.
	 */
	public OKVTTLV okvAttrAddNeverExtractable(boolean neverExtractable) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrAddNeverExtractable");
		
		OKVTag tag = OKVTag.NEVER_EXTRACTABLE;
		
		// Validate that it is possible to add a never extractable
		// attribute to this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(tag, this);
		logger.fine("Successfully validated the arguments and the TTLV.");
		
		OKVTTLV ttlv = this.addAttr(tag, neverExtractable);
		logger.exiting(CLASS_NAME, 
			"okvAttrAddNeverExtractable");				
		return ttlv;
	}
	
	/**
	 * A missing attribute never comes back as null, since getAttrTTLV throws instead. A null
	 * result means the node exists with a null value.
	 */
	private Object getAttr(OKVTag tag, int elemIndex) throws OKVException {	
		logger.entering(CLASS_NAME, "getAttr");
		
		OKVTTLV rttlv = getAttrTTLV(tag, elemIndex);
		
		logger.exiting(CLASS_NAME, "getAttr");
		return rttlv.okvTTLVGetValue();
	}
	
	/**
	 * On an ATTRIBUTE node both tag and elemIndex are ignored and the first ATTRIBUTE_VALUE child
	 * is returned. Elsewhere the first child with the tag at or after elemIndex is used. A missing
	 * node throws OKVInvalidAttrValueException, so the result is never null.
	 */
	private OKVTTLV getAttrTTLV(OKVTag tag, int elemIndex) throws OKVException {
		logger.entering(CLASS_NAME, "getAttrTTLV");		
		
		OKVTTLV rttlv = null;
		if ((this.getKmipTag() == OKVTag.ATTRIBUTE)) {
			logger.fine("Searching for attribute_value ttlv.");
			rttlv = this.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_VALUE);
		} else {
			logger.fine(new StringBuilder()
				.append("Searching for ").append(tag)
				.append(" ttlv.").toString());
			rttlv = this.okvTTLVGetChildByTag(tag, elemIndex);
		}
		
		if (rttlv == null) {
			throw new OKVInvalidAttrValueException("Attribute value not found.");
		}
		logger.exiting(CLASS_NAME, "getAttrTTLV");
		return rttlv;
	}
	
	/**
	 * Accepts the forms an enumeration value takes here: an OKVTagEnum as built locally, an
	 * Integer as decoded, or a String name looked up under the attribute's tag. An unknown name
	 * and any other class throw. A null value passes through as null.
	 */
	private OKVTagEnum getEnumValueFromObjValue(OKVTag attr, Object value) 
		throws OKVInvalidAttrValueException {
		logger.entering(CLASS_NAME, "getEnumValueFromObjValue");
		if (value == null) {
			logger.exiting(CLASS_NAME, new StringBuilder().append("getEnumValueFromObjValue: ")
								.append("Returning null,")
								.append(" since the attribute value is null").toString());									
			return null;
		}
		
		if (value instanceof String) {
			OKVTagEnum e = OKVTagEnum.getKmipTagEnum(attr.okvTTLVGetTag(), 
					(String)value);
			if (e == null) {
				String msg = "Attribute value is invalid";
				logger.severe(msg);

				throw new OKVInvalidAttrValueException(msg);
			} else {
				logger.exiting(CLASS_NAME, "getEnumValueFromObjValue");				
				return e;
			}
		}
		
		if (value instanceof Integer) {
			Integer val = (Integer) value;
			return OKVTagEnum.getElemFromTagEnum(
					attr.okvTTLVGetTag(), val);
		}
	
		if (value instanceof OKVTagEnum) {
			logger.exiting(CLASS_NAME, "getEnumValueFromObjValue");
			return (OKVTagEnum) value;
		}
		
		String msg = "The " + attr.getName() + " value is invalid.";
		logger.severe(msg);
		
		throw new OKVInvalidAttrValueException(msg);
	}
	
	private String getStrValueFromObjValue(OKVTag attr, Object value) 
		throws OKVInvalidAttrValueException {
		logger.entering(CLASS_NAME, "getStrValueFromObjValue");
		if (value == null) {
			logger.exiting(CLASS_NAME, new StringBuilder().append("getStrValueFromObjValue: ")
								.append("Returning null,")
								.append(" since the attribute value is null").toString());									
			return null;
		}
		
		if (value instanceof String) {
			logger.exiting(CLASS_NAME, "getStrValueFromObjValue");
			return (String) value;
		}
		
		String msg = "The " + attr.getName() + " value is invalid type.";
		logger.severe(msg);
		throw new OKVInvalidAttrValueException(msg);
	}

	private Integer getIntValueFromObjValue(OKVTag attr, Object value) 
		throws OKVInvalidAttrValueException {
		logger.entering(CLASS_NAME, "getIntValueFromObjValue");
		if (value == null) {
			logger.exiting(CLASS_NAME, new StringBuilder().append("getIntValueFromObjValue: ")
								.append("Returning null,")
								.append(" since the attribute value is null").toString());									
			return null;
		}

		if (value instanceof Integer) {
			logger.exiting(CLASS_NAME, "getIntValueFromObjValue");
			return (Integer) value;
		}
		
		String msg = "The " + attr.getName() + " value is invalid type.";
		logger.severe(msg);
		throw new OKVInvalidAttrValueException(msg);
	}
	
	private Long getLongValueFromObjValue(OKVTag attr, Object value) 
		throws OKVInvalidAttrValueException {
		logger.entering(CLASS_NAME, "getLongValueFromObjValue");
		if (value == null) {
			logger.exiting(CLASS_NAME, new StringBuilder().append("getLongValueFromObjValue: ")
								.append("Returning null, ")
								.append("since the attribute value is null").toString());									
			return null;
		}

		if (value instanceof Long) {
			logger.exiting(CLASS_NAME, "getLongValueFromObjValue");
			return (Long) value;
		}
		
		String msg = "The " + attr.getName() + " value is invalid type.";
		logger.severe(msg);
		throw new OKVInvalidAttrValueException(msg);
	}
	
	private Boolean getBoolValueFromObjValue(OKVTag attr, Object value) 
		throws OKVInvalidAttrValueException {
		logger.entering(CLASS_NAME, "getBoolValueFromObjValue");
		if (value == null) {
			logger.exiting(CLASS_NAME, new StringBuilder().append("getBoolValueFromObjValue: ")
								.append("Returning null, ")
								.append("since the attribute value is null").toString());									
			return null;
		}

		if (value instanceof Boolean) {
			logger.exiting(CLASS_NAME, "getBoolValueFromObjValue");
			return ((Boolean) value).booleanValue();
		}
		
		// Integers are accepted as booleans: 0 is false, any other value true.
		if (value instanceof Integer) {
			Integer val = (Integer) value;
			Boolean bval = (val == 0) ? false:true;
			logger.exiting(CLASS_NAME, "getBoolValueFromObjValue");
			return bval;
		}
			
		String msg = "The " + attr.getName() + " value is invalid type.";
		logger.severe(msg);
		throw new OKVInvalidAttrValueException(msg);
	}
	
	private Date getDateValueFromObjValue(OKVTag attr, Object value)
		throws OKVInvalidAttrValueException {
		logger.entering(CLASS_NAME, "getDateValueFromObjValue");
		if (value == null) {
			logger.exiting(CLASS_NAME, new StringBuilder().append("getDateValueFromObjValue: ")
								.append("Returning null, since the ")
								.append("attribute value is null").toString());									
			return null;
		}

		if (value instanceof Date) {
			logger.exiting(CLASS_NAME, "getDateValueFromObjValue");
			return (Date) value;
		}

		String msg = "The " + attr.getName() + " value is invalid type.";
		logger.severe(msg);
		throw new OKVInvalidAttrValueException(msg);
	}
	/*
	 * Retrieve the  Unique identifier attribute from this TTLV object.
	 * 
	 * Input parameters:
	 * 		int elemIndex: Attribute is searched starting from this index.
	 */
	public String okvAttrGetUniqueID(int elemIndex)
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetUniqueID");
		
		OKVTag uidTag = OKVTag.UNIQUE_IDENTIFIER;
		// Validate that it is possible to get a unique id attribute
		// from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(uidTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		// Only a String value is accepted; any other class throws OKVInvalidAttrValueException.
		Object value = getAttr(uidTag, elemIndex);
		if (value instanceof String) {
			logger.exiting(CLASS_NAME, "okvAttrGetUniqueID");
			return (String) value;
		}
		
		logger.severe("Attribute value is of invalid type.l");
		throw new OKVInvalidAttrValueException("Attribute value is invalid.");
	}

	/* 
	 * Get the name for this TTLV.
	 * 
	 * Input parameters:
	 * 		int elemIndex: get name attribute starting from this index.
	 */
	public OKVName okvAttrGetName(int elemIndex)
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetName");
		
		OKVTag nameTag = OKVTag.NAME;
		
		// Validate that it is possible to get a name	
  		// attribute from this TTLV
		OKVValidator.validateAttrTypeWithTTLVStruct(nameTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttrTTLV(nameTag, elemIndex);
				
		if (!(value instanceof OKVTTLV) ) {
			String msg = "Attribute value is of invalid type.";
			logger.severe(msg);
			throw new OKVInvalidAttrValueException(msg);			
		}
	
		OKVTTLV nttlv = (OKVTTLV) value;
		// Both NAME_VALUE and NAME_TYPE are required. A name missing either throws rather than
		// returning a partial OKVName.
		OKVTTLV nameTTLV = nttlv.okvTTLVGetFirstChildByTag(OKVTag.NAME_VALUE);
		OKVTTLV nameTypeTTLV = nttlv.okvTTLVGetFirstChildByTag(OKVTag.NAME_TYPE);
		if (nameTTLV == null) {
			logger.severe("The name value TTLV is not found.");
			throw new OKVInvalidAttrValueException("Name value TTLV not found.");
		}
		if (nameTypeTTLV == null) {
			logger.severe("The name type TTLV is not found.");
			throw new OKVInvalidAttrValueException("Name type TTLv is not found.");
		}
		
		OKVNameImpl nameStruct = new OKVNameImpl();
		Object name = nameTTLV.okvTTLVGetValue();
		nameStruct.setName(getStrValueFromObjValue(OKVTag.NAME_VALUE, name));
		Object nameType = nameTypeTTLV.okvTTLVGetValue();
		nameStruct.setNameType(getEnumValueFromObjValue(OKVTag.NAME_TYPE, nameType));
		
		logger.exiting(CLASS_NAME, "okvAttrGetName");		
		return nameStruct;
	}
	
	/* 
	 * Get the object type for this TTLV.
	 */
	public OKVTagEnum okvAttrGetObjectType()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetObjectType");
		
		OKVTag objTag = OKVTag.OBJECT_TYPE;
		int firstElem = 0;
		
		// Validate that it is possible to get a object type
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(objTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(objTag, firstElem);
		OKVTagEnum e = getEnumValueFromObjValue(objTag, value);

		logger.exiting(CLASS_NAME, "okvAttrGetObjectType");		
		return e;
	}
	
	/* 
	 * Get the cryptographic algorithm for this TTLV.
	 */
	public OKVTagEnum okvAttrGetCryptoAlgo()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetCryptoAlgo");
		
		OKVTag cryptAlgTag = OKVTag.CRYPTOGRAPHIC_ALGORITHM;
		int firstElem = 0;
		
		// Validate that it is possible to get a cryptographic
		// algorithm attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(cryptAlgTag, 
			this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(cryptAlgTag, firstElem);
		OKVTagEnum e = getEnumValueFromObjValue(cryptAlgTag, value);
		logger.exiting(CLASS_NAME, "okvAttrGetCryptoAlgo");		
		return e;
	}
	
	/*
	 * Get the cryptographic length for this TTLV.
	 */
	public Integer okvAttrGetCryptoLen()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetCryptoLen");
		
		OKVTag cryptLenTag = OKVTag.CRYPTOGRAPHIC_LENGTH;
		int firstElem = 0;
		
		// Validate that it is possible to get a cryptographic
		// lenght attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(cryptLenTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(cryptLenTag, firstElem);
		Integer i = getIntValueFromObjValue(cryptLenTag, value);
		logger.exiting(CLASS_NAME, "okvAttrGetCryptoLen");		
		return i;
	}
		
	/*
	 * Get the cryptographic parameters for this TTLV.
	 * 
	 * Input parameters:
	 * 		int elemIndex: get crypto params attribute starting from this index.
	 */
	public OKVCryptoParams okvAttrGetCryptoParams(int elemIndex)
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetCryptoParams");
		
		OKVTag cpTag = OKVTag.CRYPTOGRAPHIC_PARAMETERS;
		
		// Validate that it is possible to get a cryptographic
		// parameters attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(
			cpTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttrTTLV(cpTag, elemIndex);
		if (value == null) {
			return null;
		}
		
		OKVTTLV vttlv = (OKVTTLV) value;

 		OKVCryptoParamsImpl cp = new OKVCryptoParamsImpl();
			
		OKVTag bcmTag = OKVTag.BLOCK_CIPHER_MODE;
		OKVTTLV cttlv = vttlv.okvTTLVGetFirstChildByTag(bcmTag);
		if (cttlv != null) {
			cp.setBlockCipherMode(getEnumValueFromObjValue(bcmTag, 
					cttlv.okvTTLVGetValue()));
		}
		
		OKVTag pmTag = OKVTag.PADDING_METHOD;
		OKVTTLV pttlv = vttlv.okvTTLVGetFirstChildByTag(pmTag);
		if (pttlv != null) {
			cp.setPaddingMethod(getEnumValueFromObjValue(pmTag, 
					pttlv.okvTTLVGetValue()));
		}
		
		OKVTag hTag = OKVTag.HASHING_ALGORITHM;
		OKVTTLV httlv = vttlv.okvTTLVGetFirstChildByTag(hTag);
		if (httlv != null) {
			cp.setHashingAlgorithm(getEnumValueFromObjValue(hTag, 
					httlv.okvTTLVGetValue()));
		}
		
		OKVTag kTag = OKVTag.KEY_ROLE_TYPE;
		OKVTTLV kttlv = vttlv.okvTTLVGetFirstChildByTag(kTag);
		if (kttlv != null) {
			cp.setKeyRoleType(getEnumValueFromObjValue(kTag, 
					kttlv.okvTTLVGetValue()));
		}
		
		logger.exiting(CLASS_NAME, "okvAttrGetCryptoParams");
		return cp;
	}
	

	/*
	 * Get the cryptographic domain parameters for this TTLV.
	 */
	public OKVCryptoDomainParams okvAttrGetCryptoDomainParams()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetCryptoDomainParams");
		
		OKVTag cpTag = OKVTag.CRYPTOGRAPHIC_DOMAIN_PARAMETERS;
		int firstElem = 0;
		
		// Validate that it is possible to get a cryptographic
		// domain parameters attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(
			cpTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttrTTLV(cpTag, firstElem);
		if (value == null) {
			return null;
		}
		
		OKVTTLV vttlv = (OKVTTLV) value;

 		OKVCryptoDomainParamsImpl cp = new OKVCryptoDomainParamsImpl();
			
		OKVTag qTag = OKVTag.QLENGTH;
		OKVTTLV qttlv = vttlv.okvTTLVGetFirstChildByTag(qTag);
		if (qttlv != null) {
			cp.setQlength(getIntValueFromObjValue(qTag, 
					qttlv.okvTTLVGetValue()));
		}
		
		OKVTag rcTag = OKVTag.RECOMMENDED_CURVE;
		OKVTTLV rttlv = vttlv.okvTTLVGetFirstChildByTag(OKVTag.RECOMMENDED_CURVE);
		if (rttlv != null) {
			cp.setRecommendedCurve(getEnumValueFromObjValue(rcTag, 
					rttlv.okvTTLVGetValue()));
		}
		
		logger.exiting(CLASS_NAME, "okvAttrGetCryptoDomainParams");
		return cp;
	}
	

	/*
	 * Get the certificate type for this TTLV.
	 */
	public OKVTagEnum okvAttrGetCertType()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetCertType");
		
		OKVTag ctag = OKVTag.CERTIFICATE_TYPE;
		int firstElem = 0;
		
		// Validate that it is possible to get a certificate
		// type attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(ctag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(ctag, firstElem);
		OKVTagEnum en = getEnumValueFromObjValue(ctag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetCertType");
		return en;
	}
	
	/*
	 * Get the certificate length for this TTLV.
	 */
	public Integer okvAttrGetCertLen()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetCertLen");
		
		OKVTag ctag = OKVTag.CERTIFICATE_LENGTH;
		int firstElem = 0;
		
		// Validate that it is possible to get a certificate
		// length attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(ctag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(ctag, firstElem);
		Integer len = getIntValueFromObjValue(ctag, value);
		logger.exiting(CLASS_NAME, "okvAttrGetCertLen");

		return len;
	}
	
	/*
	 * Get the X509 certificate identifier for this TTLV.
	 */
	public OKVX509CertId okvAttrGetX509CertId()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetX509CertId");
		
		OKVTag x509CertTag = OKVTag.X_509_CERTIFICATE_IDENTIFIER;
		int firstElem = 0;
		
		// Validate that it is possible to get the X509 certificate
		// identifier attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(x509CertTag, this);
		logger.fine("Successfully validated the TTLV.");
	
		OKVTTLV vttlv = getAttrTTLV(x509CertTag, firstElem);
		if (vttlv == null) {
			return null;
		}
		
 		OKVX509CertIdImpl certId = new OKVX509CertIdImpl();
			
		OKVTag issuerTag = OKVTag.ISSUER_DISTINGUISHED_NAME;
		OKVTTLV ittlv = vttlv.okvTTLVGetFirstChildByTag(issuerTag);
		if (ittlv != null) {
			certId.setIssuer((byte [])ittlv.okvTTLVGetValue());
		}
		
		OKVTag serialNoTag = OKVTag.CERTIFICATE_SERIAL_NUMBER;
		OKVTTLV sttlv = vttlv.okvTTLVGetFirstChildByTag(serialNoTag);
		if (sttlv != null) {
			certId.setSerialNo((byte [])sttlv.okvTTLVGetValue());
		}
		
		logger.exiting(CLASS_NAME, "okvAttrGetX509CertId");
		return certId;
	}
	
	/*
	 * Get the X509 certificate subject for this TTLV.
	 */
	public byte [] okvAttrGetX509CertSubj()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetX509CertSubj");
		
		OKVTag x509CertSubjectDNTag = OKVTag.SUBJECT_DISTINGUISHED_NAME;
		int firstElem = 0;
		
		// Validate that it is possible to get the X509 certificate
		// subject attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(
			OKVTag.X_509_CERTIFICATE_SUBJECT, this);
		logger.fine("Successfully validated the TTLV.");
		
		// The attribute is found under X_509_CERTIFICATE_SUBJECT, and SUBJECT_DISTINGUISHED_NAME
		// is read from inside it. The stored byte array is returned as is, or null if that child
		// is absent.
		OKVTTLV vttlv = getAttrTTLV(OKVTag.X_509_CERTIFICATE_SUBJECT, firstElem);
		if (vttlv == null) {
			return null;
		}
		
		byte [] dn = null;		
		OKVTTLV ittlv = vttlv.okvTTLVGetFirstChildByTag(x509CertSubjectDNTag);
		if (ittlv != null) {
			dn = (byte [])ittlv.okvTTLVGetValue();
		}
		
		logger.exiting(CLASS_NAME, "okvAttrGetX509CertSubj");
		return dn;
	}

	/*
	 * Get the X509 certificate subject alternate name for this TTLV.
	 * 
	 * Input parameters:
	 * 		int elemIndex: get X509 certificate subject	
	 * 			attribute starting from this index.
	 */
	public byte [] okvAttrGetX509CertSubjAltName(int elemIndex)
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetX509CertSubjAltName");
		
		OKVTag x509CertSubjectAltTag = OKVTag.SUBJECT_ALTERNATIVE_NAME;
		
		// Validate that it is possible to get the X509 certificate
		// subject alternative name attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(
			OKVTag.X_509_CERTIFICATE_SUBJECT, this);
		logger.fine("Successfully validated the TTLV.");
		
		OKVTTLV vttlv = getAttrTTLV(OKVTag.X_509_CERTIFICATE_SUBJECT, elemIndex);
		if (vttlv == null) {
			return null;
		}
		
		byte [] altName = null;		
		OKVTTLV ittlv = vttlv.okvTTLVGetFirstChildByTag(x509CertSubjectAltTag);
		if (ittlv != null) {
			altName = (byte [])ittlv.okvTTLVGetValue();
		}
		
		logger.exiting(CLASS_NAME, "okvAttrGetX509CertSubjAltName");
		return altName;
	}

	/*
	 * Get the X509 certificate issuer distinguished name for this TTLV.
	 */
	public byte [] okvAttrGetX509CertIss()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetX509CertIss");
		
		OKVTag x509CertIssuerDNTag = OKVTag.ISSUER_DISTINGUISHED_NAME;
		int firstElem = 0;
		
		// Validate that it is possible to get the X509 certificate
		// issuer attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(
			OKVTag.X_509_CERTIFICATE_ISSUER, this);
		logger.fine("Successfully validated the TTLV.");
		
		OKVTTLV vttlv = getAttrTTLV(OKVTag.X_509_CERTIFICATE_ISSUER, firstElem);
		if (vttlv == null) {
			return null;
		}
		
		byte [] dn = null;		
		OKVTTLV ittlv = vttlv.okvTTLVGetFirstChildByTag(x509CertIssuerDNTag);
		if (ittlv != null) {
			dn = (byte [])ittlv.okvTTLVGetValue();
		}
		
		logger.exiting(CLASS_NAME, "okvAttrGetX509CertIss");
		return dn;
	}
	
	/*
	 * Get the X509 certificate issuer alternate name for this TTLV.
	 */
	public byte [] okvAttrGetX509CertIssAltName(int elemIndex)
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetX509CertIssAltName");
		
		OKVTag x509CertIssuerAltTag = OKVTag.ISSUER_ALTERNATIVE_NAME;
		
		// Validate that it is possible to get the X509 certificate
		// issuer alternative name attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(
				OKVTag.X_509_CERTIFICATE_ISSUER, this);
		logger.fine("Successfully validated the TTLV.");
		
		OKVTTLV vttlv = getAttrTTLV(OKVTag.X_509_CERTIFICATE_ISSUER, elemIndex);
		if (vttlv == null) {
			return null;
		}
		
		byte [] altName = null;		
		OKVTTLV ittlv = vttlv.okvTTLVGetFirstChildByTag(x509CertIssuerAltTag);
		if (ittlv != null) {
			altName = (byte [])ittlv.okvTTLVGetValue();
		}
		
		logger.exiting(CLASS_NAME, "okvAttrGetX509CertIssAltName");
		return altName;
	}
	
	/*
	 * Get the digital signature algorithm for this TTLV.
	 */
	public OKVTagEnum okvAttrGetDigitalSignAlgo(int elemIndex)
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetDigitalSignAlgo");
		
		OKVTag dTag = OKVTag.DIGITAL_SIGNATURE_ALGORITHM;
		
		// Validate that it is possible to get a digital signature
		// algorithm attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(dTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(dTag, elemIndex);
		OKVTagEnum te = getEnumValueFromObjValue(dTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetDigitalSignAlgo");
		return te;
	}

	/*
	 * Get the digest info for this TTLV.
	 */
	public OKVDigest okvAttrGetDigest(int elemIndex)
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetDigest");
		
		OKVTag dTag = OKVTag.DIGEST;
		
		// Validate that it is possible to get a digest
		// attribute from this TTLV
		OKVValidator.validateAttrTypeWithTTLVStruct(dTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttrTTLV(dTag, elemIndex);
		if (value == null) {
			return null;
		}
		
 		OKVDigestImpl od = new OKVDigestImpl();
			
 		OKVTTLV vttlv = (OKVTTLV) value;
 		OKVTag hTag = OKVTag.HASHING_ALGORITHM;
 		OKVTTLV httlv = vttlv.okvTTLVGetFirstChildByTag(hTag);
 		if (httlv != null) {
 			od.setHashingAlgorithm(getEnumValueFromObjValue(hTag, 
 					httlv.okvTTLVGetValue()));
 		}
 		
 		OKVTag kTag = OKVTag.KEY_FORMAT_TYPE_4200;
 		OKVTTLV kttlv = vttlv.okvTTLVGetFirstChildByTag(kTag);
 		if (kttlv != null) {
 			od.setKeyFormatType(getEnumValueFromObjValue(kTag, 
 					kttlv.okvTTLVGetValue()));
 		}
 	
 		OKVTag dvTag = OKVTag.DIGEST_VALUE;
 		OKVTTLV dttlv = vttlv.okvTTLVGetFirstChildByTag(dvTag);
 		if (dttlv != null) {
 			od.setDigestValue((byte [])dttlv.okvTTLVGetValue());
 		}
 		
 		logger.exiting(CLASS_NAME, "okvAttrGetDigest");
		return od;
	}

	/*
	 * Get the cryptographic usage mask for this TTLV.
	 */
	public Integer okvAttrGetCryptoUsageMask()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetCryptoUsageMask");
		
		OKVTag ctag = OKVTag.CRYPTOGRAPHIC_USAGE_MASK;
		int firstElem = 0;
		
		// Validate that it is possible to get a cryptographic
		// usage mask attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(ctag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(ctag, firstElem);
		Integer mask = getIntValueFromObjValue(ctag, value);
			
		logger.exiting(CLASS_NAME, "okvAttrGetCryptoUsageMask");
		return mask;
	}

	/*
	 * Get the lease time for this TTLV.
	 */
	public Integer okvAttrGetLeaseTime()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetLeaseTime");
		
		OKVTag ltag = OKVTag.LEASE_TIME;
		int firstElem = 0;
		
		// Validate that it is possible to get a lease time
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(ltag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(ltag, firstElem);
		Integer ltime = getIntValueFromObjValue(ltag, value);
			
		logger.exiting(CLASS_NAME, "okvAttrGetLeaseTime");
		return ltime;
	}

	/*
	 * Get the usage limits for this TTLV.
	 */
	public OKVUsageLimits okvAttrGetUsageLimits()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetUsageLimits");
		
		OKVTag utag = OKVTag.USAGE_LIMITS;
		int firstElem = 0;
		
		// Validate that it is possible to get a usage
		// limits attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(utag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttrTTLV(utag, firstElem);
		if (value == null) {
			return null;
		}
		
 		OKVTTLV vttlv = (OKVTTLV) value;
 		OKVUsageLimitsImpl ul = new OKVUsageLimitsImpl();
 		
 		OKVTag utTag = OKVTag.USAGE_LIMITS_TOTAL;
 		OKVTTLV uttlv = vttlv.okvTTLVGetFirstChildByTag(utTag);
 		if (uttlv != null) {
 			ul.setUsageLimitsTotal(getLongValueFromObjValue(utTag, 
 					uttlv.okvTTLVGetValue()));
 		}
 		
 		OKVTag ucTag = OKVTag.USAGE_LIMITS_COUNT;
 		OKVTTLV ucttlv = vttlv.okvTTLVGetFirstChildByTag(ucTag);
 		if (ucttlv != null) {
 			ul.setUsageLimitsCount(getLongValueFromObjValue(ucTag, 
 					ucttlv.okvTTLVGetValue()));
 		}

 		OKVTag unTag = OKVTag.USAGE_LIMITS_UNIT;
 		OKVTTLV unttlv = vttlv.okvTTLVGetFirstChildByTag(unTag);
 		if (unttlv != null) {
 			ul.setUsageLimitsUnit(getEnumValueFromObjValue(unTag, 
 					unttlv.okvTTLVGetValue()));
 		}
 		
 		logger.exiting(CLASS_NAME, "okvAttrGetUsageLimits");
		return ul;
	}
		
	/*
	 * Get the state for this TTLV.
	 */
	public OKVTagEnum okvAttrGetState()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetState");
		
		OKVTag sTag = OKVTag.STATE;
		int firstElem = 0;
		
		// Validate that it is possible to get a state
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(sTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(sTag, firstElem);
		OKVTagEnum state = getEnumValueFromObjValue(sTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetState");
		return state;
	}
	
	/*
	 * Retrieve initial date attribute.
	 */
	public Date okvAttrGetInitialDate()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetInitialDate");
	
		OKVTag iTag = OKVTag.INITIAL_DATE;
		int firstElem = 0;
		
		// Validate that it is possible to get an initial date
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(iTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(iTag, firstElem);
		Date d = getDateValueFromObjValue(iTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetInitialDate");
		return d;
	}

	/*
	 * Retrieve activation date attribute.
	 */
	public Date okvAttrGetActivationDate()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetActivationDate");
	
		OKVTag iTag = OKVTag.ACTIVATION_DATE;
		int firstElem = 0;
		
		// Validate that it is possible to get an activation date
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(iTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(iTag, firstElem);
		Date d = getDateValueFromObjValue(iTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetActivationDate");
		return d;
	}
	
	/*
	 * Retrieve process start date attribute.
	 */
	public Date okvAttrGetProcessStartDate()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetProcessStartDate");
	
		OKVTag iTag = OKVTag.PROCESS_START_DATE;
		int firstElem = 0;
		
		// Validate that it is possible to get a process start date
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(iTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(iTag, firstElem);
		Date d = getDateValueFromObjValue(iTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetProcessStartDate");
		return d;
	}

	/*
	 * Retrieve protect stop date attribute.
	 */
	public Date okvAttrGetProtectStopDate()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetProtectStopDate");
	
		OKVTag iTag = OKVTag.PROTECT_STOP_DATE;
		int firstElem = 0;
		
		// Validate that it is possible to get a protect stop date
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(iTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(iTag, firstElem);
		Date d = getDateValueFromObjValue(iTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetProtectStopDate");
		return d;
	}

	/*
	 * Retrieve deactivation date attribute.
	 */
	public Date okvAttrGetDeactivationDate()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetDeactivationDate");
	
		OKVTag iTag = OKVTag.DEACTIVATION_DATE;
		int firstElem = 0;
		
		// Validate that it is possible to get a deactivation date
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(iTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(iTag, firstElem);
		Date d = getDateValueFromObjValue(iTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetDeactivationDate");
		return d;
	}

	/*
	 * Retrieve destroy date attribute.
	 */
	public Date okvAttrGetDestroyDate()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetDestroyDate");
	
		OKVTag iTag = OKVTag.DESTROY_DATE;
		int firstElem = 0;
		
		// Validate that it is possible to get a destroy date
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(iTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(iTag, firstElem);
		Date d = getDateValueFromObjValue(iTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetDestroyDate");
		return d;
	}
	
	/*
	 * Retrieve compromise occurrence date attribute.
	 */
	public Date okvAttrGetCompromiseOccurrenceDate()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetCompromiseOccurrenceDate");
	
		OKVTag iTag = OKVTag.COMPROMISE_OCCURRENCE_DATE;
		int firstElem = 0;
		
		// Validate that it is possible to get a compromise occurrence date
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(iTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(iTag, firstElem);
		Date d = getDateValueFromObjValue(iTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetCompromiseOccurrenceDate");
		return d;
	}

	/*
	 * Retrieve compromise date attribute.
	 */
	public Date okvAttrGetCompromiseDate()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetCompromiseDate");
	
		OKVTag iTag = OKVTag.COMPROMISE_DATE;
		int firstElem = 0;
		
		// Validate that it is possible to get a compromise date
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(iTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(iTag, firstElem);
		Date d = getDateValueFromObjValue(iTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetCompromiseDate");
		return d;
	}
	
	/*
	 * Retrieve revocation reason attribute.
	 */
	public OKVRevocationReason okvAttrGetRevocationReason()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetRevocationReason");
	
		OKVTag rtag = OKVTag.REVOCATION_REASON;
		int firstElem = 0;
		
		// Validate that it is possible to get a revocation reason
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(rtag, this);
		logger.fine("Successfully validated the TTLV.");
		
		OKVTTLV rttlv = getAttrTTLV(rtag, firstElem);
		if (rttlv == null) {
			return null;
		}
		
 		OKVRevocationReasonImpl rr = new OKVRevocationReasonImpl();
 		OKVTag mTag = OKVTag.REVOCATION_MESSAGE;
 		OKVTTLV mttlv = rttlv.okvTTLVGetFirstChildByTag(mTag);
 		if (mttlv != null) {
 			rr.setRevocationMessage(getStrValueFromObjValue(mTag, 
 					mttlv.okvTTLVGetValue()));
 		}
 		
 		OKVTag cTag = OKVTag.REVOCATION_REASON_CODE;
 		OKVTTLV cttlv = rttlv.okvTTLVGetFirstChildByTag(cTag);
 		if (cttlv != null) {
 			rr.setRevocationReasonCode(getEnumValueFromObjValue(cTag, 
 					cttlv.okvTTLVGetValue()));
 		}
 		
		
		logger.exiting(CLASS_NAME, "okvAttrGetRevocationReason");
		return rr;
	}
	
	/*
	 * Retrieve archive date attribute.
	 */
	public Date okvAttrGetArchiveDate()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetArchiveDate");
	
		OKVTag iTag = OKVTag.ARCHIVE_DATE;
		int firstElem = 0;
		
		// Validate that it is possible to get an archive date
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(iTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(iTag, firstElem);
		Date d = getDateValueFromObjValue(iTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetArchiveDate");
		return d;
	}
	
	/*
	 * Retrieve object group attribute.
	 */
	public String okvAttrGetObjectGroup()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetObjectGroup");
	
		OKVTag oTag = OKVTag.OBJECT_GROUP;
		int firstElem = 0;
		
		// Validate that it is possible to get an object group
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(oTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(oTag, firstElem);
		String objectGroup = getStrValueFromObjValue(oTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetObjectGroup");
		return objectGroup;
	}
	
	/*
	 * Retrieve fresh attribute.
	 */
	public Boolean okvAttrGetFresh()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetFresh");
	
		OKVTag fTag = OKVTag.FRESH;
		int firstElem = 0;
		
		// Validate that it is possible to get a fresh attribute
		// from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(fTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(fTag, firstElem);
		Boolean b = getBoolValueFromObjValue(fTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetFresh");
		return b;
	}
	
	/*
	 * Retrieve link attribute.
	 */
	public OKVLink okvAttrGetLink(int elemIndex)
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetLink");
	
		OKVTag ltag = OKVTag.LINK;
		
		// Validate that it is possible to get a link attribute
		// from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(ltag, this);
		logger.fine("Successfully validated the TTLV.");
		
		OKVTTLV vttlv = getAttrTTLV(ltag, elemIndex);
		if (vttlv == null) {
			return null;
		}
		
 		OKVLinkImpl link = new OKVLinkImpl();
			
 		OKVTag ltTag = OKVTag.LINK_TYPE;
		OKVTTLV lttlv = vttlv.okvTTLVGetFirstChildByTag(ltTag);
		if (lttlv != null) {
			link.setLinkType(getEnumValueFromObjValue(ltTag, 
					lttlv.okvTTLVGetValue()));
		}
			
		OKVTag oTag = OKVTag.LINKED_OBJECT_IDENTIFIER;
		OKVTTLV ottlv = vttlv.okvTTLVGetFirstChildByTag(oTag);
		if (ottlv != null) {
			link.setObjId(getStrValueFromObjValue(oTag, ottlv.okvTTLVGetValue()));
		}

		logger.exiting(CLASS_NAME, "okvAttrGetLink");
		return link;
	}
	
	/*
	 * Retrieve contact info attribute.
	 */
	public String okvAttrGetContactInfo()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetContactInfo");
	
		OKVTag ctag = OKVTag.CONTACT_INFORMATION;
		int firstElem = 0;
		
		// Validate that it is possible to get a contact info attribute
		// from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(ctag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(ctag, firstElem);
		String s = getStrValueFromObjValue(ctag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetContactInfo");
		return s;
	}
		
	/*
	 * Retrieve last change date attribute.
	 */
	public Date okvAttrGetLastChangeDate()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetLastChangeDate");
	
		OKVTag dTag = OKVTag.LAST_CHANGE_DATE;
		int firstElem = 0;
		
		// Validate that it is possible to get a last change date
		// attribute from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(dTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(dTag, firstElem);
		Date d = getDateValueFromObjValue(dTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetLastChangeDate");
		return d;
	}
	
	/*
	 * Retrieve extractable attribute.
	 */
	public Boolean okvAttrGetExtractable()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetExtractable");
	
		OKVTag fTag = OKVTag.EXTRACTABLE;
		int firstElem = 0;
		
		// Validate that it is possible to get a extractable attribute
		// from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(fTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(fTag, firstElem);
		Boolean b = getBoolValueFromObjValue(fTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetExtractable");
		return b;
	}
	
	/*
	 * Retrieve never extractable attribute.
	 */
	public Boolean okvAttrGetNeverExtractable()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvAttrGetNeverExtractable");
	
		OKVTag fTag = OKVTag.NEVER_EXTRACTABLE;
		int firstElem = 0;
		
		// Validate that it is possible to get a never extractable attribute
		// from this TTLV.
		OKVValidator.validateAttrTypeWithTTLVStruct(fTag, this);
		logger.fine("Successfully validated the TTLV.");
		
		Object value = getAttr(fTag, firstElem);
		Boolean b = getBoolValueFromObjValue(fTag, value);
		
		logger.exiting(CLASS_NAME, "okvAttrGetNeverExtractable");
		return b;
	}
	
	/*
	 * Retrieve an attribute at the specified index.
	 *
	 * Input Parameters:
	 * 		int elemIndex: index in the list where the attribute 
	 * 			object is expected to be present.
	 */
	public OKVAttribute okvGetAttributeObject(int elemIndex) 
		throws OKVException {
		// Finds the first ATTRIBUTE child at or after elemIndex. The element index returned is
		// that child's real position, which may be past elemIndex, so a caller can continue from
		// it plus one. A missing ATTRIBUTE_INDEX counts as index 0.
		logger.entering(CLASS_NAME, "okvGetAttributeObject");

		OKVTag aTag = OKVTag.ATTRIBUTE;
		OKVTTLV attlv = this.okvTTLVGetChildByTag(aTag, elemIndex);
		
		if (attlv == null) {
			throw new OKVInvalidTTLVException("TTLV is invalid. Attribute not found.");
		}
			
		OKVTag nTag = OKVTag.ATTRIBUTE_NAME;
		OKVTTLV nttlv = attlv.okvTTLVGetFirstChildByTag(nTag);
		if (nttlv == null) {
			throw new OKVInvalidTTLVException("TTLV is invalid. Error while " 
					+ "obtaining the attribute name");
		}
		
		OKVAttributeImpl attr = new OKVAttributeImpl();
		attr.setAttributeName(getStrValueFromObjValue(nTag, nttlv.okvTTLVGetValue()));
		attr.setAttrTTLV(attlv);
		
		OKVTag iTag = OKVTag.ATTRIBUTE_INDEX;
		OKVTTLV ittlv = attlv.okvTTLVGetFirstChildByTag(iTag);
		if (ittlv != null) {
			attr.setAttrIndex(getIntValueFromObjValue(OKVTag.ATTRIBUTE_INDEX, 
					ittlv.okvTTLVGetValue()));
		} else {
			attr.setAttrIndex(0);
		}
			

		OKVTTLV vttlv = attlv.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_VALUE);
		if (vttlv != null) {
			attr.setAttrType(vttlv.okvTTLVGetType());
		}
		
		attr.setElemIndex(attlv.getElementIndex());	
		
		logger.exiting(CLASS_NAME, "okvGetAttributeObject");
		return attr;
	}
			
	/**
	 * Builds name, index and value in that order under a new ATTRIBUTE structure. The value's
	 * class must match the given type. An empty String or empty byte array throws, since
	 * createTTLV rejects a derived length of 0.
	 */
	private OKVTTLV okvCustAddAttr(String name, int attrIndex, OKVType type, 
			Object value) throws OKVException {

		OKVTTLV attlv = this.addAttr(OKVTag.ATTRIBUTE, null);

		attlv.addAttrToObj(OKVTag.ATTRIBUTE_NAME, name);

		attlv.addAttrToObj(OKVTag.ATTRIBUTE_INDEX, Integer.valueOf(attrIndex));
	
		attlv.addAttrToObj(OKVTag.ATTRIBUTE_VALUE, type, value);
	
		return attlv;
	}

	/*
	 * Add BigInteger type custom attribute to this TTLV.
	 */
	public OKVTTLV okvCustomAttrAddBigInteger(String name, int attrIndex, BigInteger value)
			throws OKVException {

		logger.entering(CLASS_NAME, "okvCustomAttrAddBigInteger");
			
		// Validate the mandatory arguments.
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_NAME.getName(), name);
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_VALUE.getName(), value);
		OKVTTLV attlv = this.okvCustAddAttr(name, attrIndex, 
				OKVType.BIG_INTEGER, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrAddBigInteger");			
		return attlv;
	}
	
	/*
	 * Add Integer type custom attribute to this TTLV.
	 */
	public OKVTTLV okvCustomAttrAddInteger(String name, int attrIndex, Integer value) 
			throws OKVException {

		logger.entering(CLASS_NAME, "okvCustomAttrAddInteger");
	
		// Validate the mandatory arguments.
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_NAME.getName(), name);
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_VALUE.getName(), value);
		OKVTTLV attlv = this.okvCustAddAttr(name, attrIndex, OKVType.INTEGER, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrAddInteger");
		return attlv;
	}

	/*
	 * Add Long type custom attribute to this TTLV.
	 */
	public OKVTTLV okvCustomAttrAddLongInteger(String name, int attrIndex, Long value) 
			throws OKVException {

		logger.entering(CLASS_NAME, "okvCustomAttrAddLongInteger");
	
		// Validate the mandatory arguments.
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_NAME.getName(), name);
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_VALUE.getName(), value);
		OKVTTLV attlv = this.okvCustAddAttr(name, attrIndex, 
				OKVType.LONG_INTEGER, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrAddLongInteger");
		
		return attlv;
	}

	/*
	 * Add Enumeration type custom attribute to this TTLV.
	 */
	public OKVTTLV okvCustomAttrAddEnum(String name, int attrIndex, int value) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrAddEnum");
			
		// Validate the mandatory arguments.
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_NAME.getName(), name);
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_VALUE.getName(), value);
		OKVTTLV attlv = this.okvCustAddAttr(name, attrIndex, OKVType.ENUMERATION, 
				value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrAddEnum");

		return attlv;
	}

	/*
	 * Add Boolean type custom attribute to this TTLV.
	 */
	public OKVTTLV okvCustomAttrAddBoolean(String name, int attrIndex, Boolean value) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrAddBoolean");
			
		// Validate the mandatory arguments.
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_NAME.getName(), name);
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_VALUE.getName(), value);
		OKVTTLV attlv = this.okvCustAddAttr(name, attrIndex, OKVType.BOOLEAN, 
				value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrAddBoolean");
		return attlv;
	}

	/*
	 * Add Text String type custom attribute to this TTLV.
	 */
	public OKVTTLV okvCustomAttrAddTextString(String name, int attrIndex, String value) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrAddTextString");
			
		// Validate the mandatory arguments.
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_NAME.getName(), name);
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_VALUE.getName(), value);
		OKVTTLV attlv = this.okvCustAddAttr(name, attrIndex, 
				OKVType.TEXT_STRING, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrAddTextString");
		return attlv;
	}

	/*
	 * Add Byte String type custom attribute to this TTLV.
	 */
	public OKVTTLV okvCustomAttrAddByteString(String name, int attrIndex, byte[] value) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrAddByteString");
			
		// Validate the mandatory arguments.
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_NAME.getName(), name);
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_VALUE.getName(), value);
		OKVTTLV attlv = this.okvCustAddAttr(name, attrIndex, 
				OKVType.BYTE_STRING, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrAddByteString");
		return attlv;
	}

	/*
	 * Add Date/Time type custom attribute to this TTLV.
	 */
	public OKVTTLV okvCustomAttrAddDateTime(String name, int attrIndex, Date value) 
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrAddDateTime");
			
		// Validate the mandatory arguments.
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_NAME.getName(), name);
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_VALUE.getName(), value);
		OKVTTLV attlv = this.okvCustAddAttr(name, attrIndex,            
				OKVType.DATE_TIME, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrAddDateTime");
		return attlv;
	}

	/*
	 * Add Interval type custom attribute to this TTLV.
	 */
	public OKVTTLV okvCustomAttrAddInterval(String name, int attrIndex, int value)
			throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrAddInterval");
			
		// Validate the mandatory arguments.
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_NAME.getName(), name);
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_VALUE.getName(), value);
		OKVTTLV attlv = this.okvCustAddAttr(name, attrIndex,           
				OKVType.INTERVAL, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrAddInterval");				
		return attlv;
	}

	/*
	 * Add Structure type custom attribute to this TTLV.
	 */
	@SuppressWarnings("unchecked")
	public OKVTTLV okvCustomAttrAddStructure(String name, int attrIndex, OKVTTLV value)
		throws OKVException {

		logger.entering(CLASS_NAME, "okvCustomAttrAddStructure");
		
		// Validate the mandatory arguments.
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_NAME.getName(), name);
		OKVValidator.validateMandatoryAttribute(
				OKVTag.ATTRIBUTE_VALUE.getName(), value);
		Object structValue = value.okvTTLVGetValue();
		if (structValue == null || !(structValue instanceof List)) {
			
			throw new OKVInvalidArgumentException("Invalid attribute value.");
		}
		// The ATTRIBUTE_VALUE is created as an empty structure and filled below from the given
		// structure's children.
		OKVTTLV attlv = this.okvCustAddAttr(name, attrIndex, OKVType.STRUCTURE, null);
		
		OKVTTLV vttlv = attlv.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_VALUE);
		if (vttlv == null) {
			throw new OKVInvalidAttrValueException("Attribute Value TTLV not found.");
		}
		
		// Copy the children of the given structure into the attribute value.
		List<OKVTTLV> childList = (ArrayList<OKVTTLV>) value.okvTTLVGetValue();
		// Children are appended by reference with addChild. They stay in the source list as well,
		// keep their old parent link, and are not counted into the cached lengths. An empty source
		// list gives an empty ATTRIBUTE_VALUE.
		if (childList != null && !childList.isEmpty()) {
			for (OKVTTLV child : childList) {
				vttlv.addChild(child);
			}
		}
		
		logger.exiting(CLASS_NAME, "okvCustomAttrAddStructure");
		

		return attlv;
	}

	/*
	 * Get attribute index of this TTLV.
	 */
	public Integer okvCustomAttrGetAttrIndex()
		throws OKVException {
		// A missing ATTRIBUTE_INDEX counts as 0. The value must be an Integer; ATTRIBUTE_VALUE
		// appears only in the error message.
		logger.entering(CLASS_NAME, "okvCustomAttrGetAttrIndex");
				
		OKVTTLV rttlv = this.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_INDEX);
		if (rttlv == null) {
			return 0;
		}
		Integer index = getIntValueFromObjValue(OKVTag.ATTRIBUTE_VALUE, 
					rttlv.okvTTLVGetValue());
			
		logger.exiting(CLASS_NAME, "okvCustomAttrGetAttrIndex");
		
		return index;
	}
	
	/*
	 * Get attribute name of this TTLV.
	 */
	public String okvCustomAttrGetName()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrGetName");
				
		OKVTTLV rttlv = this.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_NAME);
		if (rttlv == null) {
			return null;
		}

		String name = 	getStrValueFromObjValue(OKVTag.ATTRIBUTE_NAME, 
					rttlv.okvTTLVGetValue());
		logger.exiting(CLASS_NAME, "okvCustomAttrGetName");				
		return name;
	}
	
	/*
	 * Retrieve BigInteger type attribute from this TTLV.
	 */
	public BigInteger okvCustomAttrGetBigInteger()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrGetBigInteger");
		
		int firstElem = 0;
		OKVTag avTag = OKVTag.ATTRIBUTE_VALUE;
		
		// The value is returned as stored, and null passes through.
		Object value = getAttr(avTag, firstElem);
		if (value == null || value instanceof BigInteger) {
			logger.exiting(CLASS_NAME, "okvCustomAttrGetBigInteger");
			return (BigInteger) value;	
		}
 		
 		throw new OKVInvalidAttrValueException("Attribute value is not of Big Integer type.");
	}

	/*
	 * Retrieve Integer type attribute from this TTLV.
	 */
	public Integer okvCustomAttrGetInteger()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrGetInteger");
		
		int firstElem = 0;
		OKVTag avTag = OKVTag.ATTRIBUTE_VALUE;
		
		Object value = getAttr(avTag, firstElem);
					
		Integer i = getIntValueFromObjValue(avTag, value);
		logger.exiting(CLASS_NAME, "okvCustomAttrGetInteger");
		return i;
	}
	
	/*
	 * Retrieve Long Integer type attribute from this TTLV.
	 */
	public Long okvCustomAttrGetLongInteger()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrGetLongInteger");
		
		int firstElem = 0;
		OKVTag avTag = OKVTag.ATTRIBUTE_VALUE;
		
		Object value = getAttr(avTag, firstElem);
		
		Long lv = getLongValueFromObjValue(avTag, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrGetLongInteger");
		
		return lv;
	}
	
	/*
	 * Retrieve Enumeration type attribute from this TTLV.
	 */
	public Integer okvCustomAttrGetEnum()
		throws OKVException {
		// Returns the raw Integer, not an OKVTagEnum.
		logger.entering(CLASS_NAME, "okvCustomAttrGetEnum");
		
		int firstElem = 0;
		OKVTag avTag = OKVTag.ATTRIBUTE_VALUE;
		
		Object value = getAttr(avTag, firstElem);
				
		Integer te = getIntValueFromObjValue(avTag, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrGetEnum");
		return te;
	}
	
	/*
	 * Retrieve Boolean type attribute from this TTLV.
	 */
	public Boolean okvCustomAttrGetBoolean()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrGetBoolean");
		
		int firstElem = 0;
		OKVTag avTag = OKVTag.ATTRIBUTE_VALUE;
		
		Object value = getAttr(avTag, firstElem);
		
		Boolean b = getBoolValueFromObjValue(avTag, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrGetBoolean");
		
		return b;	
	}
	
	/*
	 * Retrieve Text String type attribute from this TTLV.
	 */
	public String okvCustomAttrGetTextString()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrGetTextString");
		
		int firstElem = 0;
		OKVTag avTag = OKVTag.ATTRIBUTE_VALUE;
		
		Object value = getAttr(avTag, firstElem);
		
		String s = getStrValueFromObjValue(avTag, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrGetTextString");
		return s;	
	}
	
	/*
	 * Retrieve Byte String type attribute from this TTLV.
	 */
	public byte [] okvCustomAttrGetByteString()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrGetByteString");
		
		int firstElem = 0;
		
		Object value = getAttr(OKVTag.ATTRIBUTE_VALUE, firstElem);
		
		if (value == null || value instanceof byte []) {
			logger.exiting(CLASS_NAME, "okvCustomAttrGetByteString");
			return (byte []) value;	
		}
		
		throw new OKVInvalidAttrValueException("Attribute value is not of type byte array.");
	}

	/*
	 * Retrieve the Dat/Time type attribute from this TTLV.
	 */
	public Date okvCustomAttrGetDateTime()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrGetDateTime");
		
		int firstElem = 0;
		OKVTag avTag = OKVTag.ATTRIBUTE_VALUE;
		
		Object value = getAttr(avTag, firstElem);
		
		Date d = getDateValueFromObjValue(avTag, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrGetDateTime");
		return d;	
	}

	/*
	 * Retrieve the Interval type attribute from this TTLV.
	 */
	public Integer okvCustomAttrGetInterval()
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrGetInterval");
		
		int firstElem = 0;
		OKVTag avTag = OKVTag.ATTRIBUTE_VALUE;
		
		Object value = getAttr(avTag, firstElem);
		
		Integer i = getIntValueFromObjValue(avTag, value);
		
		logger.exiting(CLASS_NAME, "okvCustomAttrGetInterval");
		return i;	
	}

	/*
	 * Retrieve the Structure type attribute from this TTLV.
	 */
	public OKVTTLV okvCustomAttrGetStructure()
		throws OKVException {
		// Returns the ATTRIBUTE_VALUE node itself, so its children are live and changing them
		// alters this tree.
		logger.entering(CLASS_NAME, "okvCustomAttrGetStructure");
		
		int firstElem = 0;
		
		OKVTTLV value = getAttrTTLV(OKVTag.ATTRIBUTE_VALUE, firstElem);
			
		logger.exiting(CLASS_NAME, "okvCustomAttrGetStructure");
		return value;	
	}

	/**
	 * Scans children from elemIndex and returns the first matching custom attribute, one whose
	 * name starts with "x-" or "y-". By name, the match is an exact, case-sensitive String
	 * comparison. By type, the ATTRIBUTE_VALUE child's type must equal the given one. Any other
	 * flag value matches nothing and yields null.
	 */
	private OKVTTLV okvCustAttrUniGet(String name, int elemIndex,
			OKVType type, int flag) {
		logger.entering(CLASS_NAME, "okvCustAttrUniGet");
		
		OKVTTLV ttlv = this.okvTTLVGetChild(elemIndex);
		while (ttlv != null) {
			// Children that are not custom ATTRIBUTE structures, standard attributes included, are
			// skipped.
			if (ttlv.isCustomAttributeTTLV()) {
				if (flag == OKVTTLV.okvCustomAttributeGetByName) {
					OKVTTLV nttlv = ttlv.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_NAME);
					if (nttlv != null) {
						String attrName = (String) nttlv.okvTTLVGetValue();
						// The name is non-null here, because isCustomAttributeTTLV has already
						// tested its prefix.
						if (attrName.equals(name)) {
							return ttlv;
						}
					}
				} else if (flag == OKVTTLV.okvCustomAttributeGetByType) {
					OKVTTLV vttlv = ttlv.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_VALUE);
					if ((vttlv != null) && (type == vttlv.okvTTLVGetType())) {
						return ttlv;
					}
				}
			}
			++elemIndex;
			ttlv = this.okvTTLVGetChild(elemIndex);
		}
		
		logger.exiting(CLASS_NAME, "okvCustAttrUniGet");
		return null;		
	}
	
	/*
	 * Get custom attribute by name from this TTLV.
	 */
	public OKVAttribute okvCustomAttrGetByName(String name, int elemIndex)
		throws OKVException {
		logger.entering(CLASS_NAME, "okvCustomAttrGetByName");
		
		OKVTTLV attlv = okvCustAttrUniGet(name, elemIndex, null, OKVTTLV.okvCustomAttributeGetByName);
		
		OKVAttributeImpl attr = new OKVAttributeImpl();
		if (attlv == null) {
			return null;
		}
		
		attr.setAttributeName(name);
		// The element index is where the match was found, so a further search can start at it plus
		// one.
		attr.setElemIndex(attlv.getElementIndex());
		attr.setAttrTTLV(attlv);
		
		attr.setAttrIndex(attlv.okvCustomAttrGetAttrIndex());

		OKVTTLV vttlv = attlv.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_VALUE);
		if (vttlv != null) {
			attr.setAttrType(vttlv.okvTTLVGetType());
		}
		
		logger.exiting(CLASS_NAME, "okvCustomAttrGetByName");
		return attr;
	}

	/*
	 * Get custom attribute by type using this TTLV.
	 */
	public OKVAttribute okvCustomAttrGetByType(OKVType type, int elemIndex)
		throws OKVException {
		// Same search by value type. The type set on the result is the one asked for, which equals
		// the stored type on any match.
		logger.entering(CLASS_NAME, "okvCustomAttrGetByType");

		OKVTTLV ttlv = okvCustAttrUniGet(null, elemIndex, type, OKVTTLV.okvCustomAttributeGetByType);
		
		OKVAttributeImpl attr = new OKVAttributeImpl();
		
		if (ttlv == null) {
			return null;
		}
		
		OKVTTLV nttlv = ttlv.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_NAME);
		if (nttlv != null) {
			Object value = nttlv.okvTTLVGetValue();
			if (value != null) {	
				attr.setAttributeName((String)value);
			}
		}
		attr.setElemIndex(ttlv.getElementIndex());	
		attr.setAttrTTLV(ttlv);
		
		attr.setAttrIndex(ttlv.okvCustomAttrGetAttrIndex());
		attr.setAttrType(type);

		logger.exiting(CLASS_NAME, "okvCustomAttrGetByType");
		return attr;
	}
	
	
	/* Getters and setters */
	public OKVTag getKmipTag() {
		return kmipTag;
	}

	public void setKmipTag(OKVTag kmipTag) {
		this.kmipTag = kmipTag;
	}
	
	public OKVTag okvTTLVGetTag() {
		return this.getKmipTag();
	}
	
	public void setTag(OKVTag tag) {
		this.setKmipTag(tag);
	}

	public OKVType okvTTLVGetType() {
		return kmipType;
	}

	public void setKmipType(OKVType type) {
		this.kmipType = type;
	}

	public int okvTTLVGetLen() {
		return length;
	}

	/**
	 * Sets only this node; ancestor lengths are not updated.
	 */
	public void setLength(int length) {
		this.length = length;
	}

	public Object okvTTLVGetValue() {
		return value;
	}

	/**
	 * The length is not recomputed. Replace a value only with one of the same encoded size, as
	 * addBatchItemToTTLVMessage does with the batch count.
	 */
	public void setValue(Object value) {
		this.value = value;
	}
	
	public OKVTTLV getParent() {
		return parent;
	}

	/**
	 * Sets only the link. The parent's child list and the ancestor lengths are left as they were.
	 */
	public void setParent(OKVTTLV parent) {
		this.parent = parent;
	}
}
