package oracle.okv.operation;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVUidListResponseBuilder;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVUidListResponseImpl;
import oracle.okv.service.OKVEnv;

/**
 * An OKVLocate operation
 * 
 */

public final class OKVLocateOperation extends
		OKVAtomicOperation<OKVUidListResponseImpl> {

	public static final String CLASS_NAME = OKVLocateOperation.class.getName();
	public static final Logger logger = Logger.getLogger(CLASS_NAME);
	private Integer maxItems;
	private Integer storageStatusMask;
	private OKVTagEnum objectGroupMember;
	private OKVTTLV attributeList;

	/**
	 * Every argument may be null; a null one is left out of the request, so passing all nulls
	 * sends an empty Locate payload.
	 */
	public OKVLocateOperation(Integer inMaxItems, Integer inStorageStatusMask,
			OKVTagEnum inObjectGroupMember, OKVTTLV inAttributeList) {

		super(OKVTagEnum.OPERATION_LOCATE, new OKVUidListResponseBuilder());
		// set the max number of results wanted
		setMaxItems(inMaxItems);
		// set the storage status mask if its provided
		setStorageStatusMask(inStorageStatusMask);
		// set the object group member if its provided
		setObjectGroupMember(inObjectGroupMember);
		// set the attribute list if its provided
		setAttributeList(inAttributeList);	
	}

	/**
	 * Fields are written in a fixed order: maximum items, storage status mask, object group
	 * member, then the attributes.
	 */
	@Override
	protected void createRequestPayload(final OKVEnv env,
			final OKVRequestBuilder inKMIPRequestTTLVBuilder) {

		logger.entering(CLASS_NAME, "createRequestPayload");

		// Add the max items to the request
		if (getMaxItems() != null) {
			inKMIPRequestTTLVBuilder.createLeaf(OKVTag.MAXIMUM_ITEMS,
					getMaxItems());
			logger.fine(new StringBuilder(
					"Successfully added the TTLV struct of tag: ").append(
					OKVTag.MAXIMUM_ITEMS).toString());
		}
		
		// Add the storage status mask to the request
		if (getStorageStatusMask() != null) {
			inKMIPRequestTTLVBuilder.createLeaf(OKVTag.STORAGE_STATUS_MASK,
					getStorageStatusMask());
			logger.fine(new StringBuilder(
					"Successfully added the TTLV struct of tag: ").append(
					OKVTag.STORAGE_STATUS_MASK).toString());
		}
		
		// Add the group member to the request
		if (getObjectGroupMember() != null) {
			inKMIPRequestTTLVBuilder.createLeaf(OKVTag.OBJECT_GROUP_MEMBER,
					getObjectGroupMember());
			logger.fine(new StringBuilder(
					"Successfully added the TTLV struct of tag: ").append(
					OKVTag.OBJECT_GROUP_MEMBER).toString());
		}
		
		logger.fine("Create a TTLV branch per attribute");
		OKVTTLV attrList = getAttributeList();

		// If there is an attribute list add them to the request.
		if (attrList != null) {
			// Only the children of the attribute list are sent. The list node itself is not
			// written, so each attribute becomes a direct entry of the payload.
			List<OKVTTLV> attrs = attrList.getChildren();
			if (attrs != null) {
				for (OKVTTLV attribute : attrs) {
					inKMIPRequestTTLVBuilder.createBranch(attribute);
					// Returning to the parent after each attribute keeps the attributes as
					// siblings. Without this step, each attribute would nest inside the one before
					// it.
					inKMIPRequestTTLVBuilder.goToParent();
				}
			}
		}
		logger.fine("Successfully added the attribute list");
		logger.exiting(CLASS_NAME, "createRequestPayload");
	}

	/**
	 * The attribute list is set only through the constructor; there is no public accessor.
	 */
	private OKVTTLV getAttributeList() {
		return attributeList;
	}

	private void setAttributeList(OKVTTLV attributeList) {
		this.attributeList = attributeList;
	}

	public Integer getMaxItems() {
		return maxItems;
	}

	public void setMaxItems(Integer maxItems) {
		this.maxItems = maxItems;
	}

	public Integer getStorageStatusMask() {
		return storageStatusMask;
	}

	public void setStorageStatusMask(Integer storageStatusMask) {
		this.storageStatusMask = storageStatusMask;
	}

	public OKVTagEnum getObjectGroupMember() {
		return objectGroupMember;
	}

	public void setObjectGroupMember(OKVTagEnum objectGroupMember) {
		this.objectGroupMember = objectGroupMember;
	}
}
