package oracle.okv.operation.register;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * The {@code OKVRegSecretDataOperation} class
 * hosts the KMIP "Register" operation call for registering secret data
 * objects in OKV.
 */
public class OKVRegSecretDataOperation
		extends
			OKVRegOperationAbstract {

	public static final String CLASS_NAME =
		OKVRegSecretDataOperation.class.getName();

	public final static Logger logger =
		Logger.getLogger(CLASS_NAME);
	
	/**
	 * Filled from the constructor's inSecretDataType argument and sent as the Secret Data Type leaf.
	 */
	private OKVTagEnum secretDataType;
	private int usageMask;

	
	/**
	 * Constructor used to create this operation object.
	 * 
	 * @param inSecretDataType
	 *          A value that is used as KMIP {@code Secret Data Type} parameter
	 * @param inKeyValue
	 *          A byte array that is stored as the KeyMaterial parameter of
	 *          the KeyBlock object.
	 * @param inUsageMask
	 *          The cryptographic usage mask of the object. This
	 *          integer value can be specified by performing a bitwise OR
	 *          operation on the enumerations defined in the
	 *          <a href="../../kmip/OKVTagEnum.html">KMIP</a>
	 *          specification for the 'Cryptographic Usage Mask' attribute.
	 * @param inAttributeList
	 *          A {@code null} value indicates that this operation has no
	 *          attributes.
	 * @param walletName
	 *          The wallet that will store the secret data object.
	 * @throws OKVException
	 *          Thrown if the operation cannot be created.
	 */
	public OKVRegSecretDataOperation(
			final OKVTagEnum inSecretDataType,
			final byte[] inKeyValue,
			final int inUsageMask,
			final OKVTTLV inAttributeList, 
			final String walletName)
				throws OKVException {
		super(
				OKVTagEnum.OPERATION_REGISTER,
				inKeyValue,
				inAttributeList, 
				walletName);
		
		this.setSecretDataType(inSecretDataType);
		// The field is assigned directly, so an override of the public setUsageMask is never run
		// from the constructor. setSecretDataType is private and cannot be overridden.
		this.usageMask = inUsageMask;
	}


	/**
	 * Returns the value of the KMIP type {@code Secret Data}. 
	 * 
	 * @return
	 * The value of the KMIP type {@code Secret Data}. 
	 */
	@Override
	protected OKVTagEnum getObjectType() {
		return OKVTagEnum.OBJECT_TYPE_SECRET_DATA;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<OKVTTLV> getAttributeParams()
			throws OKVException {

		logger.entering(
				CLASS_NAME,
				"getAttributeParams");

		/*
		 * Create TTLV objects holding the attributes sent with the operation.
		 */
		final OKVTTLV paramList =
			OKVTTLV.okvEnvGetOpRequestObj();

		// Only the usage mask is sent as an attribute. Unlike the public key registration, no
		// algorithm or length goes with secret data.
		final OKVTTLV maskAttr =
			paramList
					.okvAddAttributeObject(
							OKVTag.CRYPTOGRAPHIC_USAGE_MASK,
							0);
		maskAttr.okvAttrAddCryptoUsageMask(this.getUsageMask());

		logger.fine("Successfully created the TTLV structs of" +
						" tags " +
						OKVTag.CRYPTOGRAPHIC_USAGE_MASK);

		logger.exiting(
				CLASS_NAME,
				"getAttributeParams");

		return (List) paramList.okvTTLVGetValue();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createObjectParams(
			final OKVRequestBuilder inKMIPRequestTTLVBuilder,
			final byte[] inObjectValue) {

		logger.entering(
				CLASS_NAME,
				"createObjectParams");

		/*
		 * Create branch tags.
		 */
		inKMIPRequestTTLVBuilder
				.createBranch(
						OKVTag.SECRET_DATA);

		// Secret Data Type is a direct child of Secret Data and comes before Key Block.
		inKMIPRequestTTLVBuilder
				.createLeaf(
						OKVTag.SECRET_DATA_TYPE,
						this.getSecretDataType());

		inKMIPRequestTTLVBuilder
				.createBranch(
						OKVTag.KEY_BLOCK);

		// Raw format marks the key material as the plain bytes passed in.
		inKMIPRequestTTLVBuilder
				.createLeaf(
						OKVTag.KEY_FORMAT_TYPE_4200,
						OKVTagEnum.KEY_FORMAT_TYPE_RAW);
	
		/*
		 * Create branch tag for key value.
		 */
		inKMIPRequestTTLVBuilder
				.createBranch(
						OKVTag.KEY_VALUE);
	
		/*
		 * Add the object value as the key material.
		 */
		inKMIPRequestTTLVBuilder
				.createLeaf(
						OKVTag.KEY_MATERIAL,
						inObjectValue);

		logger.fine(
				"Successfully added the TTLV struct of tags: " +
				OKVTag.SECRET_DATA +
				", " +
				OKVTag.SECRET_DATA_TYPE +
				", " +
				OKVTag.KEY_BLOCK +
				OKVTag.KEY_BLOCK +
				", " +
				OKVTag.KEY_FORMAT_TYPE_4200 +
				", " +
				OKVTag.KEY_VALUE +
				", " +
				OKVTag.KEY_MATERIAL);

		// This closes Key Value only. The method returns with the builder inside Key Block, two
		// levels below where it started, and adds no algorithm or length there.
		inKMIPRequestTTLVBuilder.goToParent();

		logger.exiting(
				CLASS_NAME,
				"createObjectParams");
	}

	/**
	 * Returns the secret data type associated with this object.
	 *  
	 * @return
	 * The secret data type object
	 * @see #setSecretDataType(OKVTagEnum)
	 */
	private OKVTagEnum getSecretDataType() {
		return this.secretDataType;
	}


	/**
	 * Sets the value of the secret data type
	 * 
	 * @param secretDataType
	 *          a KMIP Secret data type
	 */
	private void setSecretDataType(
			final OKVTagEnum secretDataType) {
		this.secretDataType = secretDataType;
	}
	
	/**
	 * Returns the cryptographic usage mask of the object.
	 *  
	 * @return
	 * The cryptographic usage mask of the object.
	 * @see #setUsageMask(int)
	 */
	public int getUsageMask() {
		return this.usageMask;
	}


	/**
	 * Sets the value of the cryptographic usage mask of the object.
	 *  
	 * @param usageMask
	 *          The value to be set for Cryptographic Usage Mask for the
	 *          object
	 */
	public void setUsageMask (final int usageMask) {
		this.usageMask = usageMask;
	}
}
