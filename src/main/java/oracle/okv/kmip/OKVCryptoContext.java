package oracle.okv.kmip;

import oracle.okv.exception.OKVException;

/**
 * Class representing a Crypto context. Crypto context includes the parameter
 * that the user needs to use to perform a Crypto Operation like Encrypt,
 * Decrypt, Sign or Verify. Use different setters to set the different
 * properties of the Crypto context.
 */

public class OKVCryptoContext {

    /**
     * Fixed at creation and checked by every setter. Encrypt accepts mode, padding, random IV, IV
     * and additional data. Decrypt accepts mode, padding, IV, additional data and tag. Sign and
     * verify accept padding and the three algorithm fields. Any other operation accepts none of
     * them.
     */
    private OKVTagEnum cryptoOperation;

    private OKVTagEnum blockCipherMode;
    /**
     * Boxed, so null means the choice was never made.
     */
    private Boolean randomIV;
    /**
     * These arrays are stored and returned as given, without copying, so later changes by the
     * caller show through here.
     */
    private byte[] iv;
    private byte[] authEncryptionAdditionalData;
    private byte[] authEncryptionTag;
    private OKVTagEnum padding;

    private OKVTagEnum hashingAlgo;
    private OKVTagEnum digitalSignAlgo;
    private OKVTagEnum cryptoAlgo;

    /**
     *  Constructor used to create a OKVCryptoContext.
     *  @param cryptoOperation Crypto operation for which the context
     *          is created.
     */
    private OKVCryptoContext(OKVTagEnum cryptoOperation) {
        // The setter is private, so the operation cannot change after construction.
        setCryptoOperation(cryptoOperation);
    }

    /**
     * Static method factory to create the OKVCryptoContext object by
     * calling the constructor.
     * @param cryptoOperation Crypto operation for which the context
     *          is created.
     * @return The OKVCryptoContext object created.
     */
    public static OKVCryptoContext okvCryptoContextCreate(
            OKVTagEnum cryptoOperation) {
        // This is the only way to create a context. The operation passed in is not checked here;
        // the setters check it later.
        return new OKVCryptoContext(cryptoOperation);
    }

    /**
     * Gets the crypto operation for which the context is created.
     *
     * @return The crypto operation.
     */
    public OKVTagEnum getCryptoOperation() {
        // Always the value given at creation.
        return cryptoOperation;
    }

    /**
     * Sets the crypto operation for which the context is created.
     *
     * @param cryptoOperation Crypto operation for which the context
     *      is created.
     */
    private void setCryptoOperation(OKVTagEnum cryptoOperation) {
         this.cryptoOperation = cryptoOperation;
    }

    /**
     * Gets the block mode for symmetric encrypt and decrypt operation.
     * @return The block mode.
     */
    public OKVTagEnum getBlockCipherMode() {
        return this.blockCipherMode;
    }

    /**
     * Sets the block mode for symmetric encrypt and decrypt operation.
     *
     * @param blockCipherMode Block mode to be set.
     * @throws OKVException If the crypto operation for which the context
     *      is created is not encrypt or decrypt.
     */
    public void setBlockCipherMode(OKVTagEnum blockCipherMode)
            throws OKVException {
        if ((this.cryptoOperation == OKVTagEnum.OPERATION_ENCRYPT) ||
                (this.cryptoOperation == OKVTagEnum.OPERATION_DECRYPT)) {
        // Null is accepted and clears an earlier value. The same holds for every setter in this
        // class.
        this.blockCipherMode = blockCipherMode;
        } else {
            // A rejected call leaves the field as it was.
            throw new OKVException(new StringBuilder(
                    "Cannot set block cipher mode for").
                    append(this.cryptoOperation.getName()).
                    append(" operation").toString());
        }
    }

    /**
     * Gets the padding scheme for encrypt, decrypt, sign or verify operation.
     *
     * @return The padding scheme.
     */
    public OKVTagEnum getPadding() {
        return this.padding;
    }

