/*
 * Builds a KMIP Delete Attribute request for one object. OKVObjectOperation writes the
 * UNIQUE_IDENTIFIER leaf first, and then this class adds the attribute name and the attribute
 * index, which together pick which instance of the attribute is removed. The reply is handled by
 * the simple response builder.
 */
package oracle.okv.operation;

import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVSimpleResponseBuilder;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVResponseImpl;

public final class OKVDeleteAttributeOperation extends
		OKVObjectOperation<OKVResponseImpl> {

	public static final String CLASS_NAME = OKVDeleteAttributeOperation.class
			.getName();
	public static final Logger logger = Logger.getLogger(CLASS_NAME);
	private String attributeName;
	/**
	 * A primitive int, so the ATTRIBUTE_INDEX leaf is always written, even when the caller passes
	 * 0.
	 */
	private int attributeIndex;

	public OKVDeleteAttributeOperation(String inUniqueId,
			String inAttributeName, int inAttributeIndex) {
		super(OKVTagEnum.OPERATION_DELETE_ATTRIBUTE, inUniqueId,
				new OKVSimpleResponseBuilder());
		setUniqueId(inUniqueId);
		setAttributeName(inAttributeName);
		setAttributeIndex(inAttributeIndex);
	}

	/**
	 * Both leaves are written unconditionally and in this order, name then index, after the unique
	 * identifier the parent class has already added.
	 */
	@Override
	protected void createObjOperRequestPayload(
			OKVRequestBuilder inKMIPRequestTTLVBuilder) {
		logger.entering(CLASS_NAME, "createObjOperRequestPayload");
		// add the attribute name to the request
		inKMIPRequestTTLVBuilder.createLeaf(OKVTag.ATTRIBUTE_NAME,
				getAttributeName());
		logger.fine(new StringBuilder(
				"Successfully added the TTLV struct for the tag: ").append(
				OKVTag.ATTRIBUTE_NAME).toString());
		// specify the index of the attribute
		inKMIPRequestTTLVBuilder.createLeaf(OKVTag.ATTRIBUTE_INDEX,
				getAttributeIndex());
		logger.fine(new StringBuilder(
				"Successfully added the TTLV struct for the tag: ").append(
				OKVTag.ATTRIBUTE_INDEX).toString());
		logger.exiting(CLASS_NAME, "createObjOperRequestPayload");
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	
	public int getAttributeIndex() {
		return attributeIndex;
	}

	public void setAttributeIndex(int attrIndex) {
		this.attributeIndex = attrIndex;
	}
}
