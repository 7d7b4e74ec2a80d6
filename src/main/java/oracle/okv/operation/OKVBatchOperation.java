/*
 * Collects separate key-management operations into one batch so they can be sent as a single
 * request. Each okv method builds one operation object from its arguments, hands it to the shared
 * OKVBatch, and returns the Integer id that OKVBatch.addBatchItem assigns; the caller keeps that
 * id to find the item's result. composeRequest later walks the batch item list and joins the
 * request TTLVs of each queued operation in that order. The response builder is created over the
 * same OKVBatch, so request and response handling draw on one set of items. Several create and
 * register methods replace a usage mask of 0 with a type-specific default before queuing, and
 * clearBatchItems empties the batch so the instance can be reused.
 */
package oracle.okv.operation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.okv.builder.OKVBatchResponseBuilder;
import oracle.okv.builder.OKVResponseBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.DataType;
import oracle.okv.kmip.OKVCryptoContext;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.get.OKVGetAttributeListOperation;
import oracle.okv.operation.get.OKVGetAttributesOperation;
import oracle.okv.operation.get.OKVGetCertificateOperation;
import oracle.okv.operation.get.OKVGetCertificateRequestOperation;
import oracle.okv.operation.get.OKVGetKeyOperation;
import oracle.okv.operation.get.OKVGetOpaqueDataOperation;
import oracle.okv.operation.get.OKVGetPrivateKeyOperation;
import oracle.okv.operation.get.OKVGetPublicKeyOperation;
import oracle.okv.operation.get.OKVGetSecretDataOperation;
import oracle.okv.operation.get.OKVGetTemplateOperation;
import oracle.okv.operation.register.OKVRegCertificateOperation;
import oracle.okv.operation.register.OKVRegCertificateRequestOperation;
import oracle.okv.operation.register.OKVRegKeyOperation;
import oracle.okv.operation.register.OKVRegOpaqueDataOperation;
import oracle.okv.operation.register.OKVRegPrivateKeyOperation;
import oracle.okv.operation.register.OKVRegPublicKeyOperation;
import oracle.okv.operation.register.OKVRegSecretDataOperation;
import oracle.okv.operation.register.OKVRegTemplateOperation;
import oracle.okv.response.impl.OKVBatchResponseImpl;
import oracle.okv.service.OKVEnv;

/**
 * OKVBatchOperation is a container for OKV operations whose request TTLVs
 * are composed together into one batch request. Each added operation gets
 * a batch item id that is returned to the caller.
 */
@SuppressWarnings("PMD.TooManyMethods")
public class OKVBatchOperation extends OKVOperationImpl<OKVBatchResponseImpl> {

	/**
	 * Fully qualified class name, used both as the logger name and as the source class in every
	 * entering and exiting trace in this class.
	 */
	public static final String CLASS_NAME = OKVBatchOperation.class.getName();

	/**
	 * Static, so all instances log through the one logger named by CLASS_NAME; the entering and
	 * exiting traces carry the method name plus selected arguments or the returned batch item id.
	 */
	public static final Logger logger = Logger.getLogger(CLASS_NAME);
	/**
	 * The only mutable state of an instance: every okv method adds to it, composeRequest reads its
	 * item list, getChildOperationMap reads its map and the response builder is created from it.
	 * It is final, so it lives as long as this operation and is emptied only through
	 * clearBatchItems.
	 */
	private final OKVBatch okvBatch = new OKVBatch();

	/**
	 * A new builder is created on each call, and each one is given this instance's okvBatch, the
	 * same object composeRequest serialises, so responses are handled against the items queued
	 * here.
	 */
	@Override
	protected OKVResponseBuilder<OKVBatchResponseImpl> getOKVResponseBuilder() {
		return new OKVBatchResponseBuilder(getOKVBatch());
	}

	/**
	 * Nothing to set up here, because okvBatch is created by its field initializer, so a new
	 * instance starts with its own separate batch.
	 */
	public OKVBatchOperation() {
	}