    /**
     * Sets the padding scheme for encrypt, decrypt, sign or verify operation.
     *
     * @param padding Padding to be set.
     * @throws OKVException If the crypto operation for which the context
     *      is created is not encrypt, decrypt, sign or verify.
     */
    public void setPadding(OKVTagEnum padding) throws OKVException {
        if ((this.cryptoOperation == OKVTagEnum.OPERATION_ENCRYPT) ||
                (this.cryptoOperation == OKVTagEnum.OPERATION_DECRYPT) ||
                (this.cryptoOperation == OKVTagEnum.OPERATION_SIGN) ||
                (this.cryptoOperation == OKVTagEnum.OPERATION_SIGNATURE_VERIFY)
            ) {
            this.padding = padding;
        } else {
            throw new OKVException(new StringBuilder(
                    "Cannot set padding for "). append(this.cryptoOperation.getName()).
                    append(" operation").toString());
        }
    }

    /**
     * Gets the status of IV generation for symmetric encrypt operation.
     * Returns true, if server generates the IV; otherwise, the server
     * expects the IV to be presented with the data by the client.
     *
     * @return True if server generates IV.
     */
    public Boolean getRandomIV() {
        // Null when never set, so callers must not unbox it without a check.
        return this.randomIV;
    }

    /**
     * Sets whether the server generates the IV or the client presents
     * the IV to perform symmetric crypto operations.
     *
     * @param randomIV Server generates the IV for Encrypt operation.
     * @throws OKVException If the crypto operation for which the context
     *      is created is not encrypt.
     */
    public void setRandomIV(Boolean randomIV) throws OKVException {
        // Decrypt is excluded here, so a decrypt context supplies its IV through setIV.
        if (this.cryptoOperation == OKVTagEnum.OPERATION_ENCRYPT) {
            this.randomIV = randomIV;
        } else {
            throw new OKVException(new StringBuilder(
                    "Cannot set random IV for ").
                    append(this.cryptoOperation.getName()).
                    append(" operation").toString());
        }
    }

    /**
     * Gets the IV.
     *
     * @return The IV.
     */
    public byte[] getIV() {
        return this.iv;
    }

    /**
     * Sets the IV to perform symmetric crypto operations. The IV is required
     * to be set for decrypt operation.
     *
     * @param iv IV to be set.
     * @throws OKVException If the crypto operation for which the context
     *      is created is not encrypt or decrypt.
     */
    public void setIV(byte[] iv) throws OKVException {
        // Encrypt accepts an IV as well. Nothing here checks it against randomIV, so both may be
        // set at once.
        if ((this.cryptoOperation == OKVTagEnum.OPERATION_ENCRYPT) ||
                (this.cryptoOperation == OKVTagEnum.OPERATION_DECRYPT)) {
            this.iv = iv;
        } else {
            throw new OKVException(new StringBuilder("Cannot set IV for ").
                    append(this.cryptoOperation.getName()).append(" operation").
                    toString());
        }
    }

    /**
     * Gets the Crypto algorithm. Crypto algorithm determines the signing
     * algorithm to be used.
     *
     * @return The crypto algorithm.
     */
    public OKVTagEnum getCryptoAlgo() {
        return this.cryptoAlgo;
    }

    /**
     * Sets the Crypto algorithm. Crypto algorithm determines the signing
     * algorithm to be used.
     *
     * @param cryptoAlgo Crypto algorithm to be set.
     * @throws OKVException If the crypto operation for which the context
     *      is created is not sign or verify.
     */
    public void setCryptoAlgo(OKVTagEnum cryptoAlgo)
            throws OKVException {
        if ((this.cryptoOperation == OKVTagEnum.OPERATION_SIGN) ||
                (this.cryptoOperation == OKVTagEnum.OPERATION_SIGNATURE_VERIFY)) {
            this.cryptoAlgo = cryptoAlgo;
        } else {
            throw new OKVException(new StringBuilder(
                    "Cannot set crypto algorithm for ").
                    append(this.cryptoOperation.getName()).append(" operation").
                    toString());
        }
    }

    /**
     * Gets the hashing algorithm.
     *
     * @return The hashing algorithm
     */
    public OKVTagEnum getHashingAlgo() {
        return this.hashingAlgo;
    }

