/*
 * Builds the response of a batch operation by routing each batch item's section of the server
 * reply to the operation that produced it. Only unique batch item ID leaves act as triggers. The
 * ID selects the matching item in the OKVBatch given at construction, that item decomposes the
 * enclosing TTLV structure, and the result is filed under the same ID in one lazily created batch
 * response. Failed items are counted on that response rather than stopping the rest of the batch.
 */
package oracle.okv.builder;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.okv.exception.OKVException;
import oracle.okv.exception.OKVResponseException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.operation.OKVBatch;
import oracle.okv.response.impl.OKVBatchResponseImpl;
import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This class is responible for constructing the response
 * for a kmip batch operation.
 * 
 * 
 * @see OKVBatchResponseImpl
 */
public class OKVBatchResponseBuilder
		implements OKVResponseBuilder<OKVBatchResponseImpl> {
	
    public static final String CLASS_NAME = 
    		OKVBatchResponseBuilder.class.getName();

    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    
    private OKVBatch              okvBatch;
    private OKVBatchResponseImpl  okvBatchResponse;
	
	
	public OKVBatchResponseBuilder( OKVBatch inOKVBatch ) {
		setOKVBatch(inOKVBatch);
	}


	/**
	 * Every leaf other than the unique batch item ID is ignored here, because the whole batch item
	 * is decoded in one go from the ID leaf's parent.
	 */
	@Override
	public void processLeaf( OKVTTLV inOKVTTLVLeaf) 
		throws OKVException {
		
		logger.entering(CLASS_NAME,
						"processLeaf: "
						+ "inOKVTTLVLeaf.kmipTag=" + inOKVTTLVLeaf.getKmipTag() );

		byte[]       batchItemId;
        String       batchItemIdString;
        Integer      batchItemInteger;
        
		if ( inOKVTTLVLeaf.getKmipTag() == OKVTag.UNIQUE_BATCH_ITEM_ID ) {
			
			// The ID bytes hold decimal text, so the bytes of "2" become the Integer 2. This
			// parsing is outside the try block, so a NumberFormatException is not caught by the
			// handlers below.
			batchItemId = (byte[]) inOKVTTLVLeaf.okvTTLVGetValue();
	        batchItemIdString = new String(batchItemId);
	        batchItemInteger = Integer.valueOf(batchItemIdString);
	       
	        try {
				// The parent of the ID leaf is the batch item structure, so the item's own
				// decomposeResponse sees the status, reason and payload of that item alone.
				getOKVBatchResponse().
					addBatchItemResponse(batchItemInteger, 
				                       ( OKVResponseImpl )getOKVBatch().getBatchItem(
				                                                     batchItemInteger).
				                                                     decomposeResponse(
				                                                     inOKVTTLVLeaf.getParent()));
		        logger.fine( "Successfully decomposed the response for "
		        			 + "batchItemId:" + batchItemInteger );
			
	        } 
	        catch (OKVResponseException ex) {
	        	// The exception carries the partly built response of the failed item, so it is
	        	// still stored under its ID and the failure is counted.
	        	logger.fine( "The operation with batchItemId " 
	    			         + batchItemInteger + " has failed." );
	    			        
	        	getOKVBatchResponse().
	        		addBatchItemResponse(batchItemInteger, ex.getOKVResponse());
	            getOKVBatchResponse().incrementExceptionCount();

	        } 
	        catch (OKVException ex) {
	            logger.log(Level.SEVERE, "", ex);
	            // Counted as failed, so the caller is not handed the batch as complete.
	            getOKVBatchResponse().incrementExceptionCount();
	        }
	    }
        logger.exiting( CLASS_NAME, "processLeaf" );		
    } // processLeaf(OKVTTLV)


    @Override
	public OKVBatchResponseImpl getResponse() {
		return getOKVBatchResponse();
	}


	/**
	 * Holds the batch the responses are matched against; the ID from the server must match an item
	 * registered in it.
	 */
	private OKVBatch getOKVBatch() {
		return okvBatch;
	}


	private void setOKVBatch(OKVBatch okvBatch) {
		this.okvBatch = okvBatch;
	}


	/**
	 * Created on first use, so every item response and the failure count accumulate in one object
	 * that getResponse returns.
	 */
	private OKVBatchResponseImpl getOKVBatchResponse() {
		if (okvBatchResponse == null) {
			this.okvBatchResponse = new OKVBatchResponseImpl();
		}

		return okvBatchResponse;
	}

}  // class OKVBatchResponseBuilder
