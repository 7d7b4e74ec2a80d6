package oracle.okv.kmip;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.logging.Logger;

/**
 * The KMIP 1.1 item types with their type byte, and the encoding of an item value of each type.
 * Values are big-endian and unpadded here; the padding to a multiple of 8 bytes is OKVTTLV's.
 * <p>
 * The Java class each type holds: INTEGER and INTERVAL an Integer, LONG_INTEGER a Long,
 * BIG_INTEGER a BigInteger, ENUMERATION an Integer (written from an OKVTagEnum or an Integer),
 * BOOLEAN a Boolean, TEXT_STRING a String, BYTE_STRING a byte[], DATE_TIME a java.util.Date sent
 * as seconds since 1970, STRUCTURE a list of OKVTTLV.
 */
public enum OKVType {
    STRUCTURE ("Structure", (byte) 0x01),
    INTEGER ("Integer", (byte) 0x02),
    LONG_INTEGER ("Long Integer", (byte) 0x03),
    BIG_INTEGER ("Big Integer", (byte) 0x04),
    ENUMERATION ("Enumeration", (byte) 0x05),
    BOOLEAN ("Boolean", (byte) 0x06),
    TEXT_STRING ("Text String", (byte) 0x07),
    BYTE_STRING ("Byte String", (byte) 0x08),
    DATE_TIME ("Date-Time", (byte) 0x09),
    INTERVAL ("Interval", (byte) 0x0A);

    public final static String CLASS_NAME = OKVType.class.getName();
    public final static Logger logger = Logger.getLogger(CLASS_NAME);

    private final String name;
    private final byte typ;

    private OKVType(String name, byte typ) {
        this.name = name;
        this.typ = typ;
    }

    public String getName() { return this.name; }

    /**
     * @return the type byte written after the tag
     */
    public byte getTyp() { return this.typ; }

    /**
     * Returns the type of a type byte, or null if no type has it.
     *
     * @param typ the type byte
     * @return the type
     */
    public static OKVType getOKVType(byte typ) {
        for (OKVType t : OKVType.values()) {
            if (t.typ == typ) {
                return t;
            }
        }
        logger.severe("Unable to find OKVType object for type value : " + typ);
        return null;
    }

    /**
     * Encodes a value of this type, big-endian and without padding. A BIG_INTEGER is
     * sign-extended to the next multiple of 8 bytes, the length OKVTTLV.createTTLV gives it.
     *
     * @param value the value, of the class this type holds
     * @return the value bytes
     */
    public byte[] getBytes(Object value) {
        logger.entering(CLASS_NAME, "getBytes: type=" + name);
        byte[] out;
        switch (this) {
        case INTEGER:
        case INTERVAL:
        case ENUMERATION:
            int i = (value instanceof OKVTagEnum) ? ((OKVTagEnum) value).getEnum()
                    : ((Number) value).intValue();
            out = ByteBuffer.allocate(4).putInt(i).array();
            break;
        case LONG_INTEGER:
            out = ByteBuffer.allocate(8).putLong(((Number) value).longValue()).array();
            break;
        case DATE_TIME:
            out = ByteBuffer.allocate(8).putLong(((Date) value).getTime() / 1000).array();
            break;
        case BOOLEAN:
            out = ByteBuffer.allocate(8).putLong(((Boolean) value) ? 1 : 0).array();
            break;
        case BIG_INTEGER:
            byte[] b = ((BigInteger) value).toByteArray();
            out = new byte[(b.length + 7) & ~7];
            Arrays.fill(out, 0, out.length - b.length, (byte) (b[0] < 0 ? 0xFF : 0));
            System.arraycopy(b, 0, out, out.length - b.length, b.length);
            break;
        case TEXT_STRING:
            out = ((String) value).getBytes(StandardCharsets.UTF_8);
            break;
        case BYTE_STRING:
            out = (byte[]) value;
            break;
        default:
            throw new IllegalArgumentException("No value encoding for type " + name);
        }
        logger.exiting(CLASS_NAME, "getBytes");
        return out;
    }

    /**
     * Decodes a value of this type from length bytes at offset.
     *
     * @param bytes the message bytes
     * @param offset where the value starts
     * @param length the unpadded value length
     * @return the value, of the class this type holds
     */
    public Object getObject(byte[] bytes, int offset, int length) {
        logger.entering(CLASS_NAME, "getObject: type=" + name);
        ByteBuffer buf = ByteBuffer.wrap(bytes, offset, length);
        Object out;
        switch (this) {
        case INTEGER:
        case INTERVAL:
        case ENUMERATION:
            out = buf.getInt();
            break;
        case LONG_INTEGER:
            out = buf.getLong();
            break;
        case DATE_TIME:
            out = new Date(buf.getLong() * 1000);
            break;
        case BOOLEAN:
            out = buf.getLong() != 0;
            break;
        case BIG_INTEGER:
            out = new BigInteger(Arrays.copyOfRange(bytes, offset, offset + length));
            break;
        case TEXT_STRING:
            out = new String(bytes, offset, length, StandardCharsets.UTF_8);
            break;
        case BYTE_STRING:
            out = Arrays.copyOfRange(bytes, offset, offset + length);
            break;
        default:
            throw new IllegalArgumentException("No value decoding for type " + name);
        }
        logger.exiting(CLASS_NAME, "getObject");
        return out;
    }
}
