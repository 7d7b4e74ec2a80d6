/*
 * Holds a template's attributes as a list of OKVTTLV items; the list starts empty, is never
 * replaced, and is filled through the getter.
 */
package oracle.okv.response.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.response.OKVTemplateResponse;

public class OKVTemplateResponseImpl extends OKVUidResponseImpl
    implements OKVTemplateResponse {

    private final List<OKVTTLV> attrs = new ArrayList<>();

    @Override
    public List<OKVTTLV> getAttrs() {
        return attrs;
    }
}