    /**
     * Sets the hashing algorithm.
     *
     * @param hashingAlgo Hashing algorithm to be set.
     * @throws OKVException If the crypto operation for which the context
     *      is created is not sign or verify.
     */
    public void setHashingAlgo(OKVTagEnum hashingAlgo)
            throws OKVException {
        if ((this.cryptoOperation == OKVTagEnum.OPERATION_SIGN) ||
                (this.cryptoOperation == OKVTagEnum.OPERATION_SIGNATURE_VERIFY)) {
            this.hashingAlgo = hashingAlgo;
        } else {
            throw new OKVException(new StringBuilder(
                    "Cannot set hashing algorithm for "). append(this.cryptoOperation.getName()).
                    append(" operation").toString());
        }
    }

    /**
     * Gets the digital signing algorithm.
     *
     * @return The digital signing algorithm
     */
    public OKVTagEnum getDigitalSignAlgo() {
        return this.digitalSignAlgo;
    }

    /**
     * Sets the digital signing algorithm.
     *
     * @param digitalSignAlgo Digital signing algorithm to be set.
     * @throws OKVException If the crypto operation for which the context
     *      is created is not sign or verify.
     */
    public void setDigitalSignAlgo(OKVTagEnum digitalSignAlgo)
            throws OKVException {
        if ((this.cryptoOperation == OKVTagEnum.OPERATION_SIGN) ||
                (this.cryptoOperation == OKVTagEnum.OPERATION_SIGNATURE_VERIFY)) {
            this.digitalSignAlgo = digitalSignAlgo;
        } else {
            throw new OKVException(new StringBuilder(
                    "Cannot set digital signing algorithm for ").
                    append(this.cryptoOperation.getName()).
                    append(" operation").toString());
        }
    }

    /**
     * Gets the Authenticated Encryption Additional Data.
     *
     * @return The Authenticated Encryption Additional Data.
     */
    public byte[] getAuthEncryptionAdditionalData() {
        return this.authEncryptionAdditionalData;
    }

    /**
     * Sets the Authenticated Encryption Additional Data, to be used during
     * encryption or decryption with an authentication algorithm.
     *
     * @param authEncryptionAdditionalData Authenticated Encryption Additional
     *          Data to be set.
     * @throws OKVException If the crypto operation for which the context
     *      is created is not encrypt or decrypt.
     */
    public void setAuthEncryptionAdditionalData(
            byte[] authEncryptionAdditionalData) throws OKVException {
        if ((this.cryptoOperation == OKVTagEnum.OPERATION_ENCRYPT) ||
                (this.cryptoOperation == OKVTagEnum.OPERATION_DECRYPT)) {
            this.authEncryptionAdditionalData = authEncryptionAdditionalData;
        } else {
            throw new OKVException(new StringBuilder(
                    "Cannot set Authenticated Encryption Additional").
                    append(" Data for ").
                    append(this.cryptoOperation.getName()).
                    append(" operation").toString());
        }
    }

    /**
     * Gets the Authenticated Encryption Tag.
     *
     * @return The Authenticated Encryption Tag.
     */
    public byte[] getAuthEncryptionTag() {
        return this.authEncryptionTag;
    }

    /**
     * Sets the Authenticated Encryption Tag, to be used during decryption with
     * an authentication algorithm.
     *
     * @param authEncryptionTag Authenticated Encryption Tag to be set.
     * @throws OKVException If the crypto operation for which the context
     *      is created is not decrypt.
     */
    public void setAuthEncryptionTag(byte[] authEncryptionTag)
            throws OKVException {
        // Encrypt rejects the tag; only decrypt takes one.
        if (this.cryptoOperation == OKVTagEnum.OPERATION_DECRYPT) {
            this.authEncryptionTag = authEncryptionTag;
        } else {
            throw new OKVException(new StringBuilder(
                    "Cannot set Authenticated Encryption Tag for ").
                    append(this.cryptoOperation.getName()).
                    append(" operation").toString());
        }
    }

}
