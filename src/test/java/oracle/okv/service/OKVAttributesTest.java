/*
 * Each test gets a service from newService(), creates its own keys, runs one or more key
 * operations and reads the results back through Get Attributes. newKey creates an AES-256 key,
 * optionally with a Name, and returns its identifier. nameAttr builds the Attribute structure
 * passed to Add and Modify, and names turns the key's Name instances into "value@index" strings.
 * Attributes are read by position, so tests depend on the response listing attributes in the order
 * they were requested.
 */
package oracle.okv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;
import oracle.okv.response.OKVAttribute;
import oracle.okv.response.OKVAttrsResponse;
import oracle.okv.response.OKVLink;
import oracle.okv.response.OKVName;

import org.junit.Test;

/**
 * Tests revoking, re-keying, reading and writing attributes, and locating keys on the stand-in
 * server.
 */
public class OKVAttributesTest extends OKVServiceBaseTest {

    /**
     * The attribute name string of the Name tag. It selects Names in Get Attributes, fills
     * ATTRIBUTE_NAME in nameAttr and names the attribute to delete.
     */
    private static final String NAME = OKVTag.NAME.getName();

    /** Creates an AES-256 key with the given Name (if any) in the given wallet. */
    private static String newKey(OKVService service, String name, String wallet)
            throws Exception {
        // With no name, attrs stays null and the key is created without template attributes.
        OKVTTLV attrs = null;
        if (name != null) {
            attrs = OKVTTLV.createTTLVStruct(OKVTag.TEMPLATE_ATTRIBUTE);
            attrs.okvAttrAddName(name, null);
        }
        // The wallet argument reads back as the key's Object Group attribute, as getAttributes and
        // locateByNameAndGroup rely on.
        return service.okvCreateKey(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES, 256, 0, attrs,
                wallet).getUid();
    }

    /** A Name attribute for Add (no index) or Modify. */
    private static OKVTTLV nameAttr(String name, Integer index) throws OKVException {
        OKVTTLV attr = OKVTTLV.createTTLVStruct(OKVTag.ATTRIBUTE);
        // Children go in the order name, optional index, then value; Add is sent without an index,
        // and Modify carries the index of the instance to change.
        OKVTTLV.createTTLVinStruct(OKVTag.ATTRIBUTE_NAME, NAME, attr);
        if (index != null) {
            OKVTTLV.createTTLVinStruct(OKVTag.ATTRIBUTE_INDEX, index, attr);
        }
        attr.okvAttrAddName(name, null);
        return attr;
    }

    /** The i-th attribute of a Get Attributes response. */
    private static OKVTTLV attr(OKVAttrsResponse response, int i) throws OKVException {
        // Index i follows the response's attribute order, which matches the order of the names
        // passed to okvGetAttributes.
        return response.getTemplateAttributes().okvGetAttributeObject(i).getAttrTTLV();
    }

