/*
 * Builds the response of a Get operation for a certificate object, storing the certificate bytes
 * and the certificate type from the payload leaves. The constructor fixes the object type to
 * certificate, so this builder only serves certificate retrievals. Other payload tags are logged
 * and ignored.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVCertificateResponseImpl;

/**
 * This class is responsible for building the response 
 * for kmip operation <code>Get</code> for certificate 
 * object type.
 * 
 * 
 * @see OKVCertificateResponseImpl 
 */
public class OKVCertificateResponseBuilder 
		extends OKVObjectResponseBuilder<OKVCertificateResponseImpl> {

    public static final String CLASS_NAME = 
    		OKVCertificateResponseBuilder.class.getName();

    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    
    public OKVCertificateResponseBuilder() {
		super(OKVTagEnum.OBJECT_TYPE_CERTIFICATE);	
	}

	
    @Override
	protected OKVCertificateResponseImpl createKMIPResponse() {
		return new OKVCertificateResponseImpl();
	}

	
    @Override
	protected void 
		processObjectPayloadLeaf( OKVTTLV                       inOKVTTLVLeaf,
				                  OKVCertificateResponseImpl    inKMIPCertResponse) 
        throws OKVException {
		
		logger.entering( CLASS_NAME,
					     "processObjectPayloadLeaf: "
					     + "inOKVTTLVLeaf.kmipTag=" + inOKVTTLVLeaf.getKmipTag() );

		Integer certTypeVal;
		
		switch ( inOKVTTLVLeaf.getKmipTag() ) {

			// The certificate value is stored as the raw bytes the server sent, without parsing.
			case CERTIFICATE_VALUE:	

				inKMIPCertResponse.setCert((byte[]) inOKVTTLVLeaf.
																okvTTLVGetValue());
		        logger.fine( "Successfully set the "
		        			 + OKVTag.CERTIFICATE_VALUE + " in the"
		        			 + " response object." );
				break;
		
			case CERTIFICATE_TYPE:
				// The type arrives as an integer and is looked up as an element of the certificate
				// type enumeration; an unknown code passes on whatever the lookup returns.
				certTypeVal = (Integer) inOKVTTLVLeaf.okvTTLVGetValue();
				

				inKMIPCertResponse.setCertType(
				                              OKVTagEnum.getElemFromTagEnum(OKVTag.CERTIFICATE_TYPE.okvTTLVGetTag(), 
				                            		              		   certTypeVal));      
		        logger.fine( "Successfully set the "
		        			 + OKVTag.CERTIFICATE_TYPE + " in the response object." );

				break;
				
		    // Tags other than value and type are skipped, so extra payload fields do not fail the
		    // response.
		    default : logger.fine( "Doesn't match any of the cases. "
		    					   + "Not setting any value in the response object." );
	    		break;
		} // switch in OKVTTLVLeaf tag name
		
		logger.exiting( CLASS_NAME, "processObjectPayloadLeaf" );		
		
	} // processObjectPayloadLeaf(OKVTTLV,...)
	
}  // class OKVCertificateResponseBuilder
