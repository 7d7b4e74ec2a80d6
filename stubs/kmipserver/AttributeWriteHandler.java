package kmipserver;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * STAND-IN part: the Add Attribute, Modify Attribute and Delete Attribute operations of the
 * stand-in KMIP server used to test the client library without the real key vault server, one
 * instance per operation. Following KMIP 1.1 (see AttributeRules):
 * <ul>
 * <li>Add stores the ATTRIBUTE as a new instance with the next index, whatever Attribute Index
 * the request carries; a single-instance attribute the object already has is refused
 * with Illegal Operation.</li>
 * <li>Modify replaces the instance at the Attribute Index given (0 if none); Item Not Found if
 * there is no such instance.</li>
 * <li>Delete takes an Attribute Name and Attribute Index (0 if none) and removes that instance;
 * Item Not Found if there is none.</li>
 * </ul>
 * An attribute that is always present is refused with Permission Denied by all three, and a custom
 * name without the "x-" prefix with Invalid Field by Add and Modify. The answer is the Unique
 * Identifier and the instance added, modified or deleted.
 */
public final class AttributeWriteHandler implements OperationHandler {
    public static final String CLASS_NAME = AttributeWriteHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final OKVTagEnum operation;

    /**
     * @param operation OPERATION_ADD_ATTRIBUTE, OPERATION_MODIFY_ATTRIBUTE or
     *        OPERATION_DELETE_ATTRIBUTE
     */
    public AttributeWriteHandler(OKVTagEnum operation) {
        this.operation = operation;
    }

    @Override
    public OKVTagEnum getOperation() {
        return operation;
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response)
            throws KmipException {
        logger.entering(CLASS_NAME, "handle: " + operation);
        ManagedObject object = server.getStore().get(KmipServer.uniqueId(request));
        boolean delete = operation == OKVTagEnum.OPERATION_DELETE_ATTRIBUTE;
        // Delete names the instance in the payload itself, Add and Modify in an ATTRIBUTE.
        OKVTTLV holder = delete ? request : request.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE);
        OKVTTLV nameNode = holder == null ? null
                : holder.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_NAME);
        String name = nameNode == null ? null : (String) nameNode.okvTTLVGetValue();
        OKVTTLV value = delete || holder == null ? null
                : holder.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_VALUE);
        if (name == null || (!delete && value == null)) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA,
                    "No attribute name or value");
        }
        if (AttributeRules.ALWAYS_PRESENT.contains(name)) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_PERMISSION_DENIED,
                    "Attribute " + name + " is always present and set by the server");
        }
        if (!delete) {
            AttributeRules.checkClientName(name);
        }
        Integer given = AttributeRules.intChild(holder, OKVTag.ATTRIBUTE_INDEX);
        int index = given == null ? 0 : given.intValue();
        OKVTTLV result;
        synchronized (object) {
            List<OKVTTLV> values = object.getAttributes(name);
            if (operation == OKVTagEnum.OPERATION_ADD_ATTRIBUTE) {
                if (!values.isEmpty() && !AttributeRules.isMultiInstance(name)) {
                    throw new KmipException(OKVTagEnum.RESULT_REASON_ILLEGAL_OPERATION,
                            "Object " + object.getUid() + " already has " + name);
                }
                index = object.addAttribute(name, value);
            } else if (index < 0 || index >= values.size()) {
                throw new KmipException(OKVTagEnum.RESULT_REASON_ITEM_NOT_FOUND,
                        "Object " + object.getUid() + " has no " + name + " at index " + index);
            } else if (!delete) {
                values.set(index, value);
                object.setAttribute(name, values.get(0));
                for (OKVTTLV v : values.subList(1, values.size())) {
                    object.addAttribute(name, v);
                }
            }
            result = object.toAttributeTTLV(name, index);
            if (delete) {
                object.deleteAttribute(name, index);
            }
        }
        OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_IDENTIFIER, object.getUid(), response);
        response.addToTTLVStruct(result);
        logger.exiting(CLASS_NAME, "handle");
    }
}
