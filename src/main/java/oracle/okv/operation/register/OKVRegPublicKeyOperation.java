package oracle.okv.operation.register;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * Registers a public key as a KMIP Public Key object. Algorithm and length are sent twice: as
 * request attributes in getAttributeParams and inside the Key Block in createObjectParams. Both
 * read the same fields, so the two copies always agree.
 */
public final class OKVRegPublicKeyOperation
		extends
			OKVRegOperationAbstract {

	public static final String CLASS_NAME =
		OKVRegPublicKeyOperation.class.getName();

	public final static Logger logger =
		Logger.getLogger(CLASS_NAME);

	private OKVTagEnum algorithm;
	private int keyLength;
	private int usageMask;
	private String privateKeyUID;

	/**
	 * This constructor creates an operation that registers a public key in
	 * OKV. The newly created object is of type {@code PublicKey}. The
	 * operation further lets the caller specify various attributes.
	 * 
	 * @param 
	 *           modulus The modulus of the public key to be stored. This value
	 *           is used as the KMIP "key value" for registration.
	 * @param 
	 *           algorithm The name of the algorithm that operates on the key.
	 *           This name should be specified as an enumeration value of type
	 *           {@link oracle.okv.kmip.OKVTagEnum OKVTagEnum}.
	 * @param 
	 *           keyLength The key length, in bits, of the public key material.
	 * @param 
	 *           usageMask The cryptographic usage mask of the object. This
	 *           integer value can be specified by performing a bitwise OR
	 *           operation on the enumerations defined in the <a
	 *           href="../../kmip/OKVTagEnum.html">KMIP</a> specification for
	 *           the 'Cryptographic Usage Mask' attribute.
	 * @param 
	 *           inAttributeList A {@code null} value indicates that this
	 *           operation has no attributes.
	 * @param 
	 *           privateKeyUID A string UID of the private key object that
	 *           corresponds to this public key.
	 * @param 
	 *           walletName The name of the wallet to which to add this public
	 *           key.
	 * @throws OKVException
	 *             Thrown if the operation cannot be created.
	 */
	public OKVRegPublicKeyOperation(
			final byte[] modulus,
			final OKVTagEnum algorithm,
			final int keyLength,
			final int usageMask,
			final OKVTTLV inAttributeList,
			final String privateKeyUID,
			final String walletName)
    throws
			OKVException
	{
		// The modulus goes to the base class as the object value; this class keeps no field for
		// it.
		super(
				OKVTagEnum.OPERATION_REGISTER,
				modulus,
				inAttributeList,
				walletName);
		// Nothing is checked here: a null algorithm, a zero or negative key length, or a zero mask
		// is stored as given.
		this.setAlgorithm(algorithm);
		this.setKeyLength(keyLength);
		this.setUsageMask(usageMask);
		// A null UID is allowed; getAttributeParams then leaves the custom attribute out.
		this.setPrivateKeyUID(privateKeyUID);
	}


	/**
	 * @return
	 *         The value set to the "Algorithm" tag.
	 * @see #setAlgorithm(OKVTagEnum)
	 */
	public OKVTagEnum getAlgorithm() {
		return this.algorithm;
	}

	/**
	 * @param algorithm
	 *              A value to be set to the {@code Algorithm} tag.
	 */
	public void setAlgorithm(final OKVTagEnum algorithm) {
		this.algorithm = algorithm;
	}


	/**
	 * @return
	 *         The value set to the "KeyLength" tag.
	 * @see #setKeyLength(int)
	 */
	public int getKeyLength() {
		return this.keyLength;
	}


	/**
	 * @param keyLength
	 *              A value to be set to the {@code Key Length} attribute.
	 */
	public void setKeyLength(final int keyLength) {
		this.keyLength = keyLength;
	}


	/**
	 * The cryptographic usage mask of the object. This integer value can be
	 * specified by performing a bitwise OR operation on the enumerations
	 * defined in the <a href="../../kmip/OKVTagEnum.html">KMIP</a>
	 * specification for the 'Cryptographic Usage Mask' attribute.
	 *  
	 * @return
	 *         The value of the cryptographic usage mask. 
	 * @see #setUsageMask(int)
	 */
	public int getUsageMask()
	{
		return this.usageMask;
	}

	/**
	 * The cryptographic usage mask of the object. This integer value can be
	 * specified by performing a bitwise OR operation on the enumerations
	 * defined in the <a href="../../kmip/OKVTagEnum.html">KMIP</a>
	 * specification for the 'Cryptographic Usage Mask' attribute.
	 *
	 * @param usageMask
	 *              A value to be set to the {@code Cryptographic Usage Mask}
	 *              attribute.
	 */
	public void setUsageMask(final int usageMask) {
		this.usageMask = usageMask;
	}


	/**
	 * Returns the UID of the private key object as a String that corresponds to
	 * this public key.
	 *  
	 * @return
	 *         The UID of the private key object that corresponds to this
	 *         public key.
	 * @see #setPrivateKeyUID(String)
	 */
	public String getPrivateKeyUID() {
		return this.privateKeyUID;
	}


	/**
	 * Specifies the UID of private key object that corresponds to this 
	 * public key. 
	 * 
	 * @param privateKeyUID
	 *              A value to be set to the private key UID attribute.
	 */
	public void setPrivateKeyUID(final String privateKeyUID) {
		this.privateKeyUID = privateKeyUID;
	}


	/**
	 * Returns the value of the KMIP type {@code Public Key}. 
	 * 
	 * @return
	 * 		The value of the KMIP type {@code Public Key}. 
	 */
	@Override
	protected OKVTagEnum getObjectType() {
		return OKVTagEnum.OBJECT_TYPE_PUBLIC_KEY;
	}


	/**
	 * Creates a list of TTLV structs required for the KMIP attribute parameters
	 * of this operation.
	 * 
	 * @return
	 * 			A list of TTLV structs that are used as attribute parameters
	 * 			for this operation.
	 */
	@Override
	protected List<OKVTTLV> getAttributeParams()
    throws
			OKVException {

		// The attribute list always holds algorithm, length and usage mask, in that order. The
		// private key UID follows only when it is non-null. An empty UID string is not null, so it
		// is still sent.
		logger.entering(
				CLASS_NAME,
				"getAttributeParams");

		/*
		 * Create a TTLV object holding the attributes specific to this
		 * operation.
		 */
		final OKVTTLV paramList =
			OKVTTLV.okvEnvGetOpRequestObj();

		/*
		 * Create a 'Cryptographic Algorithm' attribute and add it to the
		 * request.
		 */
		final OKVTTLV algAttr =
			paramList
					.okvAddAttributeObject(
							OKVTag.CRYPTOGRAPHIC_ALGORITHM,
							0);
		algAttr
				.okvAttrAddCryptoAlgo(
						this.getAlgorithm());

		/*
		 * Create a 'Cryptographic Length' attribute and add it to the request.
		 */
		final OKVTTLV lenAttr =
			paramList
					.okvAddAttributeObject(
							OKVTag.CRYPTOGRAPHIC_LENGTH,
							0);
		lenAttr
				.okvAttrAddCryptoLen(
						this.getKeyLength());

		/*
		 * Add the cryptographic usage mask to the TTLV object.
		 */
		final OKVTTLV maskAttr =
			paramList
					.okvAddAttributeObject(
							OKVTag.CRYPTOGRAPHIC_USAGE_MASK,
							0);
		maskAttr
				.okvAttrAddCryptoUsageMask(this.getUsageMask());

		logger
				.fine(
						("Successfully created the TTLV structs" +
						" of tags " +
						OKVTag.CRYPTOGRAPHIC_ALGORITHM +
						", " +
						OKVTag.CRYPTOGRAPHIC_LENGTH +
						", " +
						OKVTag.CRYPTOGRAPHIC_USAGE_MASK));

		/*
		 * Add the private key UID to the TTLV object, sent as a custom
		 * attribute.
		 */
		if (this.getPrivateKeyUID() != null) {

			// KMIP reserves the "x-" name prefix for client-defined custom attributes. The UID is
			// stored under this exact name, and it is the only place in this request that links
			// the public key to its private key.
			paramList
					.okvCustomAttrAddTextString(
							"x-OKV Private Key UID",
							0,
							this.getPrivateKeyUID());

			logger.fine("Successfully created the TTLV struct of" +
					" tag " +
					OKVTag.CUSTOM_ATTRIBUTE +
					": " +
					"x-OKV Private Key UID");
		}

		logger.exiting(
				CLASS_NAME,
				"getAttributeParams");
		

		/*
		 * Return the list of TTLV structs created from above.
		 */
		return ((List) paramList.okvTTLVGetValue());
	}


	/**
	 * Creates the KMIP {@code Public Key} object, which includes TTLV structs
	 * such as the key format and key value. 
	 * 
	 * @param inKMIPRequestTTLVBuilder
	 *            The TTLV builder used to construct the request payload.
	 * @param inObjectValue
	 *            Cryptographic value of the object. 
	 */
	@Override
	protected void createObjectParams(
			final OKVRequestBuilder inKMIPRequestTTLVBuilder,
			final byte[] inObjectValue) {

		logger.entering(
				CLASS_NAME,
				"createObjectParams");

		// Nesting built here: Public Key > Key Block > Key Format Type, Key Value > Key Material,
		// then algorithm and length. Each createBranch descends one level.
		inKMIPRequestTTLVBuilder
				.createBranch(
						OKVTag.PUBLIC_KEY);

		/*
		 * Create branch tag for key block.
		 */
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
		 * Add the key modulus as the key material.
		 */
		inKMIPRequestTTLVBuilder
				.createLeaf(
						OKVTag.KEY_MATERIAL,
						inObjectValue);

		logger.fine(
				"Successfully added the TTLV struct of tags: " +
				OKVTag.PUBLIC_KEY +
				", " +
				OKVTag.KEY_BLOCK +
				", " +
				OKVTag.KEY_FORMAT_TYPE_4200 +
				", " +
				OKVTag.KEY_VALUE +
				", " +
				OKVTag.KEY_MATERIAL);
		
		// This leaves Key Value only. The algorithm and length below therefore become children of
		// Key Block and siblings of Key Value, not part of the key material.
		inKMIPRequestTTLVBuilder.goToParent();

		// Uses the same getters as getAttributeParams. Changing a field between the two calls
		// would make the attribute and the Key Block disagree.
		inKMIPRequestTTLVBuilder
				.createLeaf(
						OKVTag.CRYPTOGRAPHIC_ALGORITHM,
						this.getAlgorithm());

		inKMIPRequestTTLVBuilder
				.createLeaf(
						OKVTag.CRYPTOGRAPHIC_LENGTH,
						this.getKeyLength());

		logger.fine(
				"Successfully added the TTLV struct of tags: " +
				OKVTag.CRYPTOGRAPHIC_ALGORITHM +
				", " +
				OKVTag.CRYPTOGRAPHIC_LENGTH);

		// The method returns with the builder still inside Key Block, two levels below where it
		// started. The caller continues from that position.
		logger.exiting(
				CLASS_NAME,
				"createObjectParams");

	}
}
