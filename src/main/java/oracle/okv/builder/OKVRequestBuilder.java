package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;

/**
 * A builder to create an OKVTTLV object tree representing an OKV request.
 */
public class OKVRequestBuilder {
	public static final
		String CLASS_NAME = OKVRequestBuilder.class.getName();
	public static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Root of the request tree. It stays null until the first create call reaches
	 * getCurrentOKVTTLV.
	 */
	private OKVTTLV topLevelOKVTTLV;
	/**
	 * Insertion point for the next branch or leaf. createBranch moves it down and goToParent moves
	 * it up.
	 */
	private OKVTTLV currentOKVTTLV;

	private OKVTagEnum operation;
	/**
	 * The operation and batch item id are read only once, when the root is created. Set them
	 * before the first create call, because later changes do not touch a root that already exists.
	 */
	private byte[] batchItemId;

	/**
	 * Creates an OKVTTLV structure with the specified tag under the current TTLV
	 * item and sets the pointer to the newly created TTLV structure as the
	 * current TTLV.
	 * @param inOKVTag The tag of the TTLV structure to create.
	 */
	public void createBranch(final OKVTag inOKVTag) {
		logger.entering(CLASS_NAME, "createBranch: inOKVTag=" + inOKVTag);

		// Reading the current node first also creates the root on the first call. The new branch
		// then goes under it.
		final OKVTTLV currentTTLV = getCurrentOKVTTLV();

		final OKVTTLV okvTtlv = OKVTTLV.createTTLVStruct(inOKVTag);
		logger.fine(new StringBuilder("Created a TTLV struct with tag: ").
				append(okvTtlv.getKmipTag()).
				append(" under ").
				append(currentTTLV.getKmipTag()).
				toString());

		currentTTLV.addToTTLVStruct(okvTtlv);
		logger.fine("Added the new TTLV to the current TTLV");

		// The pointer now rests on the new branch. Later leaves go inside it until goToParent is
		// called.
		setCurrentOKVTTLV(okvTtlv);
		logger.fine(new StringBuilder
				("Set the current TTLV pointer to the created struct: ").
				append(okvTtlv.getKmipTag()).
				toString());

		logger.exiting(CLASS_NAME, "createBranch");
	}

	/**
	 * Creates an OKVTTLV structure with the specified OKVTTLV item under
	 * the current TTLV item and sets the newly created TTLV item
	 * structure as the current TTLV.
	 * @param ttlv The OKVTTLV instance to be created as a branch
	 */
	public void createBranch(final OKVTTLV ttlv) {
		logger.entering(CLASS_NAME, "createBranch");

		final OKVTTLV currentTTLV = getCurrentOKVTTLV();

		// The given node is attached as it is, together with any children it already has. It then
		// becomes the current node.
		currentTTLV.addToTTLVStruct(ttlv);

		setCurrentOKVTTLV(ttlv);
		logger.fine(new StringBuilder
				("Set the current TTLV pointer to the created struct: ").
				append(ttlv.getKmipTag()).
				toString());

		logger.exiting(CLASS_NAME, "createBranch");
	}

	/**
	 * Creates an OKVTTLV object with the specified OKVTag and the value object.
	 * The type of the OKVTTLV object is decided by the OKVTag object. This OKVTTLV
	 * object is then added to the current OKVTTLV.
	 * @param inOKVTag The tag used to identify ths item
	 * @param inValue The object representing the value of the item
	 */
	public void createLeaf(
			final OKVTag inOKVTag,
			final Object inValue) {

		logger.entering(
				CLASS_NAME,
				new StringBuilder("createLeaf: ").
						append("inOKVTag=").
						append(inOKVTag).
						append(",inValue=").
						append(inValue).
						toString()
		);

		// Unlike createBranch, this leaves the current pointer where it was. The value type comes
		// from the tag itself.
		final OKVTTLV currentTTLV = getCurrentOKVTTLV();

		final OKVTTLV okvTtlv = OKVTTLV.createTTLV(
				inOKVTag, inOKVTag.getType(), inValue);

		logger.fine(new StringBuilder("Created a TTLV struct with tag: ").
				append(inOKVTag).
				append(" under ").
				append(currentTTLV.getKmipTag()).
				toString());

		currentTTLV.addToTTLVStruct(okvTtlv);

		logger.fine(
				new StringBuilder("Added the new TTLV ").
						append(okvTtlv.getKmipTag()).
						append(" to the current TTLV ").
						append(getCurrentOKVTTLV().getKmipTag()).
						toString()
		);

		logger.exiting(CLASS_NAME, "createLeaf");
	}

