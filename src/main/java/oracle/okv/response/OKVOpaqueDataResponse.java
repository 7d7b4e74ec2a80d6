package oracle.okv.response;

/**
 * The opaque data type is a raw int, not an OKVTagEnum like other types.
 */
public interface OKVOpaqueDataResponse extends OKVUidResponse {

    /**
     * Returns the opaque data response.
     * 
     * @return Returns opaque data contents.
     */
    byte[] getOpaqueData();

    /**
     * Returns opaque data type.
     * 
     * @return Returns opaque data type.
     */
    int getOpaqueDataType();
}
