/*
 * Builds the response of a certificate request that the server returns as an opaque object. The
 * constructor fixes the object type to opaque object, the opaque data value is stored as the
 * request bytes, and the opaque data type integer is read as a certificate request type. Other
 * payload tags are logged and ignored.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVCertificateRequestResponseImpl;

/**
 * This class is responsible for building the 
 * response for a certificate request, which
 * is carried as an opaque object.
 * 
 * 
 * @see OKVCertificateRequestResponseImpl
 */
public class OKVCertificateRequestResponseBuilder 
		extends OKVObjectResponseBuilder<OKVCertificateRequestResponseImpl> {

    public static final String CLASS_NAME = 
    		OKVCertificateRequestResponseBuilder.class.getName();

    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    
    /**
     * The object type passed to the superclass is always opaque object, regardless of the request.
     */
    public OKVCertificateRequestResponseBuilder() {
		super(OKVTagEnum.OBJECT_TYPE_OPAQUE_OBJECT);	
	}

    
	@Override
	protected OKVCertificateRequestResponseImpl createKMIPResponse() {
		return new OKVCertificateRequestResponseImpl();
	}


	@Override
	protected void 
		processObjectPayloadLeaf( OKVTTLV                             inOKVTTLVLeaf,
				                  OKVCertificateRequestResponseImpl   inKMIPCertificateRequestResponse) 
        throws OKVException {
		
		logger.entering( CLASS_NAME,
					     "processObjectPayloadLeaf: "
					     + "inOKVTTLVLeaf.kmipTag=" + inOKVTTLVLeaf.getKmipTag() );

		Integer certReqTypeVal;
		
		switch ( inOKVTTLVLeaf.getKmipTag() ) {
			
			// The opaque bytes are the certificate request itself and are stored as received.
			case OPAQUE_DATA_VALUE :	
				
				inKMIPCertificateRequestResponse.
					setCertificateRequest((byte[]) inOKVTTLVLeaf.
														 okvTTLVGetValue());		      
		        logger.fine( "Successfully set " 
		        			 + OKVTag.OPAQUE_DATA_VALUE
		        			 + " in the response object." );
				break;
		
			case OPAQUE_DATA_TYPE :
				// The integer is looked up in the certificate request type enumeration, not in the
				// opaque data type enumeration, so it is interpreted as a certificate request type
				// code.
				certReqTypeVal = (Integer) inOKVTTLVLeaf.okvTTLVGetValue();
				
				inKMIPCertificateRequestResponse.
					setCertificateRequestType(
				                              OKVTagEnum.getElemFromTagEnum(OKVTag.CERTIFICATE_REQUEST_TYPE.okvTTLVGetTag(), 
				                            		              		   certReqTypeVal));      
		        logger.fine( "Successfully set " 
		        			 + OKVTag.OPAQUE_DATA_TYPE + " in the response object." );
				break;
				
		    // Any other tag is skipped without changing the response.
		    default : logger.fine( "Doesn't match any of the cases. "
		    						+ "Not setting any value in the response object." );
	    		break;
		} // switch in OKVTTLVLeaf tag name
		
		logger.exiting( CLASS_NAME, "processObjectPayloadLeaf" );		
		
	} // processObjectPayloadLeaf(OKVTTLV,...)
	
}  // class OKVCertificateRequestResponseBuilder
