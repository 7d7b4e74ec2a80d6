package kmipserver;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;

/**
 * STAND-IN part: the Re-key operation of the stand-in KMIP server used to test the client library
 * without the real key vault server. Following KMIP 1.1, it makes a replacement for a symmetric
 * key: fresh key material of the same algorithm and length (CreateHandler), the existing key's
 * attributes carried over except those set anew (Unique Identifier, Initial Date set to now,
 * State, Link, the lifecycle dates; Names move from the existing key to the new one), then the
 * Template-Attribute's attributes in place of those of the same name. With an Offset and an
 * Activation Date on the existing key, the new Activation Date is the new Initial Date plus the
 * Offset, and Process Start, Protect Stop and Deactivation Dates keep their distance from it; the
 * new key is Active once its Activation Date is reached, else Pre-Active. The two keys are linked:
 * Replacement Object Link on the existing key, Replaced Object Link on the new one.
 */
public final class ReKeyHandler implements OperationHandler {
    public static final String CLASS_NAME = ReKeyHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /** Dates moved by the Offset together with the Activation Date. */
    private static final OKVTag[] SHIFTED = {OKVTag.PROCESS_START_DATE, OKVTag.PROTECT_STOP_DATE,
        OKVTag.DEACTIVATION_DATE};

    /** Attributes of the existing key that the new key does not take over. */
    private static final Set<String> NOT_CARRIED = new HashSet<String>();

    static {
        for (OKVTag tag : Arrays.asList(OKVTag.UNIQUE_IDENTIFIER, OKVTag.OBJECT_TYPE,
                OKVTag.INITIAL_DATE, OKVTag.STATE, OKVTag.DIGEST, OKVTag.LINK,
                OKVTag.LAST_CHANGE_DATE, OKVTag.ACTIVATION_DATE, OKVTag.PROCESS_START_DATE,
                OKVTag.PROTECT_STOP_DATE, OKVTag.DEACTIVATION_DATE, OKVTag.DESTROY_DATE,
                OKVTag.COMPROMISE_OCCURRENCE_DATE, OKVTag.COMPROMISE_DATE,
                OKVTag.REVOCATION_REASON)) {
            NOT_CARRIED.add(tag.getName());
        }
    }

    @Override
    public OKVTagEnum getOperation() {
        return OKVTagEnum.OPERATION_RE_KEY;
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response)
            throws KmipException {
        logger.entering(CLASS_NAME, "handle");
        ObjectStore store = server.getStore();
        ManagedObject old = store.get(KmipServer.uniqueId(request));
        if (old.getObjectType() != OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_ILLEGAL_OPERATION,
                    "Object " + old.getUid() + " is not a symmetric key");
        }
        Integer offset = AttributeRules.intChild(request, OKVTag.OFFSET);
        OKVTTLV template = request.okvTTLVGetFirstChildByTag(OKVTag.TEMPLATE_ATTRIBUTE);
        ManagedObject key = new ManagedObject(store.newUid(), OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY);
        Date now = new Date();
        key.setAttribute(OKVTag.INITIAL_DATE.getName(), OKVType.DATE_TIME, now);
        synchronized (old) {
            for (String name : old.getAttributeNames()) {
                if (!NOT_CARRIED.contains(name)) {
                    for (OKVTTLV value : old.getAttributes(name)) {
                        key.addAttribute(name, value);
                    }
                }
            }
            Date activation = (Date) old.getAttributeValue(OKVTag.ACTIVATION_DATE.getName());
            if (offset != null && activation != null) {
                Date newActivation = new Date(now.getTime() + offset * 1000L);
                key.setAttribute(OKVTag.ACTIVATION_DATE.getName(), OKVType.DATE_TIME,
                        newActivation);
                for (OKVTag tag : SHIFTED) {
                    Date date = (Date) old.getAttributeValue(tag.getName());
                    if (date != null) {
                        key.setAttribute(tag.getName(), OKVType.DATE_TIME, new Date(
                                newActivation.getTime() + date.getTime() - activation.getTime()));
                    }
                }
            }
            if (template != null) {
                for (OKVTTLV attr : template.getChildren()) {
                    while (key.deleteAttribute(AttributeRules.name(attr), 0)) {
                        // every instance gives way to the template's
                    }
                }
                key.addAttributes(template);
            }
            Integer alg = (Integer) key.getAttributeValue(OKVTag.CRYPTOGRAPHIC_ALGORITHM.getName());
            Integer len = (Integer) key.getAttributeValue(OKVTag.CRYPTOGRAPHIC_LENGTH.getName());
            OKVTagEnum algorithm = OKVTagEnum.getElemFromTagEnum(
                    OKVTag.CRYPTOGRAPHIC_ALGORITHM.okvTTLVGetTag(), alg);
            key.setObject(CreateHandler.symmetricKey(algorithm, len,
                    CreateHandler.generate(algorithm, len)));
            Date newActivation = (Date) key.getAttributeValue(OKVTag.ACTIVATION_DATE.getName());
            key.setState(newActivation != null && !newActivation.after(now)
                    ? OKVTagEnum.STATE_ACTIVE : OKVTagEnum.STATE_PRE_ACTIVE);
            key.addAttribute(OKVTag.LINK.getName(),
                    link(OKVTagEnum.LINK_TYPE_REPLACED_OBJECT_LINK, old.getUid()));
            store.put(key);
            while (old.deleteAttribute(OKVTag.NAME.getName(), 0)) {
                // the names now belong to the new key
            }
            old.addAttribute(OKVTag.LINK.getName(),
                    link(OKVTagEnum.LINK_TYPE_REPLACEMENT_OBJECT_LINK, key.getUid()));
        }
        OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_IDENTIFIER, key.getUid(), response);
        logger.exiting(CLASS_NAME, "handle: uid=" + key.getUid());
    }

    private static OKVTTLV link(OKVTagEnum type, String uid) {
        OKVTTLV link = OKVTTLV.createTTLVStruct(OKVTag.LINK);
        OKVTTLV.createTTLVinStruct(OKVTag.LINK_TYPE, type, link);
        OKVTTLV.createTTLVinStruct(OKVTag.LINKED_OBJECT_IDENTIFIER, uid, link);
        return link;
    }
}
