/*
 * Mutable Name attribute value holding the name string and its name type tag, both stored as given
 * by the setters.
 */
package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVName;

public class OKVNameImpl implements OKVName {

    private String name;
    /**
     * Null until setNameType is called.
     */
    private OKVTagEnum nameType;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public OKVTagEnum getNameType() {
        return nameType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameType(OKVTagEnum nameType) {
        this.nameType = nameType;
    }
}
