/*
 * Builds the response of a ListAttributes operation by collecting the attribute names and the
 * unique identifier from the payload leaves that the atomic base class passes on. Each attribute
 * name leaf adds one entry to the response's list, and any other tag is logged and skipped.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.response.impl.OKVAttrListResponseImpl;

/**
 * This class is responsible for building the 
 * response for kmip operation <code>ListAttributes</code> 
 * on the client side.
 * 
 * 
 * @see OKVAttrListResponseImpl 
 */
public class OKVAttrListResponseBuilder 
		extends OKVAtomicResponseBuilder<OKVAttrListResponseImpl> {

    public static final String CLASS_NAME = 
    		OKVAttrListResponseBuilder.class.getName();
    
    public static final Logger logger = Logger.getLogger(CLASS_NAME);


	@Override
	protected OKVAttrListResponseImpl createKMIPResponse() {
		return new OKVAttrListResponseImpl();
	}


	/**
	 * Receives only the leaves the base class does not handle itself and fills the given response
	 * in place.
	 */
	@Override
	protected void processPayloadLeaf( OKVTTLV                     inOKVTTLVLeaf,
			           				   OKVAttrListResponseImpl     inKMIPAttrListResponse) 
       throws OKVException {
		
		logger.entering( CLASS_NAME,
					     "processPayloadLeaf: "
					     + "inOKVTTLVLeaf.kmipTag=" + inOKVTTLVLeaf.getKmipTag() );

        OKVTag   attribute = null;
        
		switch ( inOKVTTLVLeaf.getKmipTag() ) {

			case ATTRIBUTE_NAME:

                // The name is first looked up as a known KMIP tag. If it is found, the tag's own
                // name is stored; otherwise the server's string is kept unchanged, which covers
                // custom attributes.
                attribute = OKVTag.getKmipTag((String) inOKVTTLVLeaf.okvTTLVGetValue());

                if ( attribute != null ){
                    inKMIPAttrListResponse.
                    	addAttrToList(attribute.getName());
                    logger.fine( "Successfully added the "
                    			 + OKVTag.ATTRIBUTE_NAME + attribute.getName()
                    			 + "to the response object." );
                }
                else {
                    inKMIPAttrListResponse.
                	addAttrToList((String)inOKVTTLVLeaf.okvTTLVGetValue());
                    logger.fine( "Successfully added the custom "
                			     + OKVTag.ATTRIBUTE_NAME + " to the response object." );
                }
				break;
				

			// The identifier value is cast to String, so the leaf is expected to carry text.
			case UNIQUE_IDENTIFIER:                                     
				inKMIPAttrListResponse.
					setUid( ( String ) inOKVTTLVLeaf.okvTTLVGetValue() );
		        logger.fine( "Successfully set the "
		        			 + OKVTag.UNIQUE_IDENTIFIER + " "
		        			 + inOKVTTLVLeaf.okvTTLVGetValue()
		        			 + "in response object." );
		    	break;
		    	
		    // Unrecognised payload tags are skipped rather than rejected, so extra data from the
		    // server does not fail the response.
		    default : logger.fine("Doesn't match any of the cases. "
	    		    			  + "Not setting any value in the response object. "
	    		    			  + "Tag is : " + inOKVTTLVLeaf.getKmipTag());
	    		break;
		} // switch in OKVTTLVLeaf tag name

		logger.exiting( CLASS_NAME, "processPayloadLeaf" );		
		
	} // processPayloadLeaf(OKVTTLV,...)
	
}  // class OKVAttrListResponseBuilder
