/*
 * Collects the answer to a server query: the operations and object types the server reports, a
 * vendor ID, and the server's name and version. Both lists start empty and are handed out live, so
 * whoever fills the response adds to them through the getters, and each count is simply the list's
 * current size.
 */
package oracle.okv.response.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.okv.response.OKVQueryResponse;
import oracle.okv.response.OKVServerInformation;

public class OKVQueryResponseImpl extends OKVResponseImpl
    implements OKVQueryResponse {

    /**
     * Created in the constructor while objectList is created at its declaration; either way
     * neither list is ever null.
     */
    private final List<String> operationList;
    private final List<String> objectList = new ArrayList<>();
    private String vendorID;
    private OKVServerInformation serverInfo;

    public OKVQueryResponseImpl() {
        super();
        operationList = new ArrayList<>();
    }

    @Override
    public List<String> getOperationList() {
        return operationList;
    }

    @Override
    public int getOperationCount() {
        return getOperationList().size();
    }

    @Override
    public List<String> getObjectList() {
        return objectList;
    }

    @Override
    public int getObjectCount() {
        return getObjectList().size();
    }

    @Override
    public String getVendorID() {
        return vendorID;
    }

    public final void setVendorID(String vendorID) {
        this.vendorID = vendorID;
    }

    /**
     * Builds a new OKVServerInformation on every call, replacing any earlier one; until it is
     * called, getServerInformation returns null.
     */
    public void setServerInformation(String name, String version) {
        serverInfo = new OKVServerInformation(name, version);
    }

    @Override
    public OKVServerInformation getServerInformation() {
        return serverInfo;
    }
}
