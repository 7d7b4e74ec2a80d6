/*
 * Gathers the UIDs a server returns. addUid appends to the same list the getter hands out, and
 * getUidCnt is that list's current size.
 */
package oracle.okv.response.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.okv.response.OKVUidListResponse;

public class OKVUidListResponseImpl extends OKVResponseImpl
    implements OKVUidListResponse {

    private final List<String> uids;

    public OKVUidListResponseImpl() {
        super();
        uids = new ArrayList<>();
    }

    @Override
    public List<String> getUids() {
        return uids;
    }

    @Override
    public int getUidCnt() {
        return getUids().size();
    }

    /**
     * No check is made, so duplicates and null entries are kept and counted.
     */
    public void addUid(String inUid) {
        getUids().add(inUid);
    }
}
