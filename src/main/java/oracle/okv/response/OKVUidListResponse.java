package oracle.okv.response;

import java.util.List;

/**
 * List of identifiers, unlike OKVUidResponse, which carries a single one.
 */
public interface OKVUidListResponse extends OKVResponse {
    /**
     * @return Returns number of unique identifier returned in the response.
     */
    int getUidCnt();

    List<String> getUids();
}
