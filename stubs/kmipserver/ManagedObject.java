package kmipserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;

/**
 * STAND-IN part: one managed object of the stand-in KMIP server used to test the client library
 * without the real key vault server. It holds the object itself (the KMIP object structure, such
 * as SYMMETRIC_KEY, as a Get returns it) and its attributes by KMIP attribute name ("State",
 * "Cryptographic Length", "x-..."), each name with a list of instances whose position is the
 * attribute index.
 * <p>
 * Values are kept encoded, so every getter returns a fresh TTLV tree that the caller may put into
 * a response or change. An attribute value is an ATTRIBUTE_VALUE node of the attribute's own type;
 * for an enumeration its Java value reads back as an Integer. All methods are synchronized on the
 * object; a handler that checks and then changes it (a state change) holds that lock around both.
 */
public final class ManagedObject {
    public static final String CLASS_NAME = ManagedObject.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /** KMIP attribute names the server itself keeps. */
    public static final String UNIQUE_IDENTIFIER = OKVTag.UNIQUE_IDENTIFIER.getName();
    public static final String OBJECT_TYPE = OKVTag.OBJECT_TYPE.getName();
    public static final String STATE = OKVTag.STATE.getName();

    private final String uid;
    private final OKVTagEnum objectType;
    private byte[] object;
    private final Map<String, List<byte[]>> attributes = new LinkedHashMap<String, List<byte[]>>();

    /**
     * Makes an object with its Unique Identifier and Object Type attributes. It is not in the store
     * until ObjectStore.put.
     *
     * @param uid the unique identifier, from ObjectStore.newUid
     * @param objectType an OKVTagEnum OBJECT_TYPE_* constant
     */
    public ManagedObject(String uid, OKVTagEnum objectType) {
        this.uid = uid;
        this.objectType = objectType;
        setAttribute(UNIQUE_IDENTIFIER, OKVType.TEXT_STRING, uid);
        setAttribute(OBJECT_TYPE, OKVType.ENUMERATION, objectType);
    }

    public String getUid() {
        return uid;
    }

    public OKVTagEnum getObjectType() {
        return objectType;
    }

    /**
     * @return a copy of the object structure (SYMMETRIC_KEY, ...), or null if none was set
     */
    public synchronized OKVTTLV getObject() {
        return object == null ? null : decode(object);
    }

    /**
     * @param value the object structure as a Get returns it (SYMMETRIC_KEY, ...)
     */
    public synchronized void setObject(OKVTTLV value) {
        object = value.printTTLVtoBinary();
    }

    /**
     * @return the State attribute, or null if it has none
     */
    public synchronized OKVTagEnum getState() {
        Integer v = (Integer) getAttributeValue(STATE);
        return v == null ? null : OKVTagEnum.getElemFromTagEnum(OKVTag.STATE.okvTTLVGetTag(), v);
    }

    /**
     * @param state an OKVTagEnum STATE_* constant
     */
    public synchronized void setState(OKVTagEnum state) {
        setAttribute(STATE, OKVType.ENUMERATION, state);
    }

    /**
     * @return the attribute names, in the order they were first set
     */
    public synchronized List<String> getAttributeNames() {
        return new ArrayList<String>(attributes.keySet());
    }

    /**
     * @param name the attribute name
     * @return copies of the ATTRIBUTE_VALUE nodes of every instance, by index; empty if none
     */
    public synchronized List<OKVTTLV> getAttributes(String name) {
        List<OKVTTLV> out = new ArrayList<OKVTTLV>();
        for (byte[] b : instances(name)) {
            out.add(decode(b));
        }
        return out;
    }

    /**
     * @param name the attribute name
     * @return the Java value of the first instance (Integer for an enumeration, a list of
     *         children for a structure), or null if there is none
     */
    public synchronized Object getAttributeValue(String name) {
        List<byte[]> list = instances(name);
        return list.isEmpty() ? null : decode(list.get(0)).okvTTLVGetValue();
    }

    /**
     * Replaces every instance of the attribute by one primitive value.
     *
     * @param name the attribute name
     * @param type the value's type
     * @param value the value, of the class OKVType gives for the type
     */
    public synchronized void setAttribute(String name, OKVType type, Object value) {
        setAttribute(name, OKVTTLV.createTTLV(OKVTag.ATTRIBUTE_VALUE, type, value));
    }

