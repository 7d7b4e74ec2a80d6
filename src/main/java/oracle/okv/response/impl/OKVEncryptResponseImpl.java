/*
 * Encrypt response: the ciphertext lives in the inherited data field, set through setData, while
 * the IV and authentication tag have fields of their own.
 */
package oracle.okv.response.impl;

import oracle.okv.response.OKVEncryptResponse;

public class OKVEncryptResponseImpl extends OKVCryptoResponseImpl implements OKVEncryptResponse {

    private byte[] iv;
    private byte[] authEncryptionTag;

    @Override
    public byte[] getIV() {
        return iv;
    }

    @Override
    public byte[] getEncryptedData() {
        return this.getData();
    }

    @Override
    public byte[] getAuthEncryptionTag() {
        return authEncryptionTag;
    }

    public final void setIV(byte[] iv) {
        this.iv = iv;
    }

    /**
     * Unlike setIV, this setter is not final, so a subclass may override it.
     */
    public void setAuthEncryptionTag(byte[] authEncryptionTag) {
        this.authEncryptionTag = authEncryptionTag;
    }

}
