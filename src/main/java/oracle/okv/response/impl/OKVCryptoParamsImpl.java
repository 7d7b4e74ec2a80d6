/*
 * Mutable holder for four cryptographic parameter tags read from a response, each an OKVTagEnum.
 * Every field starts null and each setter affects only its own getter, so a caller must be ready
 * to find any of them absent.
 */
package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVCryptoParams;

public class OKVCryptoParamsImpl implements OKVCryptoParams {

  /**
   * Null until setBlockCipherMode runs; the other three fields behave the same way with their
   * setters.
   */
  private OKVTagEnum blockCipherMode;
  private OKVTagEnum paddingMethod;
  private OKVTagEnum hashingAlgorithm;
  private OKVTagEnum keyRoleType;

  @Override
  public OKVTagEnum getBlockCipherMode() {
    return blockCipherMode;
  }

  @Override
  public OKVTagEnum getPaddingMethod() {
    return paddingMethod;
  }

  @Override
  public OKVTagEnum getHashingAlgorithm() {
    return hashingAlgorithm;
  }

  @Override
  public OKVTagEnum getKeyRoleType() {
    return keyRoleType;
  }

  public void setBlockCipherMode(OKVTagEnum blockCipherMode) {
    this.blockCipherMode = blockCipherMode;
  }

  public void setPaddingMethod(OKVTagEnum paddingMethod) {
    this.paddingMethod = paddingMethod;
  }

  public void setHashingAlgorithm(OKVTagEnum hashingAlgorithm) {
    this.hashingAlgorithm = hashingAlgorithm;
  }

  public void setKeyRoleType(OKVTagEnum keyRoleType) {
    this.keyRoleType = keyRoleType;
  }
}
