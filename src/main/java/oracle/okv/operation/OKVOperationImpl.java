/*
 * Turns a KMIP response tree into a typed response object. decomposeResponse gets a builder from
 * the subclass and walks the tree depth first, calling processLeaf on every node, and then asks
 * the same builder for the finished response. All state gathered during the walk lives in that
 * builder, so the response only reflects nodes visited before getResponse is called.
 */
package oracle.okv.operation;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVResponseBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;

/**
 * This is the base implementation of an operation.
 */
public abstract class OKVOperationImpl<TResponse> implements
		OKVOperation<TResponse> {

	public static final String CLASS_NAME = OKVOperationImpl.class.getName();
	public static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * The builder returned here is both fed by the walk and read afterwards, so it must be the
	 * same instance across the two uses inside decomposeResponse.
	 */
	protected abstract OKVResponseBuilder<TResponse> getOKVResponseBuilder();

	@Override
	public TResponse decomposeResponse(final OKVTTLV inOKVTTLV) throws OKVException {

		// inOKVTTLV must not be null, because its toString is called here before anything else.
		logger.entering(CLASS_NAME,
				new StringBuilder("decomposeResponse: OKVTTLV=").append(
						inOKVTTLV.toString()).toString());

		final OKVResponseBuilder<TResponse> okvResponseBuilder = getOKVResponseBuilder();

		logger.fine("Convert the TTLV to simplified response");
		executeSub(inOKVTTLV, okvResponseBuilder);

		// Read only after the whole tree has been visited.
		final TResponse response = okvResponseBuilder.getResponse();

		logger.exiting(CLASS_NAME, "decomposeResponse");

		return response;
	}

	private void executeSub(final OKVTTLV inOKVTTLV,
			final OKVResponseBuilder<TResponse> inOKVResponseBuilder) throws OKVException {

		logger.entering(CLASS_NAME, "executeSub");

		//Assume that the child TTLV is only List or T structure
		if (inOKVTTLV.okvTTLVGetValue() instanceof List<?>) {

			// A structure node is passed to processLeaf before its children, giving pre-order. For
			// a structure S with children a and b, where b holds c, the calls run S, a, b, c.
			inOKVResponseBuilder.processLeaf(inOKVTTLV);
			
			//Iterate through the children.
			logger.fine("Convert the sub TTLVs to simplified response");
			// Recursion handles any nesting depth, and children are visited in list order.
			for (OKVTTLV childOKVTTLV : (List<OKVTTLV>) inOKVTTLV
					.okvTTLVGetValue()) {

				logger.fine(new StringBuilder("Converting the sub TTLV: ")
						.append(childOKVTTLV.getKmipTag()).toString());
				executeSub(childOKVTTLV, inOKVResponseBuilder);
			}
		} else {

			logger.fine("Process the TTLV based on the tag");
			inOKVResponseBuilder.processLeaf(inOKVTTLV);
		}

		logger.exiting(CLASS_NAME, "executeSub");
	}
}
