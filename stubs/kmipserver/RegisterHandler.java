package kmipserver;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;

/**
 * STAND-IN part: the Register operation of the stand-in KMIP server used to test the client
 * library without the real key vault server. It keeps the object of the request's Object Type as
 * sent (a key with its key block, a certificate with its type and value, secret data, an opaque
 * object, a template with its attributes) and the attributes of the request's Template-Attribute,
 * and sets Initial Date. A cryptographic object (any type but Template and Opaque Object) starts
 * Pre-Active.
 */
public final class RegisterHandler implements OperationHandler {
    public static final String CLASS_NAME = RegisterHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /** Object Type to the tag of the object structure the request carries. */
    private static final Map<OKVTagEnum, OKVTag> OBJECTS = new LinkedHashMap<OKVTagEnum, OKVTag>();

    static {
        OBJECTS.put(OKVTagEnum.OBJECT_TYPE_CERTIFICATE, OKVTag.CERTIFICATE);
        OBJECTS.put(OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY, OKVTag.SYMMETRIC_KEY);
        OBJECTS.put(OKVTagEnum.OBJECT_TYPE_PUBLIC_KEY, OKVTag.PUBLIC_KEY);
        OBJECTS.put(OKVTagEnum.OBJECT_TYPE_PRIVATE_KEY, OKVTag.PRIVATE_KEY);
        OBJECTS.put(OKVTagEnum.OBJECT_TYPE_TEMPLATE, OKVTag.TEMPLATE);
        OBJECTS.put(OKVTagEnum.OBJECT_TYPE_SECRET_DATA, OKVTag.SECRET_DATA);
        OBJECTS.put(OKVTagEnum.OBJECT_TYPE_OPAQUE_OBJECT, OKVTag.OPAQUE_OBJECT);
    }

    @Override
    public OKVTagEnum getOperation() {
        return OKVTagEnum.OPERATION_REGISTER;
    }

    @Override
    public Set<OKVTagEnum> getObjectTypes() {
        return OBJECTS.keySet();
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response)
            throws KmipException {
        logger.entering(CLASS_NAME, "handle");
        OKVTTLV objectType = request.okvTTLVGetFirstChildByTag(OKVTag.OBJECT_TYPE);
        if (objectType == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA, "No Object Type");
        }
        OKVTagEnum type = OKVTagEnum.getElemFromTagEnum(OKVTag.OBJECT_TYPE.okvTTLVGetTag(),
                (Integer) objectType.okvTTLVGetValue());
        OKVTag tag = type == null ? null : OBJECTS.get(type);
        if (tag == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_INVALID_FIELD,
                    "Register does not take Object Type " + objectType.okvTTLVGetValue());
        }
        OKVTTLV value = request.okvTTLVGetFirstChildByTag(tag);
        if (value == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA,
                    "No " + tag.getName() + " object in the request");
        }

        ObjectStore store = server.getStore();
        ManagedObject object = new ManagedObject(store.newUid(), type);
        object.addAttributes(request.okvTTLVGetFirstChildByTag(OKVTag.TEMPLATE_ATTRIBUTE));
        object.setObject(value);
        if (type != OKVTagEnum.OBJECT_TYPE_TEMPLATE
                && type != OKVTagEnum.OBJECT_TYPE_OPAQUE_OBJECT) {
            object.setState(OKVTagEnum.STATE_PRE_ACTIVE);
        }
        object.setAttribute(OKVTag.INITIAL_DATE.getName(), OKVType.DATE_TIME, new Date());
        store.put(object);

        OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_IDENTIFIER, object.getUid(), response);
        logger.exiting(CLASS_NAME, "handle: uid=" + object.getUid());
    }
}
