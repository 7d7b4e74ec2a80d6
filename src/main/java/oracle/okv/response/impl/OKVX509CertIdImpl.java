/*
 * Identifies an X.509 certificate by its issuer and serial number, both kept as raw byte arrays
 * exactly as set, with no parsing or copying.
 */
package oracle.okv.response.impl;

import oracle.okv.response.OKVX509CertId;

public class OKVX509CertIdImpl implements OKVX509CertId {

    private byte[] issuer;
    private byte[] serialNo;

    @Override
    public byte[] getIssuer() {
        return issuer;
    }

    public void setIssuer(byte[] issuer) {
        this.issuer = issuer;
    }

    @Override
    public byte[] getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(byte[] serialNo) {
        this.serialNo = serialNo;
    }

}