    /** The key's Names read back, each as "value@index". */
    private static List<String> names(OKVService service, String uid) throws OKVException {
        OKVAttrsResponse response = service.okvGetAttributes(uid, Collections.singletonList(NAME));
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < response.getAttrsCount(); i++) {
            OKVAttribute a = response.getTemplateAttributes().okvGetAttributeObject(i);
            // Each Name instance is a separate attribute, so every entry holds a single name at
            // position 0. For example, after an Add the list is "x@0", "y@1".
            out.add(a.getAttrTTLV().okvAttrGetName(0).getName() + "@" + a.getAttrIndex());
        }
        return out;
    }

    /**
     * A key revoked for Key Compromise is Compromised with its dates and its reason (code
     * before message) and can be destroyed; one revoked with no message is Deactivated.
     */
    @Test
    public void revokeForKeyCompromise() throws Exception {
        OKVService service = newService();
        String uid = newKey(service, null, "wallet");
        // The key is activated first, so the revoke acts on an Active key.
        service.okvActivate(uid);
        // Drops the milliseconds so the date survives a seconds-only round trip and the equality
        // check below holds. For example, 1205495800123 becomes 1205495800000. It then subtracts
        // one minute, so the Compromise Date set at revoke time is later.
        Date occurred = new Date(System.currentTimeMillis() / 1000 * 1000 - 60000);
        service.okvRevoke(uid, OKVTagEnum.REVOCATION_REASON_CODE_KEY_COMPROMISE, "leaked",
                occurred);
        OKVAttrsResponse r = service.okvGetAttributes(uid, Arrays.asList(
                OKVTag.STATE.getName(), OKVTag.COMPROMISE_DATE.getName(),
                OKVTag.COMPROMISE_OCCURRENCE_DATE.getName(), OKVTag.REVOCATION_REASON.getName()));
        assertEquals(OKVTagEnum.STATE_COMPROMISED, attr(r, 0).okvAttrGetState());
        assertTrue(attr(r, 1).okvAttrGetCompromiseDate().after(occurred));
        assertEquals(occurred, attr(r, 2).okvAttrGetCompromiseOccurrenceDate());
        // The reason is a structure inside the attribute value: its first child is the code and
        // its second the message.
        List<OKVTTLV> reason = attr(r, 3).okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_VALUE)
                .getChildren();
        assertEquals(OKVTag.REVOCATION_REASON_CODE, reason.get(0).okvTTLVGetTag());
        assertEquals("leaked", reason.get(1).okvTTLVGetValue());
        // Destroy must succeed on a Compromised key, and any failure throws and fails the test.
        service.okvDestroy(uid);

        String other = newKey(service, null, "wallet");
        service.okvActivate(other);
        // With no message and no occurrence date, a non-compromise reason leaves the key
        // Deactivated rather than Compromised.
        service.okvRevoke(other, OKVTagEnum.REVOCATION_REASON_CODE_SUPERSEDED, null, null);
        assertEquals(OKVTagEnum.STATE_DEACTIVATED, attr(service.okvGetAttributes(other,
                Collections.singletonList(OKVTag.STATE.getName())), 0).okvAttrGetState());
    }

    /** Re-keying makes a new AES-256 key, linked both ways, activated an offset later. */
    @Test
    public void rekeyActiveKey() throws Exception {
        OKVService service = newService();
        String old = newKey(service, null, "wallet");
        service.okvActivate(old);
        // The offset 3600 is in seconds: the check below expects Activation Date minus Initial
        // Date to equal 3600 * 1000 = 3600000 ms.
        String uid = service.okvRekey(old, 3600, null).getUid();
        assertNotEquals(old, uid);
        assertEquals(256, service.okvGetKey(uid).getKeyLen());
        // The new key must have fresh key material, not a copy of the old key's.
        assertFalse(Arrays.equals(service.okvGetKey(old).getKey(), service.okvGetKey(uid).getKey()));
        OKVAttrsResponse r = service.okvGetAttributes(uid, Arrays.asList(OKVTag.LINK.getName(),
                OKVTag.INITIAL_DATE.getName(), OKVTag.ACTIVATION_DATE.getName()));
        OKVLink link = attr(r, 0).okvAttrGetLink(0);
        assertEquals(OKVTagEnum.LINK_TYPE_REPLACED_OBJECT_LINK, link.getLinkType());
        assertEquals(old, link.getObjId());
        assertEquals(3600000L, attr(r, 2).okvAttrGetActivationDate().getTime()
                - attr(r, 1).okvAttrGetInitialDate().getTime());
        // The old key gets the reverse link, of the Replacement type, pointing at the new key.
        link = attr(service.okvGetAttributes(old, Collections.singletonList(
                OKVTag.LINK.getName())), 0).okvAttrGetLink(0);
        assertEquals(OKVTagEnum.LINK_TYPE_REPLACEMENT_OBJECT_LINK, link.getLinkType());
        assertEquals(uid, link.getObjId());
    }

    /** Get Attributes answers the two attributes named, or every attribute when none is. */
    @Test
    public void getAttributes() throws Exception {
        OKVService service = newService();
        String uid = newKey(service, null, "wallet");
        OKVAttrsResponse r = service.okvGetAttributes(uid, Arrays.asList(
                OKVTag.CRYPTOGRAPHIC_LENGTH.getName(), OKVTag.OBJECT_GROUP.getName()));
        assertEquals(2, r.getAttrsCount());
        assertEquals(Integer.valueOf(256), attr(r, 0).okvAttrGetCryptoLen());
        assertEquals("wallet", attr(r, 1).okvAttrGetObjectGroup());
        // A null name list asks for every attribute. The check below also requires their order to
        // match Get Attribute List.
        r = service.okvGetAttributes(uid, null);
        List<String> all = new ArrayList<String>();
        for (int i = 0; i < r.getAttrsCount(); i++) {
            all.add(r.getTemplateAttributes().okvGetAttributeObject(i).getAttrName());
        }
        assertEquals(service.okvGetAttributeList(uid).getAttrNames(), all);
    }

    /** Get Attribute List answers the names of a created key's attributes. */
    @Test
    public void getAttributeList() throws Exception {
        OKVService service = newService();
        String uid = newKey(service, null, "wallet");
        // containsAll only checks that these names are present; extra attributes and their order
        // are not checked.
        assertTrue(service.okvGetAttributeList(uid).getAttrNames().containsAll(Arrays.asList(
                "Unique Identifier", "Object Type", "Cryptographic Algorithm",
                "Cryptographic Length", "Cryptographic Usage Mask", "Object Group", "State",
                "Initial Date")));
    }

    /** A second Name gets the next index. */
    @Test
    public void addName() throws Exception {
        OKVService service = newService();
        String uid = newKey(service, "j23-first", "wallet");
        // Added without an index, the server assigns the next free one, so the second Name lands
        // at 1.
        service.okvAddAttribute(uid, nameAttr("j23-second", null));
        assertEquals(Arrays.asList("j23-first@0", "j23-second@1"), names(service, uid));
    }

    /** The second Name is modified at its index. */
    @Test
    public void modifyName() throws Exception {
        OKVService service = newService();
        String uid = newKey(service, "j24-first", "wallet");
        service.okvAddAttribute(uid, nameAttr("j24-second", null));
        // Index 1 selects the second Name; the first stays unchanged at index 0.
        service.okvModifyAttribute(uid, nameAttr("j24-changed", 1));
        assertEquals(Arrays.asList("j24-first@0", "j24-changed@1"), names(service, uid));
    }

    /** The second Name is deleted by its index. */
    @Test
    public void deleteName() throws Exception {
        OKVService service = newService();
        String uid = newKey(service, "j25-first", "wallet");
        service.okvAddAttribute(uid, nameAttr("j25-second", null));
        // Deleting by name and index 1 removes only the second instance.
        service.okvDeleteAttribute(uid, NAME, 1);
        assertEquals(Collections.singletonList("j25-first@0"), names(service, uid));
    }

    /**
     * Attributes made with the okvAttrAdd and okvCustomAttrAdd helpers read back; an
     * algorithm's name finds its constant.
     */
    @Test
    public void helperAttributesReadBack() throws Exception {
        OKVService service = newService();
        OKVTTLV attrs = OKVTTLV.createTTLVStruct(OKVTag.TEMPLATE_ATTRIBUTE);
        attrs.okvAttrAddName("j26", OKVTagEnum.NAME_TYPE_URI);
        attrs.okvAttrAddContactInfo("ops desk");
        // Adds a custom text attribute "x-owner" at index 0. It is requested by name below and
        // comes back as the third attribute.
        attrs.okvCustomAttrAddTextString("x-owner", 0, "team a");
        String uid = service.okvCreateKey(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES, 128, 0, attrs,
                "wallet").getUid();
        OKVAttrsResponse r = service.okvGetAttributes(uid, Arrays.asList(NAME,
                OKVTag.CONTACT_INFORMATION.getName(), "x-owner"));
        OKVName name = attr(r, 0).okvAttrGetName(0);
        assertEquals("j26", name.getName());
        assertEquals(OKVTagEnum.NAME_TYPE_URI, name.getNameType());
        assertEquals("ops desk", attr(r, 1).okvAttrGetContactInfo());
        assertEquals("x-owner", r.getTemplateAttributes().okvGetAttributeObject(2).getAttrName());
        // Custom attributes are looked up by name and index, and keep their declared TEXT_STRING
        // type.
        OKVAttribute custom = r.getTemplateAttributes().okvCustomAttrGetByName("x-owner", 0);
        assertEquals(OKVType.TEXT_STRING, custom.getAttrType());
        assertEquals("team a", custom.getAttrTTLV().okvCustomAttrGetTextString());
        // getKmipTagEnum maps a tag number and a value's display name to its OKVTagEnum constant.
        assertEquals(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_ECDH, OKVTagEnum.getKmipTagEnum(
                OKVTag.CRYPTOGRAPHIC_ALGORITHM.okvTTLVGetTag(), "ECDH"));
    }

    /** Locate by Name and by Object Group finds only the matching keys, at most as asked. */
    @Test
    public void locateByNameAndGroup() throws Exception {
        OKVService service = newService();
        String a = newKey(service, "j27-a", "j27-group");
        String b = newKey(service, "j27-b", "j27-group");
        // A key in another group, so the group search must leave it out.
        newKey(service, "j27-c", "j27-other");
        OKVTTLV byName = OKVTTLV.createTTLVStruct(OKVTag.TEMPLATE_ATTRIBUTE);
        byName.okvAttrAddName("j27-a", null);
        // Null for the first three arguments sets no limit or other filter, so only the Name
        // narrows the search. The name must be unique among the service's keys for exactly one
        // match.
        assertEquals(Collections.singletonList(a),
                service.okvLocate(null, null, null, byName).getUids());
        OKVTTLV byGroup = OKVTTLV.createTTLVStruct(OKVTag.TEMPLATE_ATTRIBUTE);
        byGroup.okvAttrAddObjectGroup("j27-group");
        // Compared as sets because the order of located identifiers is not checked.
        assertEquals(new HashSet<String>(Arrays.asList(a, b)),
                new HashSet<String>(service.okvLocate(null, null, null, byGroup).getUids()));
        // The first argument caps the count. Which of the two matches comes back is not fixed, so
        // either is accepted.
        List<String> one = service.okvLocate(1, null, null, byGroup).getUids();
        assertEquals(1, one.size());
        assertTrue(one.get(0).equals(a) || one.get(0).equals(b));
    }
}
