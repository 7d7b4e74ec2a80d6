/*
 * Signature verification response giving a validity indicator and any recovered data.
 */
package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

public interface OKVSignVerifyResponse extends OKVCryptoResponse {
    OKVTagEnum getValidityIndicator();

    byte[] getRecoveredData();
}
