package kmipserver;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * STAND-IN part: the Get Attributes and Get Attribute List operations of the stand-in KMIP server
 * used to test the client library without the real key vault server, one instance per operation.
 * Following KMIP 1.1, Get Attributes answers every instance of each named attribute the object
 * has (of all its attributes when none is named), each with its Attribute Index; a named attribute
 * the object lacks is left out. Get Attribute List answers the names of the attributes the object
 * has.
 */
public final class GetAttributesHandler implements OperationHandler {
    public static final String CLASS_NAME = GetAttributesHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final OKVTagEnum operation;

    /**
     * @param operation OPERATION_GET_ATTRIBUTES or OPERATION_GET_ATTRIBUTE_LIST
     */
    public GetAttributesHandler(OKVTagEnum operation) {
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
        OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_IDENTIFIER, object.getUid(), response);
        synchronized (object) {
            if (operation == OKVTagEnum.OPERATION_GET_ATTRIBUTE_LIST) {
                for (String name : object.getAttributeNames()) {
                    OKVTTLV.createTTLVinStruct(OKVTag.ATTRIBUTE_NAME, name, response);
                }
            } else {
                List<String> names = new ArrayList<String>();
                for (OKVTTLV child : request.getChildren()) {
                    if (child.okvTTLVGetTag() == OKVTag.ATTRIBUTE_NAME) {
                        names.add((String) child.okvTTLVGetValue());
                    }
                }
                for (String name : names.isEmpty() ? object.getAttributeNames() : names) {
                    int count = object.getAttributes(name).size();
                    for (int i = 0; i < count; i++) {
                        response.addToTTLVStruct(object.toAttributeTTLV(name, i));
                    }
                }
            }
        }
        logger.exiting(CLASS_NAME, "handle");
    }
}
