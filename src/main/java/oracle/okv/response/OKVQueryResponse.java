package oracle.okv.response;

import java.util.List;

/**
 * Interface providing API to extract query information from Oracle Key Vault.
 */
public interface OKVQueryResponse extends OKVResponse {
    /**
     * @return Returns list of object types supported.
     */
    List<String> getObjectList();

    /**
     * @return Returns number of object types supported.
     */
    int getObjectCount();

    /**
     * @return Returns list of operations supported.
     */
    List<String> getOperationList();

    /**
     * @return Returns number of operations supported.
     */
    int getOperationCount();

    /**
     * @return Returns vendor id of the server.
     */
    String getVendorID();

    /**
     * @return Returns server information like name, version.
     */
    OKVServerInformation getServerInformation();
}