	/**
	 * Overload that passes a null environment on to every queued operation's composeRequest; how a
	 * null env is handled is left to each operation.
	 */
	@Override
	public List<OKVTTLV> composeRequest() throws OKVException {
		return composeRequest(null);
	}

	/**
	 * Joins the request TTLVs of all queued items in the order the batch item list returns them,
	 * passing the same env to each one; an empty batch yields an empty list. If any item throws
	 * OKVException, it propagates, the partly built list is dropped and the exiting trace is not
	 * written.
	 */
	@Override
	public List<OKVTTLV> composeRequest(OKVEnv env) throws OKVException {

		logger.entering(CLASS_NAME, "composeRequest");

		final List<OKVTTLV> outList = new ArrayList<OKVTTLV>();
		for (OKVOperation okvOperation : getOKVBatch().getBatchItemList()) {
		
			// addAll rather than add, because one operation may return several TTLVs; for example,
			// items returning 1 and then 2 TTLVs give a list of 3, with the first item's TTLV
			// first.
			outList.addAll(okvOperation.composeRequest(env));

			logger.fine(new StringBuilder("Successfully added the complete ") 
					.append("request TTLV for operation ")
					.append(okvOperation.getClass().getSimpleName())						
					.toString());

		}

		logger.exiting(CLASS_NAME, "composeRequest");

		return outList;

	}

	/**
	 * This method clears items added to the batch operation.
	 */
	public void clearBatchItems() {

		// Without this call, items queued earlier stay in okvBatch, since no other method here
		// removes them, and the next composeRequest composes them again.
		getOKVBatch().clear();

		logger.fine("Successfully cleared all the batch items.");

	}

	/**
	 * Returns whatever map okvBatch.getBatchItemMap gives, keyed by Integer. It reads the same
	 * batch as composeRequest and the response builder, so it reflects the items queued through
	 * the okv methods.
	 */
	public Map<Integer, OKVChildOperation> getChildOperationMap() {
		return getOKVBatch().getBatchItemMap();
	}

	/**
	 * Single internal accessor for okvBatch; every method in this class reaches the batch through
	 * it.
	 */
	private OKVBatch getOKVBatch() {
		return okvBatch;
	}

	/**
	 * Queues an activate operation for uid and returns its batch item id; like every okv method
	 * here, it only records the request, and nothing is built until composeRequest runs.
	 */
	public Integer okvActivate(String uid) {		

		logger.entering(CLASS_NAME, "okvActivate: uid=" + uid);

		final Integer batchItemId = getOKVBatch()
				.addBatchItem(new OKVActivateOperation(uid));

		logger.exiting(CLASS_NAME, "okvActivate: batchItemId=" + batchItemId);

		return batchItemId;

	}

	/**
	 * Add and modify share OKVWriteAttributeOperation and differ only in the operation tag passed
	 * first, here OPERATION_ADD_ATTRIBUTE. Only the uid is traced, not the attribute TTLV.
	 */
	public Integer okvAddAttribute(String uid, OKVTTLV attr) {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvAddAttribute: uid=").append(uid)
				.toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVWriteAttributeOperation(
						OKVTagEnum.OPERATION_ADD_ATTRIBUTE, uid, attr));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvAddAttribute: batchItemId=")
				.append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * The mask default applied here is the one the fine log labels as the symmetric key usage
	 * mask; algorithm, length, attribute list and wallet name pass through unchanged.
	 */
	public Integer okvCreateKey(OKVTagEnum algorithm, int keyLength,
			int usageMask, OKVTTLV attributeList, String walletName) {
		
		logger.entering(CLASS_NAME, new StringBuilder()
		.append("okvCreateKey: algorithm=").append(algorithm)
		.append(",keyLength=").append(keyLength)
		.append(",usageMask=").append(usageMask).toString());

		// A mask of 0 means none was given, so a caller cannot request an empty mask. It becomes
		// the OR of the encrypt, decrypt, wrap-key and unwrap-key flags. Any nonzero value is
		// kept; for example, passing only the encrypt flag makes this test false, and that single
		// flag reaches OKVCreateKeyOperation.
		if (usageMask == 0) {
			usageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_DECRYPT.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_WRAP_KEY.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum();

			logger.fine(String.format(
					"Updated Crypto Usage Mask to default value of Symmetric Key Usage Mask: %d",
					usageMask));

		}

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVCreateKeyOperation(algorithm, keyLength, usageMask,
						attributeList, walletName));

