package kmipserver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * STAND-IN part: the KMIP 1.1 attribute rules shared by the attribute operations, Locate and
 * Re-key of the stand-in KMIP server used to test the client library without the real key vault
 * server. It also reads the two forms in which the client sends an attribute: an ATTRIBUTE
 * structure (ATTRIBUTE_NAME, ATTRIBUTE_INDEX, ATTRIBUTE_VALUE), or a bare node named after its tag
 * (a NAME structure, an OBJECT_GROUP text string...).
 */
final class AttributeRules {

    /**
     * Attributes KMIP 1.1 says always have a value and a client may not set: never added,
     * modified or deleted by a client.
     */
    static final Set<String> ALWAYS_PRESENT = names(OKVTag.UNIQUE_IDENTIFIER,
            OKVTag.OBJECT_TYPE, OKVTag.CRYPTOGRAPHIC_ALGORITHM, OKVTag.CRYPTOGRAPHIC_LENGTH,
            OKVTag.CRYPTOGRAPHIC_USAGE_MASK, OKVTag.DIGEST, OKVTag.STATE, OKVTag.INITIAL_DATE,
            OKVTag.LAST_CHANGE_DATE);

    /** Attributes KMIP 1.1 allows more than one instance of, besides the custom ones. */
    static final Set<String> MULTI_INSTANCE = names(OKVTag.NAME, OKVTag.CRYPTOGRAPHIC_PARAMETERS,
            OKVTag.DIGITAL_SIGNATURE_ALGORITHM, OKVTag.DIGEST, OKVTag.LINK,
            OKVTag.APPLICATION_SPECIFIC_INFORMATION);

    private AttributeRules() {
    }

    private static Set<String> names(OKVTag... tags) {
        Set<String> out = new HashSet<String>();
        for (OKVTag tag : tags) {
            out.add(tag.getName());
        }
        return out;
    }

    /**
     * @param name an attribute name
     * @return true if an object may have several instances of it
     */
    static boolean isMultiInstance(String name) {
        return MULTI_INSTANCE.contains(name) || name.startsWith("x-");
    }

    /**
     * Refuses a name a client may not use: one that is no KMIP name and lacks the "x-" prefix of
     * client custom attributes ("y-" is for the server's own).
     *
     * @param name the attribute name sent by the client
     * @throws KmipException Invalid Field
     */
    static void checkClientName(String name) throws KmipException {
        if (OKVTag.getKmipTag(name) == null && !name.startsWith("x-")) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Custom attribute name without the x- prefix: " + name);
        }
    }

    /**
     * @param attr an ATTRIBUTE structure or a bare attribute node
     * @return the attribute name, or null for an ATTRIBUTE without one
     */
    static String name(OKVTTLV attr) {
        if (attr.okvTTLVGetTag() != OKVTag.ATTRIBUTE) {
            return attr.okvTTLVGetTag().getName();
        }
        OKVTTLV name = attr.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_NAME);
        return name == null ? null : (String) name.okvTTLVGetValue();
    }

    /**
     * @param attr an ATTRIBUTE structure or a bare attribute node
     * @return the value node (ATTRIBUTE_VALUE, or the bare node itself), or null if none
     */
    static OKVTTLV value(OKVTTLV attr) {
        return attr.okvTTLVGetTag() == OKVTag.ATTRIBUTE
                ? attr.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_VALUE) : attr;
    }

    /**
     * @param value a value node of any tag
     * @return its encoding under the ATTRIBUTE_VALUE tag, as ManagedObject keeps values, so that
     *         two values compare by their bytes
     */
    static byte[] encode(OKVTTLV value) {
        return new OKVTTLV(OKVTag.ATTRIBUTE_VALUE, value.okvTTLVGetType(),
                value.okvTTLVGetLen(), value.okvTTLVGetValue(), null).printTTLVtoBinary();
    }

    /**
     * @param holder a request payload or ATTRIBUTE structure
     * @param tag an Integer tag such as ATTRIBUTE_INDEX or MAXIMUM_ITEMS
     * @return the value of the first child with the tag, or null if none
     */
    static Integer intChild(OKVTTLV holder, OKVTag tag) {
        OKVTTLV child = holder.okvTTLVGetFirstChildByTag(tag);
        return child == null ? null : (Integer) child.okvTTLVGetValue();
    }

    /**
     * @param values the value nodes of every instance of an attribute
     * @param wanted a value node
     * @return true if an instance has the same value
     */
    static boolean contains(Iterable<OKVTTLV> values, OKVTTLV wanted) {
        byte[] w = encode(wanted);
        for (OKVTTLV v : values) {
            if (Arrays.equals(encode(v), w)) {
                return true;
            }
        }
        return false;
    }
}