	/**
	 * Creates an OKVTTLV object with the specified OKVTag and OKVType and the value object.
	 * This OKVTTLV object is then added to the current OKVTTLV.
	 * @param inOKVTag The tag used to identify ths item
	 * @param inOKVType The data type of the value
	 * @param inValue The object representing the value of the item
	 */
	public void createLeaf(
			final OKVTag inOKVTag,
			final OKVType inOKVType,
			final Object inValue) {

		logger.entering(
				CLASS_NAME,
				new StringBuilder("createLeaf: ").
						append("inOKVTag=").
						append(inOKVTag).
						append(", inOKVType=").
						append(inOKVType).
						append(", inValue=").
						append(inValue).
						toString()
		);

		final OKVTTLV currentTTLV = getCurrentOKVTTLV();

		final OKVTTLV okvTtlv = OKVTTLV.createTTLV(
				inOKVTag, inOKVType, inValue);

		logger.fine(new StringBuilder("Created a TTLV struct with tag: ").
				append(inOKVTag).
				append(" under ").
				append(currentTTLV.getKmipTag()).
				toString());

		currentTTLV.addToTTLVStruct(okvTtlv);

		logger.fine(
				new StringBuilder("Added the new TTLV ").
						append(okvTtlv.getKmipTag()).
						append(" to the current TTLV ").
						append(getCurrentOKVTTLV().getKmipTag()).
						toString()
		);

		logger.exiting(CLASS_NAME, "createLeaf");
	}

	/**
	 * Navigates one level up to the parent of the current TTLV.
	 */
	public void goToParent() {
		// If the parent is null, the next create call builds a fresh root and replaces
		// topLevelOKVTTLV. The earlier tree is then no longer returned.
		setCurrentOKVTTLV(getCurrentOKVTTLV().getParent());
	}

	/**
	 * Returns the top level OKVTTLV associated with this builder as a response.
	 * @return The top level TTLV representing the KMIP request.
	 */
	public OKVTTLV getResponse() {
		// Returns null if no create call has happened yet. The returned root is the builder's own
		// tree, so later create calls still change it.
		return getTopLevelOKVTTLV();
	}

	private OKVTTLV getCurrentOKVTTLV() {
		logger.entering(CLASS_NAME, "getCurrentOKVTTLV");

		// The root is created lazily from the operation and batch item id. Top and current then
		// point to the same node.
		if (currentOKVTTLV == null) {
			logger.fine(
					new StringBuilder("The current TTLV is null. ").
							append("Hence, creating one for the operation").
							toString()
			);

			currentOKVTTLV = OKVTTLV.createBatchItemStructForOperation(
					getOperation(), getBatchItemId()
			);

			topLevelOKVTTLV = currentOKVTTLV;

			logger.fine(
					new StringBuilder("Set the top level and current level pointers to ").
							append("the operation main TTLV:").
							append(topLevelOKVTTLV.getKmipTag()).
							toString()
			);
		}

		logger.exiting(
				CLASS_NAME,
				new StringBuilder("getCurrentOKVTTLV: ").
						append("currentOKVTTLVTag=").
						append(currentOKVTTLV.getKmipTag()).
						toString()
		);

		return currentOKVTTLV;
	}

	private void setCurrentOKVTTLV(final OKVTTLV currentOKVTTLV) {
		this.currentOKVTTLV = currentOKVTTLV;
	}

	private OKVTTLV getTopLevelOKVTTLV() {
		return this.topLevelOKVTTLV;
	}

	/**
	 * Returns the operation associated with this builder.
	 * @return The operation associated with this builder
	 */
	public OKVTagEnum getOperation() {
		return operation;
	}

	/**
	 * Sets the KMIP operations associated with this builder
	 * in the header batch item.
	 * @param operation The kmip operation that the builder will be for
	 */
	public void setOperation(final OKVTagEnum operation) {
		this.operation = operation;
	}

	/**
	 * Returns the batch item id associated with this builder.
	 * @return The batch item id associated with this builder
	 */
	public byte[] getBatchItemId() {
		return this.batchItemId;
	}

	/**
	 * Sets the batch item identifier to be associated with this builder
	 * in the header batch item.
	 * @param batchItemId The batch item identifier
	 */
	public void setBatchItemId(final byte[] batchItemId) {
		// The array reference is stored as given and is not copied here.
		this.batchItemId = batchItemId;
	}
}
