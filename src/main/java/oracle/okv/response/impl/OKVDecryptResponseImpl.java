/*
 * Decrypt response whose decrypted data is simply the inherited data array.
 */
package oracle.okv.response.impl;

import oracle.okv.response.OKVDecryptResponse;

public class OKVDecryptResponseImpl extends OKVCryptoResponseImpl implements OKVDecryptResponse {
    @Override
    public byte[] getDecryptedData() {
        return this.getData();
    }
}
