package kmipserver;

import java.util.Comparator;
import java.util.TreeSet;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * STAND-IN part: the Query operation of the stand-in KMIP server used to test the client library
 * without the real key vault server. Query Operations lists the operations of the server's
 * handler registry; Query Objects lists the object types its handlers declare. Other query
 * functions add nothing.
 */
public final class QueryHandler implements OperationHandler {
    public static final String CLASS_NAME = QueryHandler.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /** Orders OKVTagEnum values by their KMIP value. */
    private static final Comparator<OKVTagEnum> BY_VALUE = new Comparator<OKVTagEnum>() {
        @Override
        public int compare(OKVTagEnum a, OKVTagEnum b) {
            return Integer.compare(a.getEnum(), b.getEnum());
        }
    };

    @Override
    public OKVTagEnum getOperation() {
        return OKVTagEnum.OPERATION_QUERY;
    }

    @Override
    public void handle(KmipServer server, OKVTTLV request, OKVTTLV response) {
        logger.entering(CLASS_NAME, "handle");
        boolean operations = false;
        boolean objects = false;
        for (OKVTTLV function : request.getChildren()) {
            if (function.okvTTLVGetTag() == OKVTag.QUERY_FUNCTION) {
                Object v = function.okvTTLVGetValue();
                operations |= Integer.valueOf(
                        OKVTagEnum.QUERY_FUNCTION_QUERY_OPERATIONS.getEnum()).equals(v);
                objects |= Integer.valueOf(
                        OKVTagEnum.QUERY_FUNCTION_QUERY_OBJECTS.getEnum()).equals(v);
            }
        }
        if (operations) {
            TreeSet<OKVTagEnum> ops = new TreeSet<OKVTagEnum>(BY_VALUE);
            ops.addAll(server.getHandlers().keySet());
            for (OKVTagEnum op : ops) {
                OKVTTLV.createTTLVinStruct(OKVTag.OPERATION, op, response);
            }
        }
        if (objects) {
            TreeSet<OKVTagEnum> types = new TreeSet<OKVTagEnum>(BY_VALUE);
            for (OperationHandler handler : server.getHandlers().values()) {
                types.addAll(handler.getObjectTypes());
            }
            for (OKVTagEnum type : types) {
                OKVTTLV.createTTLVinStruct(OKVTag.OBJECT_TYPE, type, response);
            }
        }
        logger.exiting(CLASS_NAME, "handle");
    }
}
