/*
 * Builds the type-specific part of a KMIP encrypt request. The constructor passes the encrypt
 * operation type, key identifier, plaintext and an encrypt response builder to OKVCryptoOperation.
 * createDataOperRequestPayload adds optional leaves from an OKVCryptoContext in a fixed order: IV,
 * then additional authenticated data, then a cryptographic parameters structure holding block
 * cipher mode, padding and random-IV flag. Each of these is written only when the context supplies
 * it. The context can be replaced by the setter until the payload is built.
 */
package oracle.okv.operation;

import java.util.logging.Logger;

import oracle.okv.builder.OKVEncryptResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVCryptoContext;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVEncryptResponseImpl;

public class OKVEncryptOperation extends
		OKVCryptoOperation<OKVEncryptResponseImpl> {

	public static final String CLASS_NAME = OKVEncryptOperation.class.getName();
	public static final Logger logger = Logger.getLogger(CLASS_NAME);
	/**
	 * May be null, in which case the encrypt payload adds nothing beyond what OKVCryptoOperation
	 * writes.
	 */
	private OKVCryptoContext okvCryptoContext;

	public OKVEncryptOperation(String inUniqueId, byte[] data,
			OKVCryptoContext okvCryptoContext) throws OKVException {
		super(OKVTagEnum.OPERATION_ENCRYPT, inUniqueId,
				new OKVEncryptResponseBuilder(), data);
		this.okvCryptoContext = okvCryptoContext;
	}

	@Override
	public void createDataOperRequestPayload(
			OKVRequestBuilder inKMIPRequestTTLVBuilder) {
		logger.entering(CLASS_NAME, "createDataOperRequestPayload");
		if (getOkvCryptoContext() != null) {
			// A caller-supplied IV goes at the top level of the payload, outside the parameters
			// structure, while the request for a server-generated IV goes inside that structure as
			// RANDOM_IV.
			if (getOkvCryptoContext().getIV() != null) {
				logger.fine(new StringBuilder(
						"Adding the TTLV struct of tag: ").append(
						OKVTag.IV_COUNTER_NONCE).toString());
				inKMIPRequestTTLVBuilder.createLeaf(OKVTag.IV_COUNTER_NONCE,
						getOkvCryptoContext().getIV());
				logger.fine(new StringBuilder(
						"Successfully added the TTLV struct of tag: ").append(
						OKVTag.IV_COUNTER_NONCE).toString());
			}
			if (getOkvCryptoContext().getAuthEncryptionAdditionalData() != null) {
				logger.fine(new StringBuilder(
						"Adding the TTLV struct of tag: ").append(
						OKVTag.AUTHENTICATED_ENCRYPTION_ADDITIONAL_DATA)
						.toString());
				inKMIPRequestTTLVBuilder
						.createLeaf(
								OKVTag.AUTHENTICATED_ENCRYPTION_ADDITIONAL_DATA,
								getOkvCryptoContext()
										.getAuthEncryptionAdditionalData());
				logger.fine(new StringBuilder(
						"Successfully added the TTLV struct of tag: ")
						.append(
								OKVTag.AUTHENTICATED_ENCRYPTION_ADDITIONAL_DATA)
						.toString());
			}
			// Unlike decrypt, the random-IV flag alone is enough to open the structure. A context
			// with only getRandomIV set yields CRYPTOGRAPHIC_PARAMETERS with one RANDOM_IV leaf,
			// and a context with none of the three yields no structure at all.
			if (getOkvCryptoContext().getBlockCipherMode() != null || getOkvCryptoContext().getPadding() != null
					|| getOkvCryptoContext().getRandomIV() != null) {
				logger.fine(new StringBuilder(
						"Adding the TTLV struct of tag: ").append(
						OKVTag.CRYPTOGRAPHIC_PARAMETERS).toString());
				inKMIPRequestTTLVBuilder
						.createBranch(OKVTag.CRYPTOGRAPHIC_PARAMETERS);
				if (getOkvCryptoContext().getBlockCipherMode() != null) {
					logger.fine(new StringBuilder(
							"Adding the TTLV struct of tag: ").append(
							OKVTag.BLOCK_CIPHER_MODE).toString());
					inKMIPRequestTTLVBuilder.createLeaf(
							OKVTag.BLOCK_CIPHER_MODE, getOkvCryptoContext()
									.getBlockCipherMode());
					logger.fine(new StringBuilder(
							"Successfully added the TTLV struct of tag: ")
							.append(OKVTag.BLOCK_CIPHER_MODE).toString());
				}
				if(getOkvCryptoContext().getPadding() != null ){
					logger.fine(new StringBuilder(
							"Adding the TTLV struct of tag: ").append(
							OKVTag.PADDING_METHOD).toString());
					inKMIPRequestTTLVBuilder.createLeaf(
							OKVTag.PADDING_METHOD, getOkvCryptoContext()
									.getPadding());
					logger.fine(new StringBuilder(
							"Successfully added the TTLV struct of tag: ")
							.append(OKVTag.PADDING_METHOD).toString());
				}
				// Written last inside the structure, after mode and padding, because leaves appear
				// in the order they are created.
				if(getOkvCryptoContext().getRandomIV()!=null){
					logger.fine("Adding the TTLV struct of tag: "+ OKVTag.RANDOM_IV);
					inKMIPRequestTTLVBuilder.createLeaf(
							OKVTag.RANDOM_IV, getOkvCryptoContext()
							.getRandomIV());
					logger.fine("Successfully added the TTLV struct of tag: "+ OKVTag.RANDOM_IV);
				}
				// Pairs with the createBranch above, so the mode, padding and random-IV leaves
				// written in between become members of the parameters structure.
				inKMIPRequestTTLVBuilder.goToParent();
				logger.fine(new StringBuilder(
						"Sucessfully added the TTLV struct of tag: ").append(
						OKVTag.CRYPTOGRAPHIC_PARAMETERS).toString());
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
