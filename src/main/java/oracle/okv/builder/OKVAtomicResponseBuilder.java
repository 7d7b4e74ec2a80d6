/*
 * Turns the parsed TTLV leaves of one non-batch KMIP response into a single response object, with
 * subclasses supplying the concrete response type and the payload handling. Callers pass leaves
 * one at a time to processLeaf. The operation tag under a batch item, the result status, the
 * result reason and the unique batch item ID are handled here; every other leaf goes to
 * processPayloadLeaf. The response is created on first use, every leaf writes into that one
 * instance, and getResponse returns it. The last result status seen is remembered so that a later
 * result reason can be turned into a typed exception.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.exception.OKVAppNamespaceNotSuppException;
import oracle.okv.exception.OKVAuthNotSuccessfulException;
import oracle.okv.exception.OKVCryptographicFailureException;
import oracle.okv.exception.OKVEncodingOptionException;
import oracle.okv.exception.OKVException;
import oracle.okv.exception.OKVFeatureNotSuppException;
import oracle.okv.exception.OKVGeneralFailureException;
import oracle.okv.exception.OKVIllegalOperationException;
import oracle.okv.exception.OKVIndexOutOfBoundsException;
import oracle.okv.exception.OKVInsufficientGrpPrivException;
import oracle.okv.exception.OKVInvalidFieldException;
import oracle.okv.exception.OKVInvalidGroupException;
import oracle.okv.exception.OKVInvalidMessageException;
import oracle.okv.exception.OKVItemNotFoundException;
import oracle.okv.exception.OKVKeyCompressionTypeNotSuppException;
import oracle.okv.exception.OKVKeyFormatTypeNotSuppException;
import oracle.okv.exception.OKVMissingDataException;
import oracle.okv.exception.OKVNoReasonException;
import oracle.okv.exception.OKVNotExtractableException;
import oracle.okv.exception.OKVObjectArchivedException;
import oracle.okv.exception.OKVOperationCancelledException;
import oracle.okv.exception.OKVOperationNotSuppException;
import oracle.okv.exception.OKVPermissionDeniedException;
import oracle.okv.exception.OKVResponseTooLargeException;
import oracle.okv.exception.OKVRestrictedModeException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This class is the atomic response builder for
 * all the classes having response structure
 * other than batch items.
 * 
 * 
 * @param <TResponse> This is the type of kmip response which may be
 * specific to a particualr operation for e.g. OKVGetResponse or the base one.
 */