		logger.exiting(CLASS_NAME, "okvCreateKey: batchItemId=" + batchItemId);

		return batchItemId;

	}

	/**
	 * Takes separate masks and attribute lists for the private and public halves plus a common
	 * attribute list and wallet name, all handed to one OKVCreateKeyPairOperation, so the pair
	 * takes a single batch item id.
	 */
	public Integer okvCreateKeyPair(OKVTagEnum algorithm, int keyLength,
			int privateKeyUsageMask, int publicKeyUsageMask,
			OKVTTLV commonAttributeList, OKVTTLV privateKeyAttributeList,
			OKVTTLV publicKeyAttributeList, String walletName) {
		
		logger.entering(CLASS_NAME, 
				new StringBuilder()
				.append("okvCreateKeyPair: algorithm=").append(algorithm)
				.append(",keyLength=").append(keyLength)
				.append(",privateKeyUsageMask=").append(privateKeyUsageMask)
				.append(",publicKeyUsageMask=").append(publicKeyUsageMask)
				.toString());

		// Each mask is defaulted on its own. Passing 0 for the private mask and a nonzero public
		// mask replaces only the private one. The private default combines sign, decrypt, wrap-key
		// and unwrap-key.
		if (privateKeyUsageMask == 0) {
			privateKeyUsageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_SIGN
					.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_DECRYPT.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_WRAP_KEY.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum();

			logger.fine(String
					.format("Updated Crypto Usage Mask to default value of Private Key Usage Mask: %d",
							privateKeyUsageMask));

		}

		// The public default combines verify, encrypt and unwrap-key, three flags against the
		// private key's four.
		if (publicKeyUsageMask == 0) {
			publicKeyUsageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_VERIFY
					.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum();

			logger.fine(String
					.format("Updated Crypto Usage Mask to default value of Public Key Usage Mask: %d",
							publicKeyUsageMask));

		}

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVCreateKeyPairOperation(algorithm, keyLength,
						privateKeyUsageMask, publicKeyUsageMask,
						commonAttributeList, privateKeyAttributeList,
						publicKeyAttributeList, walletName));

		logger.exiting(CLASS_NAME, "okvCreateKeyPair: batchItemId="
				+ batchItemId);

		return batchItemId;

	}

	/**
	 * attrName and attrIndex pass unchanged to OKVDeleteAttributeOperation; no range check on
	 * attrIndex is made here.
	 */
	public Integer okvDeleteAttribute(String uid, String attrName, int attrIndex) {

		logger.entering(
				CLASS_NAME,
				new StringBuilder("okvDeleteAttribute: uid=").append(uid)
				.append(",attrName=").append(attrName)
				.append(",attrIndex=").append(attrIndex).toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVDeleteAttributeOperation(uid, attrName, attrIndex));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvDeleteAttribute: batchItemId=")
				.append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * Queues destruction of the object named by uid and returns the id; the operation runs only
	 * when the batch is composed and sent.
	 */
	public Integer okvDestroy(String uid) {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvDestroy: uid=").append(uid).toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVDestroyOperation(uid));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvDestroy: batchItemId=")
				.append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * attrList must be non-null, because its toString is called while the entering trace is built,
	 * before the operation is created.
	 */
	public Integer okvGetAttributes(String uid, List<String> attrList) {

		logger.entering(
				CLASS_NAME,
				new StringBuilder("okvGetAttributes: uid=").append(uid)
				.append(",attrList=").append(attrList.toString()).toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVGetAttributesOperation(uid, attrList));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvGetAttributes: batchItemId=")
				.append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * Takes only the uid, whereas okvGetAttributes also passes a list of strings to its operation.
	 */
	public Integer okvGetAttributeList(String uid) {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvGetAttributeList: uid=").append(uid)
				.toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVGetAttributeListOperation(uid));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvGetAttributeList: batchItemId=")
				.append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * This and the other get methods through okvGetTemplate follow one pattern: wrap uid in the
	 * matching operation from the get package, queue it and return the id. The kind of object
	 * requested comes from which operation class is chosen, not from the uid.
	 */
	public Integer okvGetCertificate(String uid) {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvGetCertificate:uid=").append(uid)
				.toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVGetCertificateOperation(uid));

		logger.exiting(CLASS_NAME, "okvGetCertificate: batchItemId="
				+ batchItemId);

		return batchItemId;

	}

	/**
	 * Queues OKVGetCertificateRequestOperation for uid; the entering trace writes the uid straight
	 * after the method label.
	 */
	public Integer okvGetCertificateRequest(String uid) {

		logger.entering(CLASS_NAME, new StringBuilder(
				"okvGetCertificateRequest=").append(uid).toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVGetCertificateRequestOperation(uid));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvGetCertificateRequest: batchItemId=")
				.append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * Same pattern as okvGetCertificate, using OKVGetPrivateKeyOperation.
	 */
	public Integer okvGetPrivateKey(String uid) {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvGetPrivateKey: uid=").append(uid)
				.toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVGetPrivateKeyOperation(uid));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvGetPrivateKey: batchItemId=")
				.append(batchItemId).toString());

		return batchItemId;

	}

	public Integer okvGetPublicKey(String uid) {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvGetPublicKey: uid=").append(uid)
				.toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVGetPublicKeyOperation(uid));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvGetPublicKey: batchItemId=")
				.append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * Same pattern, using OKVGetKeyOperation; it is separate from the private and public key
	 * getters above.
	 */
	public Integer okvGetKey(String uid) {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvGetKey: uid=").append(uid).toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVGetKeyOperation(uid));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvGetKey: batchItemId=").append(batchItemId)
				.toString());

		return batchItemId;

	}

	public Integer okvGetOpaqueData(String uid) {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvGetOpaqueData: uid=").append(uid)
				.toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVGetOpaqueDataOperation(uid));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvGetOpaqueData: batchItemId=")
				.append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * Same pattern, using OKVGetSecretDataOperation.
	 */
	public Integer okvGetSecretData(String uid) {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvGetSecretData: uid=").append(uid)
				.toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVGetSecretDataOperation(uid));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvGetSecretData: batchItemId=")
				.append(batchItemId).toString());

		return batchItemId;

	}

	public Integer okvGetTemplate(String uid) {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvGetTemplate: uid=").append(uid)
				.toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVGetTemplateOperation(uid));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvGetTemplate: batchItemId=")
				.append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * All four arguments, including the boxed Integers, pass unchanged to OKVLocateOperation. The
	 * exiting trace records only the method name, so the returned id does not appear in the log
	 * for this method.
	 */
	public Integer okvLocate(Integer maxItems, Integer storageStatusMask,
			OKVTagEnum objectGroupMember, OKVTTLV attributeList) {


		logger.entering(CLASS_NAME, 
				new StringBuilder()
				.append("okvLocate: maxItems:").append(maxItems)
				.append(", storageStatusMask=").append(storageStatusMask)
				.append(", objectGroupMember=").append(objectGroupMember)
				.append(", attributeList=").append(attributeList)
				.toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVLocateOperation(maxItems, storageStatusMask,
						objectGroupMember, attributeList));

		logger.exiting(CLASS_NAME, "okvLocate");

		return batchItemId;

	}

	/**
	 * Uses the same operation class as okvAddAttribute, chosen by OPERATION_MODIFY_ATTRIBUTE
	 * instead of OPERATION_ADD_ATTRIBUTE.
	 */
	public Integer okvModifyAttribute(String uid, OKVTTLV attr) {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvModifyAttribute: uid=").append(uid)
				.toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVWriteAttributeOperation(
						OKVTagEnum.OPERATION_MODIFY_ATTRIBUTE, uid, attr));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvModifyAttribute: batchItemId=")
				.append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * queryFuncs passes unchanged to OKVQueryOperation and is not written to the trace.
	 */
	public Integer okvQueryCapability(List<OKVTagEnum> queryFuncs) {

		logger.entering(CLASS_NAME, "okvQueryCapability");

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVQueryOperation(queryFuncs));

		logger.exiting(CLASS_NAME, "okvQueryCapability: batchItemId="
				+ batchItemId);

		return batchItemId;

	}

	/**
	 * Registers key bytes supplied by the caller. Only algorithm, length and mask are traced;
	 * keyValue and walletName are not.
	 */
	public Integer okvRegKey(byte[] keyValue, OKVTagEnum algorithm,
			int keyLength, int usageMask,
			OKVTTLV attributeList, String walletName) throws OKVException {

		logger.entering(
					CLASS_NAME,
					new StringBuilder("okvRegKey: algorithm=").append(algorithm)
							.append(", keyLength=").append(keyLength)
							.append(", usageMask=").append(usageMask)
							.toString());

		// Same default as okvCreateKey: a 0 mask becomes encrypt, decrypt, wrap-key and unwrap-key
		// combined, so a key registered here with 0 gets the same mask as one created there with
		// 0.
		if (usageMask == 0) {
			usageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_DECRYPT.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_WRAP_KEY.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum();
			logger.fine(String
					.format("Updated Crypto Usage Mask to default value of Symmetric Key Usage Mask: %d",
							usageMask));
		}

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVRegKeyOperation(keyValue, algorithm, keyLength,
						usageMask, attributeList, walletName));

		logger.exiting(CLASS_NAME, new StringBuilder(
				"okvRegKey: batchItemId=").append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * Registers private key bytes. Only algorithm, length and mask are traced, not
	 * privateKeyValue.
	 */
	public Integer okvRegPrivateKey(byte[] privateKeyValue,
			OKVTagEnum algorithm, int privateKeyLength, int usageMask,
			OKVTTLV attributeList, String walletName) throws OKVException {

		logger.entering(
				CLASS_NAME,
				new StringBuilder("okvRegPrivateKey: algorithm=")
						.append(algorithm).append(", privateKeyLength=")
						.append(privateKeyLength).append(", usageMask=")
						.append(usageMask).toString());

		// Same private-key default as okvCreateKeyPair: sign, decrypt, wrap-key and unwrap-key
		// combined.
		if (usageMask == 0) {
			usageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_SIGN.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_DECRYPT.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_WRAP_KEY.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum();
			logger.fine(String
					.format("Updated Crypto Usage Mask to default value of Private Key Usage Mask: %d",
							usageMask));
		}

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVRegPrivateKeyOperation(privateKeyValue, algorithm,
						privateKeyLength, usageMask, attributeList, walletName));

		logger.exiting(CLASS_NAME, new StringBuilder(
				"okvRegPrivateKey: batchItemId=").append(batchItemId)
				.toString());

		return batchItemId;

	}

	/**
	 * Unlike okvRegPrivateKey, this also takes privateKeyUID, which is traced and passed to the
	 * operation together with the public key bytes.
	 */
	public Integer okvRegPublicKey(byte[] publicKeyValue,
			OKVTagEnum algorithm, int publicKeyLength, int usageMask,
			OKVTTLV attributeList, String privateKeyUID, String walletName) throws OKVException {

		logger.entering(
				CLASS_NAME,
				new StringBuilder("okvRegPublicKey: algorithm=")
						.append(algorithm).append(", publicKeyLength=")
						.append(publicKeyLength).append(", usageMask=")
						.append(usageMask).append(", privateKeyUID=")
						.append(privateKeyUID).toString());

		// Same public-key default as okvCreateKeyPair: verify, encrypt and unwrap-key combined.
		if (usageMask == 0) {
			usageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_VERIFY.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT.getEnum()
					| OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum();
			logger.fine(String
					.format("Updated Crypto Usage Mask to default value of Public Key Usage Mask: %d",
							usageMask));
		}

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVRegPublicKeyOperation(publicKeyValue, algorithm,
						publicKeyLength, usageMask, attributeList,
						privateKeyUID, walletName));

		logger.exiting(CLASS_NAME, new StringBuilder(
				"okvRegPublicKey: batchItemId=").append(batchItemId)
				.toString());

		return batchItemId;

	}

	/**
	 * Certificate type and subtype are traced and passed through with the value bytes, mask,
	 * attribute list, privateKeyUID and walletName.
	 */
	public Integer okvRegCertificate(OKVTagEnum certificateType,
			OKVTag certificateSubType, byte[] certificateValue, int usageMask,
			OKVTTLV attributeList, String privateKeyUID, String walletName) throws OKVException {

		logger.entering(
				CLASS_NAME,
				new StringBuilder("okvRegCertificate: ")
					.append("certificateType=")
					.append(certificateType)
					.append(", certificateSubType=")
					.append(certificateSubType)
					.append(", usageMask=").append(usageMask)
					.append(", privateKeyUID=").append(privateKeyUID)
					.append(", walletName=").append(walletName)
					.toString());

		// Certificates default to the verify flag alone, rather than the multi-flag defaults used
		// for keys.
		if (usageMask == 0) {
			usageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_VERIFY
					.getEnum();
			logger.fine(String.format(
					"Updated Crypto Usage Mask to default value of Certificate Usage Mask: %d",
					usageMask));
		}

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVRegCertificateOperation(certificateType,
						certificateSubType, certificateValue, usageMask,
						attributeList, privateKeyUID, walletName));

		logger.exiting(CLASS_NAME, new StringBuilder(
				"okvRegCertificate: batchItemId=").append(batchItemId)
				.toString());

		return batchItemId;

	}

	/**
	 * Has no usage mask parameter and so applies no default; every argument goes straight to
	 * OKVRegCertificateRequestOperation.
	 */
	public Integer okvRegCertificateRequest(
			OKVTagEnum certificateRequestType, byte[] certificateRequestValue,
			OKVTTLV attributeList, String privateKeyUID, String walletName) throws OKVException {

		logger.entering(CLASS_NAME, new StringBuilder(
				"okvRegCertificateRequest: ").append(
				", privateKeyUID=").append(privateKeyUID)
				.append(", walletName=").append(walletName).toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVRegCertificateRequestOperation(certificateRequestType,
						certificateRequestValue, attributeList,
						privateKeyUID, walletName));

		logger.exiting(CLASS_NAME, new StringBuilder(
				"okvRegCertificateRequest: batchItemId=").append(batchItemId)
				.toString());

		return batchItemId;

	}

	/**
	 * Only secretDataType and usageMask are traced; the secret bytes are not.
	 */
	public Integer okvRegSecretData(OKVTagEnum secretDataType,
			byte[] secretDataValue, int usageMask, OKVTTLV attributeList,
			String walletName) throws OKVException {

		logger.entering(CLASS_NAME, new StringBuilder(
				"okvRegSecretData: secretDataType=").append(secretDataType)
				.append(", usageMask=").append(usageMask).toString());

		// Secret data defaults to the derive-key flag alone.
		if (usageMask == 0) {
			usageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_DERIVE_KEY
					.getEnum();
			logger.fine(String.format(
					"Updated Crypto Usage Mask to default value of Secret Data Usage Mask: %d",
					usageMask));
		}

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVRegSecretDataOperation(secretDataType, secretDataValue,
						usageMask, attributeList, walletName));

		logger.exiting(CLASS_NAME, "okvRegSecretData: batchItemId="
				+ batchItemId);

		return batchItemId;

	}

	/**
	 * Has no usage mask, so no default is applied; the opaque type and bytes pass as given, and
	 * only the type is traced.
	 */
	public Integer okvRegOpaqueData(OKVTagEnum opaqueType, byte[] opaqueValue,
			OKVTTLV attributeList, String walletName) throws OKVException {

		logger.entering(CLASS_NAME, new StringBuilder(
				"okvRegOpaqueData: opaqueType=").append(opaqueType).toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVRegOpaqueDataOperation(opaqueType, opaqueValue,
						attributeList, walletName));

		logger.exiting(CLASS_NAME, new StringBuilder(
				"okvRegOpaqueData: batchItemId=").append(batchItemId)
				.toString());

		return batchItemId;

	}

	/**
	 * Takes only an attribute list and wallet name, and the whole attribute list is rendered into
	 * the entering trace.
	 */
	public Integer okvRegTemplate(OKVTTLV attributeList, String walletName) {

		logger.entering(
					CLASS_NAME,
					new StringBuilder("okvRegTemplate: attributeList=")
							.append(attributeList)
							.toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVRegTemplateOperation(attributeList, walletName));

		logger.exiting(CLASS_NAME, new StringBuilder(
				"okvRegTemplate: batchItemId=").append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * offset is a boxed Integer passed unchanged to OKVRekeyKeyOperation together with uid and
	 * attributeList.
	 */
	public Integer okvRekey(String uid, Integer offset, OKVTTLV attributeList) {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvRekey: uid=").append(uid)
				.append(", offset=").append(offset).toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVRekeyKeyOperation(uid, offset, attributeList));

		logger.exiting(CLASS_NAME,
				new StringBuilder("okvRekey: batchItemId=").append(batchItemId)
				.toString());

		return batchItemId;

	}

	/**
	 * compromiseOccurrenceDate is passed to OKVRevokeOperation but left out of the trace; the uid,
	 * reason code and message are traced.
	 */
	public Integer okvRevoke(String uid, OKVTagEnum reasonCode,
			String reasonMessage, Date compromiseOccurrenceDate) {

		logger.entering(CLASS_NAME, new StringBuilder("okvRevoke: uid=").append(
				uid).append(", reasonCode=").append(reasonCode)
				.append(", reasonMessage=").append(reasonMessage).toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVRevokeOperation(uid, reasonCode, reasonMessage,
						compromiseOccurrenceDate));

		logger.exiting(CLASS_NAME,
				"okvRevoke: batchItemId=" + batchItemId);

		return batchItemId;

	}

	/**
	 * Only uid is traced; data and cryptoContext pass unchanged to OKVEncryptOperation.
	 */
	public Integer okvEncrypt(String uid, byte[] data,
			OKVCryptoContext cryptoContext) throws OKVException {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvEncrypt: uid=").append(uid).toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVEncryptOperation(uid, data, cryptoContext));

		logger.exiting(CLASS_NAME, new StringBuilder(
				"okvEncrypt: batchItemId=").append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * Mirrors okvEncrypt, queuing OKVDecryptOperation with the same three arguments.
	 */
	public Integer okvDecrypt(String uid, byte[] data,
			OKVCryptoContext cryptoContext) throws OKVException {

		logger.entering(CLASS_NAME,
				new StringBuilder("okvDecrypt: uid=").append(uid).toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVDecryptOperation(uid, data, cryptoContext));

		logger.exiting(CLASS_NAME, new StringBuilder(
				"okvDecrypt: batchItemId=").append(batchItemId).toString());

		return batchItemId;

	}

	/**
	 * dataType travels with data to OKVSignOperation, so the one batch item carries both.
	 */
	public Integer okvSign(String uid, byte[] data, DataType dataType,
			OKVCryptoContext cryptoContext) throws OKVException {

		logger.entering(CLASS_NAME, "okvSign: uid=" + uid);

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVSignOperation(uid, data, dataType, cryptoContext));

		logger.exiting(CLASS_NAME, "okvSign: batchItemId=" + batchItemId);

		return batchItemId;

	}

	/**
	 * signatureData goes to OKVSignVerifyOperation alongside data, dataType and cryptoContext, so
	 * one item holds both the data and the signature to check.
	 */
	public Integer okvSignVerify(String uid, byte[] data, DataType dataType,
			byte[] signatureData, OKVCryptoContext cryptoContext) throws OKVException {

		logger.entering(CLASS_NAME, new StringBuilder(
				"okvSignVerify: uid=").append(uid).toString());

		final Integer batchItemId = getOKVBatch().addBatchItem(
				new OKVSignVerifyOperation(uid, data, dataType, signatureData,
						cryptoContext));

		logger.exiting(CLASS_NAME, new StringBuilder(
				"okvSignVerify: batchItemId=").append(batchItemId).toString());

		return batchItemId;

	}

}
