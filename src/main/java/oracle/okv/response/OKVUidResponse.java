package oracle.okv.response;

/**
 * Base for every response tied to one managed object's identifier.
 */
public interface OKVUidResponse extends OKVResponse {

    /**
     * @return Returns unique identifier assigned to created object.
     */
    String getUid();
}