    /**
     * Replaces every instance of the attribute by one value.
     *
     * @param name the attribute name
     * @param value the value node, of any tag (ATTRIBUTE_VALUE, or the attribute's own tag as in
     *        a bare NAME structure); a structure keeps its children
     */
    public synchronized void setAttribute(String name, OKVTTLV value) {
        List<byte[]> list = new ArrayList<byte[]>();
        list.add(encode(value));
        attributes.put(name, list);
    }

    /**
     * Adds an instance of the attribute after the existing ones.
     *
     * @param name the attribute name
     * @param value the value node, as for setAttribute
     * @return the attribute index of the new instance
     */
    public synchronized int addAttribute(String name, OKVTTLV value) {
        List<byte[]> list = attributes.get(name);
        if (list == null) {
            list = new ArrayList<byte[]>();
            attributes.put(name, list);
        }
        list.add(encode(value));
        return list.size() - 1;
    }

    /**
     * Removes one instance; the later instances move down by one index.
     *
     * @param name the attribute name
     * @param index the attribute index
     * @return false if there was no such instance
     */
    public synchronized boolean deleteAttribute(String name, int index) {
        List<byte[]> list = attributes.get(name);
        if (list == null || index < 0 || index >= list.size()) {
            return false;
        }
        list.remove(index);
        if (list.isEmpty()) {
            attributes.remove(name);
        }
        return true;
    }

    /**
     * Builds the ATTRIBUTE structure of one instance, as responses carry it.
     *
     * @param name the attribute name
     * @param index the attribute index
     * @return ATTRIBUTE with ATTRIBUTE_NAME, ATTRIBUTE_INDEX and ATTRIBUTE_VALUE, or null if there
     *         is no such instance
     */
    public synchronized OKVTTLV toAttributeTTLV(String name, int index) {
        List<byte[]> list = instances(name);
        if (index < 0 || index >= list.size()) {
            return null;
        }
        OKVTTLV attr = OKVTTLV.createTTLVStruct(OKVTag.ATTRIBUTE);
        OKVTTLV.createTTLVinStruct(OKVTag.ATTRIBUTE_NAME, name, attr);
        OKVTTLV.createTTLVinStruct(OKVTag.ATTRIBUTE_INDEX, Integer.valueOf(index), attr);
        attr.addToTTLVStruct(decode(list.get(index)));
        return attr;
    }

    /**
     * Adds every attribute of a TEMPLATE_ATTRIBUTE (or any structure of attributes) as a new
     * instance. A child ATTRIBUTE gives its ATTRIBUTE_NAME and ATTRIBUTE_VALUE; any other child,
     * such as a bare NAME or OBJECT_GROUP, is an attribute named after its tag.
     *
     * @param attrs the structure holding the attributes; null adds nothing
     * @throws KmipException Invalid Field for an ATTRIBUTE without name or value, or with a
     *         custom name without the "x-" prefix (AttributeRules.checkClientName)
     */
    public synchronized void addAttributes(OKVTTLV attrs) throws KmipException {
        logger.entering(CLASS_NAME, "addAttributes");
        if (attrs != null) {
            for (OKVTTLV child : attrs.getChildren()) {
                if (child.okvTTLVGetTag() == OKVTag.ATTRIBUTE) {
                    OKVTTLV name = child.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_NAME);
                    OKVTTLV value = child.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_VALUE);
                    if (name == null || value == null) {
                        throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                                "Attribute without name or value");
                    }
                    AttributeRules.checkClientName((String) name.okvTTLVGetValue());
                    addAttribute((String) name.okvTTLVGetValue(), value);
                } else if (child.okvTTLVGetTag() != null) {
                    addAttribute(child.okvTTLVGetTag().getName(), child);
                }
            }
        }
        logger.exiting(CLASS_NAME, "addAttributes");
    }

    private List<byte[]> instances(String name) {
        List<byte[]> list = attributes.get(name);
        return list == null ? Collections.<byte[]>emptyList() : list;
    }

    /**
     * Encodes a value under the ATTRIBUTE_VALUE tag, keeping its type and children.
     */
    private static byte[] encode(OKVTTLV value) {
        return new OKVTTLV(OKVTag.ATTRIBUTE_VALUE, value.okvTTLVGetType(),
                value.okvTTLVGetLen(), value.okvTTLVGetValue(), null).printTTLVtoBinary();
    }

    private static OKVTTLV decode(byte[] bytes) {
        OKVTTLV ttlv = new OKVTTLV();
        ttlv.parseBinaryToTTLV(bytes);
        return ttlv;
    }
}
