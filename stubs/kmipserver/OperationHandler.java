package kmipserver;

import java.util.Collections;
import java.util.Set;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTagEnum;

/**
 * STAND-IN part: one KMIP operation of the stand-in KMIP server used to test the client library
 * without the real key vault server. KmipServer keeps one handler per operation in its registry
 * (see KmipServer.registerHandlers) and calls it for every request batch item of that operation.
 * <p>
 * Handlers are shared by all connection threads, so they keep no state of their own: objects
 * live in the server's ObjectStore.
 */
public interface OperationHandler {

    /**
     * @return the operation served, an OKVTagEnum OPERATION_* constant
     */
    OKVTagEnum getOperation();

    /**
     * The object types this operation makes or takes, so that Query Objects lists them.
     *
     * @return OKVTagEnum OBJECT_TYPE_* constants; empty by default
     */
    default Set<OKVTagEnum> getObjectTypes() {
        return Collections.emptySet();
    }

    /**
     * Carries out one request batch item.
     *
     * @param server the server, for its store and registry
     * @param request the REQUEST_PAYLOAD of the batch item (an empty structure if absent)
     * @param response the RESPONSE_PAYLOAD to fill; sent only on success
     * @throws KmipException to fail the batch item with the exception's result reason
     */
    void handle(KmipServer server, OKVTTLV request, OKVTTLV response) throws KmipException;
}
