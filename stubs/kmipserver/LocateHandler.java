package kmipserver;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * STAND-IN part: the Locate operation of the stand-in KMIP server used to test the client library
 * without the real key vault server. Following KMIP 1.1, it answers the Unique Identifier of each
 * object that matches every attribute of the request (one of the object's instances of that
 * attribute has the same value), at most Maximum Items of them. All objects are on-line, so a
 * Storage Status Mask without the on-line bit finds none. Object Group Member is refused with
 * Feature Not Supported.
 */
public final class LocateHandler implements OperationHandler {
    public static final String CLASS_NAME = LocateHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /** The on-line bit of the Storage Status Mask. */
    private static final int ON_LINE = 1;

    @Override
    public OKVTagEnum getOperation() {
        return OKVTagEnum.OPERATION_LOCATE;
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response)
            throws KmipException {
        logger.entering(CLASS_NAME, "handle");
        if (request.okvTTLVGetFirstChildByTag(OKVTag.OBJECT_GROUP_MEMBER) != null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_FEATURE_NOT_SUPPORTED,
                    "Object Group Member is not supported");
        }
        Integer max = AttributeRules.intChild(request, OKVTag.MAXIMUM_ITEMS);
        Integer mask = AttributeRules.intChild(request, OKVTag.STORAGE_STATUS_MASK);
        List<OKVTTLV> wanted = new ArrayList<OKVTTLV>();
        for (OKVTTLV child : request.getChildren()) {
            if (child.okvTTLVGetTag() != OKVTag.MAXIMUM_ITEMS
                    && child.okvTTLVGetTag() != OKVTag.STORAGE_STATUS_MASK) {
                wanted.add(child);
            }
        }
        int found = 0;
        for (ManagedObject object : server.getStore().getObjects()) {
            if ((max != null && found >= max) || (mask != null && (mask & ON_LINE) == 0)) {
                break;
            }
            if (matches(object, wanted)) {
                OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_IDENTIFIER, object.getUid(), response);
                found++;
            }
        }
        logger.exiting(CLASS_NAME, "handle: " + found + " found");
    }

    private static boolean matches(ManagedObject object, List<OKVTTLV> wanted)
            throws KmipException {
        for (OKVTTLV attr : wanted) {
            String name = AttributeRules.name(attr);
            OKVTTLV value = AttributeRules.value(attr);
            if (name == null || value == null) {
                throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                        "Attribute without name or value");
            }
            if (!AttributeRules.contains(object.getAttributes(name), value)) {
                return false;
            }
        }
        return true;
    }
}
