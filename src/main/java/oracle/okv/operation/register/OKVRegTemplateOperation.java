package oracle.okv.operation.register;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVUidResponseBuilder;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;
import oracle.okv.operation.OKVAtomicOperation;
import oracle.okv.response.impl.OKVUidResponseImpl;
import oracle.okv.service.OKVEnv;

/**
 * Registers a KMIP Template object. Payload order: Object Type, then Template Attribute, then
 * Template. Template Attribute holds either the wallet as an Object Group attribute or a
 * default-wallet Name. Template holds a copy of each caller attribute. The response is read for
 * the new object's UID.
 */
public class OKVRegTemplateOperation
		extends
			OKVAtomicOperation<OKVUidResponseImpl> {

	public static final String CLASS_NAME =
		OKVRegTemplateOperation.class.getName();

	public final static Logger logger =
		Logger.getLogger(CLASS_NAME);

	private OKVTTLV templateAttrs;
	
	private String walletName;

	/**
	 * Constructor used to define a template in OKV Server.
	 * 
	 * @param inAttributeList
	 *          TTLV structure containing the attributes.
	 * @param walletName
	 *          The wallet name of a wallet that will store these template
	 *          attributes. When it is {@code null} or empty, the template is
	 *          named after the endpoint's default wallet instead.
	 */
	public OKVRegTemplateOperation(
			final OKVTTLV inAttributeList,
			final String walletName) {
		// Attributes and wallet name are stored as given; null is accepted for both.
		super(
				OKVTagEnum.OPERATION_REGISTER,
				new OKVUidResponseBuilder());
		this.setTemplateAttributes(
				inAttributeList);
		this.setWalletName(walletName);
	}


	/**
	 * Creates the payload for this operation that is to be
	 * sent with the request. Essentially registers an object into 
	 * the OKV store. 
	 * 
	 * @param env
	 *          The environment providing the client configuration; may be
	 *          {@code null}.
	 * @param inKMIPRequestTTLVBuilder
	 *          The TTLV builder used to construct the request payload.
	 */
	@Override
	protected void createRequestPayload(
			final OKVEnv env,
			final OKVRequestBuilder inKMIPRequestTTLVBuilder) {

		logger.entering(
				CLASS_NAME,
				"createRequestPayload");

		/*
		 * Specify the object type to be a KMIP Template.
		 */
		inKMIPRequestTTLVBuilder
				.createLeaf(
						OKVTag.OBJECT_TYPE,
						OKVTagEnum.OBJECT_TYPE_TEMPLATE);

		/*
		 * Add a Template Attribute branch tag to the TTLV object.
		 */
		inKMIPRequestTTLVBuilder
				.createBranch(
						OKVTag.TEMPLATE_ATTRIBUTE);

		logger
				.fine(
						"Successfully added the TTLV struct of tags: " +
						OKVTag.OBJECT_TYPE +
						", " +
						OKVTag.TEMPLATE_ATTRIBUTE);
		
		/*
		 * Add the wallet attribute to the attribute list indicating the wallet
		 * defined by the end user
		 */
		if ((this.getWalletName() != null) && (!getWalletName().isEmpty())) {
			/*
			 * Add the passed wallet name to the attribute list as an
			 * Object Group attribute.
			 */
			logger.fine(
					"Adding the TTLV struct of tag: "
							+ OKVTag.ATTRIBUTE
							+ " of type "
							+ OKVTag.OBJECT_GROUP);
			
			// Reached only for a non-empty wallet name. An empty string is treated like null and
			// takes the default-wallet branch instead.
			inKMIPRequestTTLVBuilder.createBranch(
					OKVTag.ATTRIBUTE);
    
			inKMIPRequestTTLVBuilder.createLeaf(OKVTag.ATTRIBUTE_NAME,
					OKVTag.OBJECT_GROUP.getName());
    
			inKMIPRequestTTLVBuilder.createLeaf(OKVTag.ATTRIBUTE_VALUE,
					OKVType.TEXT_STRING,
					this.getWalletName());
    
			logger.fine(
					"Successfuly added the TTLV struct of tag: "
							+ OKVTag.ATTRIBUTE
							+ " of type "
							+ OKVTag.OBJECT_GROUP);
    
			inKMIPRequestTTLVBuilder.goToParent();
		}
		else {
			/*
			 * Without a wallet name, send a name built from the client
			 * configuration id that refers to the endpoint's default wallet.
			 */
			String confId = null;
			// With a null env, or a null config id, no Name is added and Template Attribute is
			// sent with no children.
			if (env != null) {
				confId = env.getClientConfig().getConfID();
			}
			
			if (confId != null) {
				// For a config id of "abc", the name sent is "ENDPOINT.abc.DEFWALLET".
				final StringBuilder templateName =
						new StringBuilder(
								"ENDPOINT." +
								confId +
								".DEFWALLET");
				logger.fine(
						"Adding the TTLV struct of tag: " +
						OKVTag.NAME);
		
				inKMIPRequestTTLVBuilder
						.createBranch(OKVTag.NAME);
				
				inKMIPRequestTTLVBuilder
						.createLeaf(
								OKVTag.NAME_VALUE,
								templateName.toString());
		
				// The name type is KMIP's uninterpreted text string, so the value is sent as plain
				// text.
				inKMIPRequestTTLVBuilder
						.createLeaf(
								OKVTag.NAME_TYPE,
								OKVTagEnum.NAME_TYPE_UNINTERPRETED_TEXT_STRING);
		
				logger
						.fine(
								"Successfully added the TTLV struct of tag: " +
								OKVTag.NAME);
		
				// Closes Name and returns to the Template Attribute level.
				inKMIPRequestTTLVBuilder.goToParent();
			} 
		}
		
		/*
		 * Now go back to the top level.
		 */
		inKMIPRequestTTLVBuilder.goToParent();

		/*
		 * Add the Template branch tag to the TTLV object.
		 */
		inKMIPRequestTTLVBuilder
				.createBranch(
						OKVTag.TEMPLATE);

		logger
				.fine(
						"Successfully added the TTLV struct of tags: " +
						OKVTag.TEMPLATE);

		// A null attribute list falls back to a new request object, so null never reaches
		// getChildren.
		OKVTTLV templateAttr = this.getTemplateAttributes();
		
		if (templateAttr == null) {
			templateAttr = OKVTTLV.okvEnvGetOpRequestObj();
		}

		final List<OKVTTLV> attrList =
			templateAttr.getChildren();

		/*
		 * Create branch TTLV's in the TTLV object for the attributes and
		 * return to the original level.
		 */
		for (final OKVTTLV attribute : attrList) {
			// Each attribute is copied in as a branch and closed right away, so it stays a direct
			// child of Template. Without the goToParent, each attribute would nest inside the one
			// before it.
			inKMIPRequestTTLVBuilder
					.createBranch(
							attribute);
			inKMIPRequestTTLVBuilder.goToParent();
		}

		// The builder is left inside Template when the method returns.
		logger.exiting(
				CLASS_NAME,
				"createRequestPayload");
	}


	/**
	 * Returns the value of {@code Template Attributes}.
	 *  
	 * @return
	 * The value of {@code Template Attributes}.
	 * @see #setTemplateAttributes(OKVTTLV)
	 */
	private OKVTTLV getTemplateAttributes() {
		return this.templateAttrs;
	}


	/**
	 * Sets the value of {@code Template Attributes}.
	 * 
	 * @param attributeList
	 *          An {@code OKVTTLV} object holding the template attributes.
	 */
	private void setTemplateAttributes(
			final OKVTTLV attributeList) {
		this.templateAttrs = attributeList;
	}
	
	private void setWalletName(final String walletName) {
		this.walletName = walletName;
	}

	private String getWalletName(
    				) { 
		return this.walletName;
	}
}
