/*
 * Adds to a UID response the secret bytes returned by the server and an int naming their type.
 */
package oracle.okv.response.impl;

import oracle.okv.response.OKVSecretDataResponse;

public class OKVSecretDataResponseImpl extends OKVUidResponseImpl
    implements OKVSecretDataResponse {

    private byte[] secretData;
    /**
     * Reads 0 until setSecretDataType is called.
     */
    private int secretDataType;

    @Override
    public byte[] getSecretData() {
        return secretData;
    }

    public final void setSecretData(byte[] secretData) {
        this.secretData = secretData;
    }

    @Override
    public int getSecretDataType() {
        return secretDataType;
    }

    public final void setSecretDataType(int secretDataType) {
        this.secretDataType = secretDataType;
    }

}
