/*
 * Builds the response of a GetAttributes operation for one object type passed in at construction.
 * Attribute leaves are added to the response's template attribute structure, and the unique
 * identifier is stored as a string. Other payload tags are logged and ignored.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVAttrsResponseImpl;

/**
 * This class is responsible for building the response
 * for kmip operation <code>GetAttributes</code>
 * on the client side.
 * 
 * 
 * @see OKVAttrsResponseImpl
 */
public class OKVAttrsResponseBuilder 
		extends OKVObjectResponseBuilder<OKVAttrsResponseImpl> {

    public static final String CLASS_NAME = 
    		OKVAttrsResponseBuilder.class.getName();

    public static final Logger logger = Logger.getLogger(CLASS_NAME);

   
	/**
	 * The object type is handed to the superclass constructor unchanged.
	 */
	public OKVAttrsResponseBuilder( OKVTagEnum inObjectType ) {
		super(inObjectType);
	}

	
	@Override
	protected void 
		processObjectPayloadLeaf( OKVTTLV				   inOKVTTLVLeaf,
				                  OKVAttrsResponseImpl     inKMIPAttrsResponse) 
        throws OKVException {
		
		logger.entering( CLASS_NAME,
					     "processObjectPayloadLeaf: "
					     + "inOKVTTLVLeaf.kmipTag=" + inOKVTTLVLeaf.getKmipTag() );

		switch ( inOKVTTLVLeaf.getKmipTag() ) {

			// The whole attribute leaf is appended as a TTLV node rather than decoded here, so its
			// name and value stay together for later reading.
			case ATTRIBUTE :
				
				inKMIPAttrsResponse.getTemplateAttributes().
									addToTTLVStruct(inOKVTTLVLeaf);
				break;

			case UNIQUE_IDENTIFIER :    		    	
				inKMIPAttrsResponse.setUid((String)inOKVTTLVLeaf.okvTTLVGetValue());

		        logger.fine( "Successfully set the "
		        			 + OKVTag.UNIQUE_IDENTIFIER + " "
		        			 + inOKVTTLVLeaf.okvTTLVGetValue() 
		        			 + " in the response object." );
				break;
				
		    // Tags other than attribute and identifier are skipped without error.
		    default: logger.fine("No case matches the tag: " 
	    		    			 + inOKVTTLVLeaf.getKmipTag() + " . Hence, skipping." );
	    		break;
		} // switch in OKVTTLVLeaf tag name
		
		logger.exiting( CLASS_NAME, "processObjectPayloadLeaf" );		
		
	} // processObjectPayloadLeaf(OKVTTLV,...)
	
	
	
	@Override
	protected OKVAttrsResponseImpl createKMIPResponse() {
		return new OKVAttrsResponseImpl();
	}

}  // class OKVAttrsResponseBuilder
