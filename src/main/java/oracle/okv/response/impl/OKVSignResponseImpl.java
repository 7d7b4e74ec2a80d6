/*
 * Extends the crypto response with the signature bytes from a sign operation, stored and returned
 * as the same array reference.
 */
package oracle.okv.response.impl;

import oracle.okv.response.OKVSignResponse;

public class OKVSignResponseImpl extends OKVCryptoResponseImpl
    implements OKVSignResponse {

    private byte[] signatureData;

    @Override
    public byte[] getSignatureData() {
        return signatureData;
    }

    public final void setSignatureData(byte[] signatureData) {
        this.signatureData = signatureData;
    }

}