public abstract class OKVAtomicResponseBuilder<TResponse extends OKVResponseImpl> 
		implements OKVResponseBuilder<TResponse> {

    public static final String CLASS_NAME = 
    		OKVAtomicResponseBuilder.class.getName();

    public static final Logger logger = Logger.getLogger(CLASS_NAME);

	// Lazy initialization
	private TResponse okvResponse;
	
	
	// Field to keep track of the current result status
	// received from the server.
	private OKVTagEnum currentResponseStatus;
	
	
	/**
	 * This methos will be responsible for creating the 
	 * Specific kmip response object.
	 * 
	 * @return The specific kmip response object.
	 */
	protected abstract TResponse createKMIPResponse();
	
	
	/**
	 * This method is meant to process the leafs of the payload portion.
	 * 
	 * @param inOKVTTLVLeaf The kmip TTLV payload leaf.
	 * @param inKMIPResponse The kmip response object.
	 * @throws oracle.okv.exception.OKVException
	 */
	protected abstract void 
		processPayloadLeaf( OKVTTLV       inOKVTTLVLeaf,
							TResponse     inKMIPResponse )
	throws OKVException;

		

	/**
	 * Dispatches one leaf by its tag, either filling response header fields itself or handing the
	 * leaf to the subclass; it throws only for a non-success result reason that maps to a known
	 * exception.
	 */
	@Override
	public void processLeaf(OKVTTLV inOKVTTLVLeaf) 
			throws OKVException {
		
		logger.entering( CLASS_NAME, "processLeaf: " 
			+ "inOKVTTLVLeaf.kmipTag=" + inOKVTTLVLeaf.getKmipTag() );

		OKVTagEnum    kmipTagEnum = null;
		
        // Make sure the input tag is not null
        if (inOKVTTLVLeaf.okvTTLVGetTag() == null) {
            // A leaf without a tag is only logged and skipped, so the response is left unchanged
            // and no exception is raised.
            logger.severe("Null OKVTag object. Unable to parse the content.");
        } else {
            switch ( inOKVTTLVLeaf.getKmipTag() ) {

                // The same OPERATION tag means different things depending on where it sits, so the
                // parent's tag decides how it is read.
                case OPERATION: 
                    switch ( inOKVTTLVLeaf.getParent().getKmipTag() ) {

                        // Under a batch item it names the operation the server answered; the
                        // integer value is looked up as an element of the operation enumeration.
                        case BATCH_ITEM:
                            kmipTagEnum = OKVTagEnum.getElemFromTagEnum(inOKVTTLVLeaf.getKmipTag().okvTTLVGetTag(), 
                                    (Integer) inOKVTTLVLeaf.okvTTLVGetValue());

                            getKMIPResponse().setOperationType(kmipTagEnum.getEnum());
                            logger.fine( "Response Operation Type " + kmipTagEnum  
                                            + " has been set been set successfully" );
                            break;

                        // Under the response payload it is operation-specific data, so it goes to
                        // the subclass like any other payload leaf; under any other parent the
                        // leaf is ignored.
                        case RESPONSE_PAYLOAD:
                            processPayloadLeaf(inOKVTTLVLeaf, getKMIPResponse());
                            logger.fine( "The response payload TTLV has been"
                                            + " processed successfully" );
                            break;
                    }
                    break;

                // The status is written to the response for callers and also kept in this builder,
                // because the result reason that follows is only checked against it.
                case RESULT_STATUS: 
                    kmipTagEnum = OKVTagEnum.getElemFromTagEnum(inOKVTTLVLeaf.getKmipTag().okvTTLVGetTag(), 
                            (Integer) inOKVTTLVLeaf.okvTTLVGetValue());

                    getKMIPResponse().setResultStatus(kmipTagEnum.getEnum());
                    setCurrentResponseStatus(kmipTagEnum);
                    logger.fine( "The result status and current response status " 
                                    + "have been set to " + kmipTagEnum + " successfully" );
                    break;

                case RESULT_REASON:

                    // If the reason integer has no matching enum element, the lookup yields null
                    // and an OKVNoReasonException carrying the partly built response is thrown.
                    kmipTagEnum = OKVTagEnum.getElemFromTagEnum(inOKVTTLVLeaf.getKmipTag().okvTTLVGetTag(), 
                            (Integer) inOKVTTLVLeaf.okvTTLVGetValue());

                    if (kmipTagEnum == null) {
                        logger.warning("The result reason in response received from the OKV server is null.");
                        throw new OKVNoReasonException(getKMIPResponse());
                    }

                    // The raw integer code is stored rather than the enum element, so callers see
                    // the exact value the server sent.
                    getKMIPResponse().setResultReason((Integer) inOKVTTLVLeaf.okvTTLVGetValue());
                    logger.fine( "Successfully set the result reason in the response class.");

                    // The status must arrive before the reason. If no status has been recorded
                    // yet, the stored value is null, which is not success, so a mapped reason
                    // still throws.
                    if (getCurrentResponseStatus() != OKVTagEnum.RESULT_STATUS_SUCCESS) {
                        logger.warning( "Result Status: " + kmipTagEnum  
                                        + " received from OKV Server" );
                        // Each known reason maps to its own exception type, and every one carries
                        // the response built so far, so callers can still read the status, reason
                        // and any fields already set.
                        switch ( kmipTagEnum ) {

                            case RESULT_REASON_ITEM_NOT_FOUND:
                                throw new OKVItemNotFoundException(getKMIPResponse());

                            case RESULT_REASON_RESPONSE_TOO_LARGE:                        
                                throw new OKVResponseTooLargeException(getKMIPResponse());

                            case RESULT_REASON_AUTHENTICATION_NOT_SUCCESSFUL: 
                                throw new OKVAuthNotSuccessfulException(getKMIPResponse());

                            case RESULT_REASON_INVALID_MESSAGE:
                                throw new OKVInvalidMessageException(getKMIPResponse());

                            case RESULT_REASON_OPERATION_NOT_SUPPORTED:
                                throw new OKVOperationNotSuppException(getKMIPResponse());

                            case RESULT_REASON_MISSING_DATA:
                                throw new OKVMissingDataException(getKMIPResponse());

                            case RESULT_REASON_INVALID_FIELD:
                                throw new OKVInvalidFieldException(getKMIPResponse());

                            case RESULT_REASON_FEATURE_NOT_SUPPORTED: 
                                throw new OKVFeatureNotSuppException(getKMIPResponse());

                            case RESULT_REASON_OPERATION_CANCELED_BY_REQUESTER:
                                throw new OKVOperationCancelledException(getKMIPResponse());

                            case RESULT_REASON_CRYPTOGRAPHIC_FAILURE:
                                throw new OKVCryptographicFailureException(getKMIPResponse());

                            case RESULT_REASON_ILLEGAL_OPERATION:
                                throw new OKVIllegalOperationException(getKMIPResponse());

                            case RESULT_REASON_PERMISSION_DENIED: 
                                throw new OKVPermissionDeniedException(getKMIPResponse());

                            case RESULT_REASON_OBJECT_ARCHIVED:                        
                                throw new OKVObjectArchivedException(getKMIPResponse());

                            case RESULT_REASON_INDEX_OUT_OF_BOUNDS:                        
                                throw new OKVIndexOutOfBoundsException(getKMIPResponse());

                            case RESULT_REASON_APPLICATION_NAMESPACE_NOT_SUPPORTED:                        
                                throw new OKVAppNamespaceNotSuppException(getKMIPResponse());                        

                            case RESULT_REASON_KEY_FORMAT_TYPE_NOT_SUPPORTED:                        
                                throw new OKVKeyFormatTypeNotSuppException(getKMIPResponse());

                            case RESULT_REASON_KEY_COMPRESSION_TYPE_NOT_SUPPORTED:                            
                                throw new OKVKeyCompressionTypeNotSuppException(getKMIPResponse()); 

                            case RESULT_REASON_ENCODING_OPTION_ERROR:                            
                                throw new OKVEncodingOptionException(getKMIPResponse());

                            case RESULT_REASON_GENERAL_FAILURE:
                                throw new OKVGeneralFailureException(getKMIPResponse());

                            case RESULT_REASON_INVALID_GROUP:
                                throw new OKVInvalidGroupException(getKMIPResponse());

                            case RESULT_REASON_INSUFFICIENT_GROUP_PRIVILEGE:
                                throw new OKVInsufficientGrpPrivException(getKMIPResponse());

                            case RESULT_REASON_OKV_RESTRICTED_MODE:
                                throw new OKVRestrictedModeException(getKMIPResponse());
                                
                            case RESULT_REASON_NOT_EXTRACTABLE:
                                throw new OKVNotExtractableException(getKMIPResponse());

                            // A reason with no dedicated exception ends processing of this leaf
                            // without throwing, and the response keeps its status and reason.
                            default: break;
                        } //switch(kmipTagEnum)
                        // This break leaves the outer switch, so the success log below is written
                        // only when the status was success.
                        break;
                    }
                    logger.fine( "Received Success result status from the OKV Server" );

                    break;
                case UNIQUE_BATCH_ITEM_ID:
                    // The ID arrives as bytes holding decimal text. For example, the bytes of "3"
                    // become the string "3" and then the Integer 3; text that is not a number
                    // makes Integer.valueOf throw NumberFormatException. The bytes are decoded
                    // with the platform default charset.
                    byte[]     batchItemId = (byte[]) inOKVTTLVLeaf.okvTTLVGetValue();
                    String     batchItemIdString = new String(batchItemId);
                    Integer    batchItemInteger = Integer.valueOf(batchItemIdString);
                    
                    getKMIPResponse().setBatchItemId(batchItemInteger);
                    logger.fine( "Succcessfully set the unique batch item id:" + batchItemInteger );
                    break;
                // Any tag not handled above is treated as operation-specific payload and left to
                // the subclass.
                default: 
                    processPayloadLeaf(inOKVTTLVLeaf, getKMIPResponse());         
                    logger.fine( "Successfully processed the response payload "
                            + " contents specific to the operation." );     
                    break;
            } // switch(kmipTag)
        } // else
		logger.exiting( CLASS_NAME, "processLeaf" );
		
	} // processLeaf(OKVTTLV)

	
	@Override
	public TResponse getResponse() {
		return getKMIPResponse();
	}
 
	
	/**
	 * Creates the response on the first call only, so all leaves and getResponse share one
	 * instance; a later call never replaces it.
	 */
	private TResponse getKMIPResponse() {
		if ( okvResponse == null ) {
			okvResponse = createKMIPResponse();
		}
		return okvResponse;
	}

	
    private OKVTagEnum getCurrentResponseStatus() {
		return currentResponseStatus;
	}


	private void setCurrentResponseStatus(OKVTagEnum currentResponseStatus) {
		this.currentResponseStatus = currentResponseStatus;
	}

}  //class OKVAtomicResponseBuilder
