/*
 * Each test builds one item under the same tag with createTTLV or createTTLVStruct and encodes it
 * with printTTLVtoBinary. It compares the bytes with the expected hex, then parses them into a
 * fresh OKVTTLV and checks the tag, type and value. Expected strings are grouped as tag, type,
 * length and value. They show that the length field counts the unpadded bytes, while the value is
 * padded with zeros to a multiple of eight.
 */
package oracle.okv.kmip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.junit.Test;

/**
 * The TTLV codec against the encoding examples of the KMIP 1.1 specification (tag 42 00 20).
 */
public class OKVTTLVCodecTest {

    private static final OKVTag TAG = OKVTag.COMPROMISE_DATE; // 42 00 20

    /** Encodes one item, checks its wire form, and returns the item parsed back from it. */
    private static OKVTTLV roundTrip(OKVTTLV ttlv, String hex) {
        byte[] wire = ttlv.printTTLVtoBinary();
        // printHexBinary yields uppercase hex with no separators, so expected strings must be
        // written in uppercase; their spaces are only for reading and are removed before
        // comparing.
        assertEquals(hex.replace(" ", ""), DatatypeConverter.printHexBinary(wire));
        OKVTTLV parsed = new OKVTTLV();
        parsed.parseBinaryToTTLV(wire);
        assertEquals(TAG, parsed.okvTTLVGetTag());
        assertEquals(ttlv.okvTTLVGetType(), parsed.okvTTLVGetType());
        return parsed;
    }

    /**
     * Callers compare through assertEquals(Object, Object), so the parsed value must have the same
     * boxed class as the written one: Integer for INTEGER, Long for LONG_INTEGER, BigInteger for
     * BIG_INTEGER.
     */
    private static Object roundTrip(OKVType type, Object value, String hex) {
        return roundTrip(OKVTTLV.createTTLV(TAG, type, value), hex).okvTTLVGetValue();
    }

    @Test
    public void numbersEncodeBigEndianPaddedToEightBytes() {
        // The int 8 fills four bytes (00000008) and four zero bytes pad it to eight, while the
        // length field still says 4.
        assertEquals(8, roundTrip(OKVType.INTEGER, 8, "420020 02 00000004 0000000800000000"));
        assertEquals(123456789000000000L, roundTrip(OKVType.LONG_INTEGER,
                123456789000000000L, "420020 03 00000008 01B69B4BA5749200"));
        BigInteger big = new BigInteger("1234567890000000000000000000");
        assertEquals(big, roundTrip(OKVType.BIG_INTEGER, big,
                "420020 04 00000010 0000000003FD35EB6BC2DF4618080000"));
        assertEquals(864000, roundTrip(OKVType.INTERVAL, 864000,
                "420020 0A 00000004 000D2F0000000000"));
    }

    @Test
    public void enumerationIsWrittenFromIntegerOrTagEnumAndReadAsInteger() {
        // An enumeration written from an Integer or from an OKVTagEnum reads back as the plain
        // integer, so the second case compares against getEnum() rather than the constant.
        assertEquals(255, roundTrip(OKVType.ENUMERATION, 255, "420020 05 00000004 000000FF00000000"));
        assertEquals(OKVTagEnum.OPERATION_QUERY.getEnum(), roundTrip(OKVType.ENUMERATION,
                OKVTagEnum.OPERATION_QUERY, "420020 05 00000004 0000001800000000"));
    }

    @Test
    public void booleanStringsAndDateTime() {
        assertEquals(true, roundTrip(OKVType.BOOLEAN, true, "420020 06 00000008 0000000000000001"));
        assertEquals("Hello World", roundTrip(OKVType.TEXT_STRING, "Hello World",
                "420020 07 0000000B 48656C6C6F20576F726C640000000000"));
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) roundTrip(OKVType.BYTE_STRING,
                new byte[] {1, 2, 3}, "420020 08 00000003 0102030000000000"));
        // DATE_TIME carries whole seconds: 1205495800000 ms / 1000 = 1205495800 = 0x47DA67F8,
        // stored in an eight-byte field, so a Date with milliseconds would not round-trip.
        Date date = new Date(1205495800000L); // 2008-03-14 11:56:40 GMT
        assertEquals(date, roundTrip(OKVType.DATE_TIME, date, "420020 09 00000008 0000000047DA67F8"));
    }

    @Test
    public void structureHoldsItsChildren() {
        OKVTTLV struct = OKVTTLV.createTTLVStruct(TAG);
        OKVTTLV.createTTLVinStruct(OKVTag.APPLICATION_SPECIFIC_INFORMATION, OKVType.ENUMERATION, Integer.valueOf(254), struct);
        OKVTTLV.createTTLVinStruct(OKVTag.ARCHIVE_DATE, OKVType.INTEGER, Integer.valueOf(255), struct);
        // Structure length 0x20 = 32: each child takes 3 tag bytes, 1 type byte, 4 length bytes
        // and 8 padded value bytes, which is 16, and there are two. Children are encoded and
        // parsed back in the order they were added.
        List<OKVTTLV> children = roundTrip(struct, "420020 01 00000020 420004 05 00000004 000000FE00000000"
                + " 420005 02 00000004 000000FF00000000").getChildren();
        assertEquals(2, children.size());
        assertEquals(OKVTag.APPLICATION_SPECIFIC_INFORMATION, children.get(0).okvTTLVGetTag());
        assertEquals(254, children.get(0).okvTTLVGetValue());
        assertEquals(255, children.get(1).okvTTLVGetValue());
    }
}
