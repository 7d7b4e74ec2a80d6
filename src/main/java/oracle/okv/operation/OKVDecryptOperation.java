/*
 * Builds the type-specific part of a KMIP decrypt request. The constructor passes the decrypt
 * operation type, key identifier, ciphertext and a decrypt response builder to OKVCryptoOperation.
 * createDataOperRequestPayload then adds optional leaves taken from an OKVCryptoContext, each
 * written only when the context supplies it. The order is fixed: IV, additional authenticated
 * data, authentication tag, then a cryptographic parameters structure. The context can be swapped
 * through the setter, and the payload uses whichever context is set when it is built.
 */
package oracle.okv.operation;

import java.util.logging.Logger;

import oracle.okv.builder.OKVDecryptResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVCryptoContext;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVDecryptResponseImpl;

public class OKVDecryptOperation extends
		OKVCryptoOperation<OKVDecryptResponseImpl> {

	public static final String CLASS_NAME = OKVDecryptOperation.class.getName();
	public static final Logger logger = Logger.getLogger(CLASS_NAME);
	/**
	 * May be null, in which case the decrypt payload gets none of the optional IV, authentication
	 * or parameter fields.
	 */
	private OKVCryptoContext okvCryptoContext;

	public OKVDecryptOperation(String inUniqueId, byte[] data,
			OKVCryptoContext okvCryptoContext) throws OKVException {
		super(OKVTagEnum.OPERATION_DECRYPT, inUniqueId,
				new OKVDecryptResponseBuilder(), data);
		this.okvCryptoContext = okvCryptoContext;
	}

	@Override
	public void createDataOperRequestPayload(
			OKVRequestBuilder inKMIPRequestTTLVBuilder) {
		logger.entering(CLASS_NAME, "createDataOperRequestPayload");
		if (getOkvCryptoContext() != null) {
			if (getOkvCryptoContext().getIV() != null) {
				logger.fine("Adding the TTLV struct of tag: "
						+ OKVTag.IV_COUNTER_NONCE);
				inKMIPRequestTTLVBuilder.createLeaf(OKVTag.IV_COUNTER_NONCE,
						getOkvCryptoContext().getIV());
				logger.fine("Successfully added the TTLV struct of tag: "
						+ OKVTag.IV_COUNTER_NONCE);
			}
			if (getOkvCryptoContext().getAuthEncryptionAdditionalData() != null) {
				logger.fine("Adding the TTLV struct of tag: "
						+ OKVTag.AUTHENTICATED_ENCRYPTION_ADDITIONAL_DATA);
				inKMIPRequestTTLVBuilder
						.createLeaf(
								OKVTag.AUTHENTICATED_ENCRYPTION_ADDITIONAL_DATA,
								getOkvCryptoContext()
										.getAuthEncryptionAdditionalData());
				logger.fine("Successfully added the TTLV struct of tag: "
						+ OKVTag.AUTHENTICATED_ENCRYPTION_ADDITIONAL_DATA);
			}
			// Unlike the encrypt payload, decrypt can carry the authentication tag that an
			// authenticated-encryption mode produced with the ciphertext.
			if (getOkvCryptoContext().getAuthEncryptionTag() != null) {
				logger.fine("Adding the TTLV struct of tag: "
						+ OKVTag.AUTHENTICATED_ENCRYPTION_TAG);
				inKMIPRequestTTLVBuilder.createLeaf(
						OKVTag.AUTHENTICATED_ENCRYPTION_TAG, getOkvCryptoContext()
								.getAuthEncryptionTag());
				logger.fine("Successfully added the TTLV struct of tag: "
						+ OKVTag.AUTHENTICATED_ENCRYPTION_TAG);
			}
			// The structure is opened only if at least one of its two members is set, so an empty
			// CRYPTOGRAPHIC_PARAMETERS is never written. For example, a context with padding but
			// no mode yields a structure holding a single PADDING_METHOD leaf.
			if (getOkvCryptoContext().getBlockCipherMode() != null
					|| getOkvCryptoContext().getPadding() != null ) {
				logger.fine("Adding the TTLV struct of tag: "
						+ OKVTag.CRYPTOGRAPHIC_PARAMETERS);
				inKMIPRequestTTLVBuilder
						.createBranch(OKVTag.CRYPTOGRAPHIC_PARAMETERS);
				if (getOkvCryptoContext().getBlockCipherMode() != null) {
					logger.fine("Adding the TTLV struct of tag: "
							+ OKVTag.BLOCK_CIPHER_MODE);
					inKMIPRequestTTLVBuilder.createLeaf(
							OKVTag.BLOCK_CIPHER_MODE, getOkvCryptoContext()
									.getBlockCipherMode());
					logger.fine("Successfully added the TTLV struct of tag: "
							+ OKVTag.BLOCK_CIPHER_MODE);
				}
				if(getOkvCryptoContext().getPadding() != null ){
					logger.fine("Adding the TTLV struct of tag: "
							+ OKVTag.PADDING_METHOD);
					inKMIPRequestTTLVBuilder.createLeaf(
							OKVTag.PADDING_METHOD, getOkvCryptoContext()
									.getPadding());
					logger.fine("Successfully added the TTLV struct of tag: "
							+ OKVTag.PADDING_METHOD);
				}				
				// Pairs with the createBranch above, so the mode and padding leaves written in
				// between become the members of the parameters structure.
				inKMIPRequestTTLVBuilder.goToParent();
				logger.fine("Sucessfully added the TTLV struct of tag: "
						+ OKVTag.CRYPTOGRAPHIC_PARAMETERS);
			}
		}
		logger.exiting(CLASS_NAME, "createDataOperRequestPayload");
	}

	public OKVCryptoContext getOkvCryptoContext() {
		return okvCryptoContext;
	}

	public void setOkvCryptoContext(OKVCryptoContext okvCryptoContext) {
		this.okvCryptoContext = okvCryptoContext;
	}
}
