package oracle.okv.service;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import oracle.okv.exception.OKVBatchResponseException;
import oracle.okv.exception.OKVConnectionException;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.DataType;
import oracle.okv.kmip.OKVConnection;
import oracle.okv.kmip.OKVCryptoContext;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVActivateOperation;
import oracle.okv.operation.OKVBatchOperation;
import oracle.okv.operation.OKVCreateKeyOperation;
import oracle.okv.operation.OKVCreateKeyPairOperation;
import oracle.okv.operation.OKVDecryptOperation;
import oracle.okv.operation.OKVDeleteAttributeOperation;
import oracle.okv.operation.OKVDestroyOperation;
import oracle.okv.operation.OKVEncryptOperation;
import oracle.okv.operation.OKVLocateOperation;
import oracle.okv.operation.OKVOperation;
import oracle.okv.operation.OKVQueryOperation;
import oracle.okv.operation.OKVRekeyKeyOperation;
import oracle.okv.operation.OKVRevokeOperation;
import oracle.okv.operation.OKVSignOperation;
import oracle.okv.operation.OKVSignVerifyOperation;
import oracle.okv.operation.OKVWriteAttributeOperation;
import oracle.okv.operation.get.OKVGetAttributeListOperation;
import oracle.okv.operation.get.OKVGetAttributesOperation;
import oracle.okv.operation.get.OKVGetCertificateOperation;
import oracle.okv.operation.get.OKVGetCertificateRequestOperation;
import oracle.okv.operation.get.OKVGetKeyOperation;
import oracle.okv.operation.get.OKVGetOpaqueDataOperation;
import oracle.okv.operation.get.OKVGetPrivateKeyOperation;
import oracle.okv.operation.get.OKVGetPublicKeyOperation;
import oracle.okv.operation.get.OKVGetSecretDataOperation;
import oracle.okv.operation.get.OKVGetTemplateOperation;
import oracle.okv.operation.register.OKVRegCertificateOperation;
import oracle.okv.operation.register.OKVRegCertificateRequestOperation;
import oracle.okv.operation.register.OKVRegKeyOperation;
import oracle.okv.operation.register.OKVRegOpaqueDataOperation;
import oracle.okv.operation.register.OKVRegPrivateKeyOperation;
import oracle.okv.operation.register.OKVRegPublicKeyOperation;
import oracle.okv.operation.register.OKVRegSecretDataOperation;
import oracle.okv.operation.register.OKVRegTemplateOperation;
import oracle.okv.response.OKVAttrListResponse;
import oracle.okv.response.OKVAttrsResponse;
import oracle.okv.response.OKVBatchResponse;
import oracle.okv.response.OKVCertificateRequestResponse;
import oracle.okv.response.OKVCertificateResponse;
import oracle.okv.response.OKVDecryptResponse;
import oracle.okv.response.OKVEncryptResponse;
import oracle.okv.response.OKVKeyPairUidResponse;
import oracle.okv.response.OKVKeyResponse;
import oracle.okv.response.OKVOpaqueDataResponse;
import oracle.okv.response.OKVPrivateKeyResponse;
import oracle.okv.response.OKVPublicKeyResponse;
import oracle.okv.response.OKVQueryResponse;
import oracle.okv.response.OKVResponse;
import oracle.okv.response.OKVSecretDataResponse;
import oracle.okv.response.OKVSignResponse;
import oracle.okv.response.OKVSignVerifyResponse;
import oracle.okv.response.OKVUidListResponse;
import oracle.okv.response.OKVUidResponse;
import oracle.okv.response.impl.OKVAttrListResponseImpl;
import oracle.okv.response.impl.OKVAttrsResponseImpl;
import oracle.okv.response.impl.OKVBatchResponseImpl;
import oracle.okv.response.impl.OKVCertificateRequestResponseImpl;
import oracle.okv.response.impl.OKVCertificateResponseImpl;
import oracle.okv.response.impl.OKVDecryptResponseImpl;
import oracle.okv.response.impl.OKVEncryptResponseImpl;
import oracle.okv.response.impl.OKVKeyPairUidResponseImpl;
import oracle.okv.response.impl.OKVKeyResponseImpl;
import oracle.okv.response.impl.OKVOpaqueDataResponseImpl;
import oracle.okv.response.impl.OKVPrivateKeyResponseImpl;
import oracle.okv.response.impl.OKVPublicKeyResponseImpl;
import oracle.okv.response.impl.OKVQueryResponseImpl;
import oracle.okv.response.impl.OKVResponseImpl;
import oracle.okv.response.impl.OKVSecretDataResponseImpl;
import oracle.okv.response.impl.OKVSignResponseImpl;
import oracle.okv.response.impl.OKVSignVerifyResponseImpl;
import oracle.okv.response.impl.OKVUidListResponseImpl;
import oracle.okv.response.impl.OKVUidResponseImpl;
import oracle.okv.utils.OKVFilePathUtils;
import oracle.okv.utils.OKVSecureString;
import oracle.okv.utils.OKVValidator;

/**
 * Provide the main interfaces to Oracle Key Vault's KMIP service.
 * The implementation of these methods is based on the OKVOperation
 * interfaces and their implementations.
 *
 */
public class OKVService {

    /* Initialize the logger. */
    public static final String CLASS_NAME = OKVService.class.getName();
    /**
     * The logger is shared by all instances, and its entering and exiting traces use CLASS_NAME as
     * the source class. When a method throws, its exiting trace is not written.
     */
    public static final Logger logger = Logger.getLogger(CLASS_NAME);
    public static final String OKV_JSDK_VERSION = "Oracle Key Vault Java SDK Version: 21.10.0.0.0\n";
    public static final String DEMO_PROGRAM_STMT =
            "\nThe objects created and modified as part of this program are solely for demo purposes.\n";
    public static final String DEMO_PROGRAM_STMT_FOR_OBJECT =
            "This object is solely created and used only for OKV SDK demo purposes. Creation Time: ";
    
    /**
     * Environment used to cache information about the current connection.
     */
    private OKVEnv okvEnv;

    /**
     * Set up the OKV Service environment using default values.
     * @return OKVService
     * @throws OKVException if there is any connection error.
     */
    public static final OKVService okvEnvSetConfig()
            throws OKVException {
    	// Every factory logs the SDK banner at INFO before its entering trace, so each new service
    	// writes it once.
    	logger.info(OKV_JSDK_VERSION);
        logger.entering(CLASS_NAME, "okvEnvSetConfig");
        // Both arguments are null, so OKVEnv applies its defaults for the configuration and saves
        // no password.
        final OKVService okvService = OKVService.createOKVService(null, 
                                                                  null);
        logger.exiting(CLASS_NAME, "okvEnvSetConfig");
        return okvService;
    }

    /**
     * Set up the OKV Service environment using default values and save the
     * wallet password (as a character array) for future use.
     * @param password password to save in the OKVEnv object.
     * @return OKVService
     * @throws OKVException if there is any connection error.
     */
    public static final OKVService okvEnvSetConfig(char[] password)
                throws OKVException {
    	logger.info(OKV_JSDK_VERSION);
        logger.entering(CLASS_NAME, "okvEnvSetConfig");
        OKVSecureString psd = null;
        // A null password leaves psd null, which makes this overload behave like okvEnvSetConfig()
        // with no password saved.
        if (password != null) {
            psd = new OKVSecureString(password);
        }
        OKVService okvService = OKVService.createOKVService(null, 
                                                            psd);
        logger.exiting(CLASS_NAME, "okvEnvSetConfig");
        return okvService;

    }

    /**
     * Set up the OKV Service environment using the specifed connection
     * configuration file.
     * @param connConfigFile Connection configuration file name.
     * @return OKVService
     * @throws OKVException if there is any connection error or the format
     * of the information in the connConfigFile is invalid.
     */
    public static final OKVService okvEnvSetConfig(String connConfigFile)
            throws OKVException {

    	logger.info(OKV_JSDK_VERSION);
        logger.entering(CLASS_NAME, "okvEnvSetConfig" + ": " +
                        "connConfigFile=" + connConfigFile);
        // A null connConfigFile is passed through as is, the same as in the no-argument factory.
        final OKVService okvService = OKVService.createOKVService(connConfigFile,
                                                                  null);
        logger.exiting(CLASS_NAME, "okvEnvSetConfig");
        return okvService;
    }

    /**
     * Set up the OKV Service environment using the specifed connection
     * configuration file and save the wallet password (as a character
     * array) for future use.
     * @param connConfigFile Connection configuration file name.
     * @param password password to save in the OKVEnv object.
     * @return OKVService
     * @throws OKVException if there is any connection error or the format
     * of the information in connConfigFile is invalid.
     */
    public static final OKVService okvEnvSetConfig(String connConfigFile,
                                                   char[] password)
            throws OKVException {
    	logger.info(OKV_JSDK_VERSION);
        logger.entering(CLASS_NAME, "okvEnvSetConfig" + ": " +
                        "connConfigFile=" + connConfigFile);
        OKVSecureString psd = null;
        // A null password leaves psd null. This overload then behaves like okvEnvSetConfig(String)
        // with the same file.
        if (password != null) {
            psd = new OKVSecureString(password);
        }
        final OKVService okvService = OKVService.createOKVService(connConfigFile,
                                                                  psd);
        logger.exiting(CLASS_NAME, "okvEnvSetConfig");
        return okvService;
    }

    /**
     * This is the single construction point behind all public factories. A null configFile or null
     * psd reaches OKVEnv unchanged, and OKVEnv decides what default applies. An OKVException from
     * building OKVEnv propagates, and the exiting trace is then skipped.
     */
    private static OKVService createOKVService(String configFile,
                                               OKVSecureString psd)
        throws OKVException {
        logger.entering(CLASS_NAME, "createOKVService");

        final OKVService okvService = new OKVService(new OKVEnv(configFile,
                                                                psd));
        logger.exiting(CLASS_NAME, "createOKVService");
        return okvService;
    }

    /**
     * The constructor is private, so instances come only from the okvEnvSetConfig factories.
     * setOKVEnv is private and called only here, so the environment set here is never replaced.
     */
    private OKVService(OKVEnv env) {
        setOKVEnv(env);
    }

    /**
     * Activate the object identified by the unique identifier.
     *
     * See also OKVActivateOperation, OKVUidResponse.
     *
     * @param uid The ID of the object to be activated.
     * @return OKVUidResponse
     * @throws OKVException if any error occurs.
     */
    public OKVUidResponse okvActivate(String uid)
            throws OKVException {

        logger.entering(CLASS_NAME, "okvActivate" + ": " + "uid=" +
                        uid);
        // Every wrapper validates its mandatory arguments before calling setupConnectionCtx. A
        // null or rejected argument therefore fails before any connection setup.
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);
        OKVEnv env = getOKVEnv();

        // Each wrapper passes setupConnectionCtx the tag of the operation it is about to send. All
        // Get variants share OPERATION_GET, and all Register variants share OPERATION_REGISTER.
        // The response class comes from the operation object, not the tag.
        env.setupConnectionCtx(OKVTagEnum.OPERATION_ACTIVATE);

        OKVTransporterImpl<OKVUidResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVUidResponseImpl>(getOKVEnv(),
                                                       new OKVActivateOperation(uid));

        final OKVUidResponse response = okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvActivate");

        return response;
    }

    /**
     * Add a specified attribute into an object in Oracle Key Vault's KMIP service.
     * 
     *  See also OKVWriteAttributeOperation, OKVUidResponse.
     *
     * @param uid The ID of the object to be added with the specified 
     * attribute.
     * @param attr The specified attribute to be added to the specified object.
     * @return OKVUidResponse
     * @throws OKVException if errors occur on the servers or the inputs are 
     *                      invalid.
     */
    public OKVUidResponse okvAddAttribute(String uid, OKVTTLV attr) 
      throws OKVException {
        logger.entering(CLASS_NAME, "okvAddAttribute" + ": " + "uid=" + uid);

        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);
        
        // The attribute to add is mandatory, and it is checked after the object id.
        OKVValidator.validateMandatoryArgument(OKVTag.ATTRIBUTE.getName(), attr);

        final OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_ADD_ATTRIBUTE);

        // Add and modify share OKVWriteAttributeOperation. Only the tag passed in selects which
        // one it is, and it is the same tag used for connection setup above.
        OKVTransporterImpl<OKVUidResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVUidResponseImpl>(getOKVEnv(),
                new OKVWriteAttributeOperation(OKVTagEnum.OPERATION_ADD_ATTRIBUTE,
                                               uid, attr));

        final OKVUidResponse response = okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvAddAttribute");

        return response;
    }

    /**
     * Disconnect from the OKV service. Closes the current connection, if
     * any, and switches back to automatic connection management.
     *
     * @throws OKVConnectionException if there is any error.
     */
    public void okvDisconnect()
            throws OKVConnectionException {
        logger.entering(CLASS_NAME, "okvDisconnect");

        // Each level may be absent. With no environment, nothing happens. With no context, only
        // automatic management is restored. With no open connection, the scan info is still reset.
        OKVEnv env = getOKVEnv();
        if (env != null) {
            OKVConnCtx ctx = env.getConnCtx();
            if (ctx != null) {
                OKVConnection conn = ctx.getKmipConnection();
                if (conn != null) {
                    conn.close();
                }
                ctx.resetScanInfo();
            }
            // Automatic management is restored even when no connection existed. After
            // okvDisconnect the service is back in automatic mode, whatever okvConnect did
            // earlier.
            env.setAutoManageConn(true);
        }
        logger.exiting(CLASS_NAME, "okvDisconnect");
    }

    /**
     * Creates an unique, symmetric key in the Oracle Key Vault service.
     *
     * See also OKVCreateKeyOperation, OKVUidResponse.
     *
     * @param algorithm Specify algorithm to generate the key.
     * @param keyLength Specify length of the key in bits.
     * @param usageMask Cryptographic usage mask; 0 selects encrypt, decrypt,
     *                  wrap key and unwrap key.
     * @param attributeList Optional attributes for the new key.
     * @param walletName The wallet name in Oracle Key Vault service where the 
     *                     newly created key will be stored.
     * @return OKVUidResponse containing the uniqueIdentifier which is the ID
     *                        of newly created symmetric key. 
     * @throws OKVException if errors occur on the servers or the inputs are 
     *                      invalid.
     */
    public OKVUidResponse okvCreateKey(
                        OKVTagEnum algorithm, int keyLength, int usageMask,
                        OKVTTLV attributeList, String walletName) 
                                      throws OKVException {
        
        logger.entering(CLASS_NAME, "okvCreateKey" + ": " +
                        "algorithm=" + algorithm +
                        "," + "keyLength=" + keyLength +
                        "," + "usageMask=" + usageMask);

        // Only the algorithm is required. keyLength is sent unchecked, so 0 or a negative value
        // reaches the operation. attributeList and walletName may be null here.
        OKVValidator.validateMandatoryArgument(OKVTag.CRYPTOGRAPHIC_ALGORITHM.getName(),
                                               algorithm);
        // A mask of 0 means "not given" and is replaced by the symmetric default of encrypt,
        // decrypt, wrap key and unwrap key ORed together. A caller can therefore never request an
        // empty mask. Any nonzero value is sent as given, with no check on which bits are set.
        if (usageMask == 0)
        {
            // Default usage: encrypt, decrypt, wrap key, unwrap key
             usageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT.getEnum() |
                                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_DECRYPT.getEnum() |
                                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_WRAP_KEY.getEnum() |
                                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum();
            logger.fine(String.format("Updated Crypto Usage Mask to default value of Symmetric Key Usage Mask: %d", usageMask));
        }
        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_CREATE);
        final OKVTransporterImpl<OKVUidResponseImpl> okvTransporter =
                new OKVTransporterImpl<OKVUidResponseImpl>(getOKVEnv(),
                    new OKVCreateKeyOperation(algorithm, keyLength,
                                              usageMask, attributeList,
                                              walletName));
        final OKVUidResponse response = okvTransporter.executeOperation();
        logger.exiting(CLASS_NAME, "okvCreateKey");
        return response;
    }

    /**
     * Creates an unique, asymmetric key pair in the Oracle Key Vault service.
     *
     * See also OKVCreateKeyPairOperation, OKVKeyPairUidResponse.
     *
     * @param algorithm Specify the algorithm of the newly created key pair.
     * @param keyLength Specify the key length in bits.
     * @param privateKeyUsageMask Usage mask of the private key; 0 selects
     *                            sign, decrypt, wrap key and unwrap key.
     * @param publicKeyUsageMask Usage mask of the public key; 0 selects
     *                           verify, encrypt and unwrap key.
     * @param commonAttributeList Attributes for both keys.
     * @param privateKeyAttributeList Attributes for the private key.
     * @param publicKeyAttributeList Attributes for the public key.
     * @param walletName
     * @return OKVKeyPairUidResponse containing the private and public key IDs.
     * @throws OKVException if errors occur on the servers or the inputs are 
     *                      invalid.
     */
    public OKVKeyPairUidResponse okvCreateKeyPair(
                        OKVTagEnum algorithm, int keyLength, int privateKeyUsageMask,
                        int publicKeyUsageMask, OKVTTLV commonAttributeList, OKVTTLV privateKeyAttributeList,
                        OKVTTLV publicKeyAttributeList, String walletName) 
                                      throws OKVException {
        
        logger.entering(CLASS_NAME, "okvCreateKeyPair" + ": " +
                        "algorithm=" + algorithm +
                        "," + "keyLength=" + keyLength +
                        ",privateKeyUsageMask," + "=" + privateKeyUsageMask +
                        ",publicKeyUsageMask," + "=" + publicKeyUsageMask);

        OKVValidator.validateMandatoryArgument(OKVTag.CRYPTOGRAPHIC_ALGORITHM.getName(),
                                               algorithm);
        // The private and public masks default independently, so 0 for one leaves the other as
        // passed. The private default is sign, decrypt, wrap key and unwrap key.
        if (privateKeyUsageMask == 0)
        {
            // Default usage: sign, decrypt, wrap key, unwrap key
            privateKeyUsageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_SIGN.getEnum() |
                                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_DECRYPT.getEnum() |
                                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_WRAP_KEY.getEnum() |
                                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum();
            logger.fine(String.format("Updated Crypto Usage Mask to default value of Private Key Usage Mask: %d", privateKeyUsageMask));
        }
        // The public default is verify, encrypt and unwrap key. Wrap key is not part of it, unlike
        // the private default.
        if (publicKeyUsageMask == 0)
        {
            // Default usage: verify, encrypt, unwrap key
            publicKeyUsageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_VERIFY.getEnum() |
                                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT.getEnum() |
                                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum();
            logger.fine(String.format("Updated Crypto Usage Mask to default value of Public Key Usage Mask: %d", publicKeyUsageMask));          
        }
        final OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_CREATE_KEY_PAIR);

        final OKVTransporterImpl<OKVKeyPairUidResponseImpl> okvTransporter =
                new OKVTransporterImpl<OKVKeyPairUidResponseImpl>(getOKVEnv(),
                    new OKVCreateKeyPairOperation(algorithm, keyLength,
                                                  privateKeyUsageMask, publicKeyUsageMask, 
                                                  commonAttributeList, privateKeyAttributeList,
                                                  publicKeyAttributeList, walletName));
        final OKVKeyPairUidResponse response = 
                            okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvCreateKeyPair");

        return response;
    }


    /**
     * Create an object to encapsulate an operation that can be executed
     * later, for example in the same connection as other operations.
     *
     * @param <TResponse> response type associated with the specified
     * inKMIPOperation.
     * @param inKMIPOperation Input operation (KMIP operation).
     * @return OKVTransporter Return a transporter object that can be used
     * to execute this KMIP operation.
     */
    public <TResponse> OKVTransporter<TResponse>
        createOKVTransporter(OKVOperation<TResponse> inKMIPOperation) {

        logger.entering(CLASS_NAME, "createOKVTransporter" + ": " +
                        "inKMIPOperation=" + inKMIPOperation.getClass().getName());
        // Nothing is sent and setupConnectionCtx is not called here. The transporter keeps this
        // service's OKVEnv, so executing it later uses whatever connection state that environment
        // has at that time. A null inKMIPOperation fails at the trace above.
        OKVTransporterImpl<TResponse> okvTransporter = new OKVTransporterImpl<TResponse>(getOKVEnv(),
                                                                            inKMIPOperation);
        logger.
        exiting(CLASS_NAME, "createOKVTransporter");
        return okvTransporter;
    }

    /**
     * Delete an attribute associated with an object.
     * See also OKVDeleteAttributeOperation.
     *
     * @param uid The ID of the object to be acted on.
     * @param attrName The name of the attribute to be deleted.
     * @param attrIndex Index of the attribute instance to delete.
     * @return OKVResponse
     * @throws OKVException if any error occurs.
     */
    public OKVResponse okvDeleteAttribute(final String uid,
                                          final String attrName,
                                          final int attrIndex)
            throws OKVException {

        logger.entering(CLASS_NAME, "okvDeleteAttribute" + ": " +
                        "uid=" + uid + "," + "attrName=" + attrName);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);
        // Both the object id and the attribute name are required. The index is not validated.
        OKVValidator.validateMandatoryArgument(OKVTag.ATTRIBUTE_NAME.getName(),
                                               attrName);

        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_DELETE_ATTRIBUTE);

        final OKVTransporterImpl<OKVResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVResponseImpl>(getOKVEnv(),
                         new OKVDeleteAttributeOperation(uid,
                         attrName,
                         attrIndex));

        final OKVResponse response = okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvDeleteAttribute");

        return response;
    }

    /**
     * Destroy an object.
     * See also OKVDestroyOperation.
     *
     * @param uid The ID of the object to be acted on.
     * @return OKVResponse
     * @throws OKVException if any error occurs.
     */
    public OKVResponse okvDestroy(final String uid)
           throws OKVException {

        logger.entering(CLASS_NAME, "okvDestroy" + ": " +
                        "uid=" + uid);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_DESTROY);

        final OKVTransporterImpl<OKVResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVResponseImpl>(getOKVEnv(),
                                                    new OKVDestroyOperation(uid));
        final OKVResponse response = okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvDestroy");

        return response;
    }

    /**
     * Execute the specified OKVBatchOperation to send it to the server.  The
     * response sent by the server is stored in an OKVBatchResponse which is
     * returned back to the caller.
     *
     * See OKVBatchResponse, OKVBatchOperation.
     * @param batchRequest An OKVBatchOperation that encapsulates a list of
     * KMIP operations which are to be executed in a batch.
     * @return An OKVBatchResponse which contains the responses of the batch.
     * @throws OKVException if any error occurs, including an
     * OKVBatchResponseException if any batch item failed.
     */
    public OKVBatchResponse okvBatchExecute(OKVBatchOperation batchRequest)
            throws OKVException {

        logger.entering(CLASS_NAME, "okvBatchExecute");

        OKVValidator.validateMandatoryArgument(OKVTag.BATCH_ITEM.getName(),
                                               batchRequest);
        final OKVEnv env = getOKVEnv();
        // No operation tag is passed, because a batch holds a list of KMIP operations and no
        // single tag describes them all.
        env.setupConnectionCtx(null);
        OKVTransporterImpl<OKVBatchResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVBatchResponseImpl>(getOKVEnv(),
                                                         batchRequest);

        OKVBatchResponse okvBatchResponse = 
                                okvTransporter.executeOperation();
        
        logger.fine("Number of exceptions in batch operation execute: " +     
                    okvBatchResponse.getExceptionCount());
        
        // A single failed item turns the whole call into an OKVBatchResponseException that carries
        // this response's result map. The batch response itself is then not returned, so item
        // results are reachable only through that exception. The exiting trace is not written on
        // this path.
        if (okvBatchResponse.getExceptionCount() > 0) {
            throw new OKVBatchResponseException(
                    okvBatchResponse.getOKVResultMap());
        }
        
        logger.exiting(CLASS_NAME, "okvBatchExecute");

        return okvBatchResponse;
    }

    /**
     * Execute the specified OKVOperation (a KMIP operation) to send it to the
     * server and return the response for the operation.
     *
     * @param <TResponse> response type associated with the specified
     *                   inKMIPOperation.
     * @param inKMIPOperation Input operation (a KMIP operation).
     * @return Response for this KMIP operation.
     * @throws OKVException if any error occurs.
     */
    public <TResponse> TResponse okvOpsExecuteOp(
                             OKVOperation<TResponse> inKMIPOperation)
            throws OKVException {

        // inKMIPOperation must not be null, since its class name is read for this trace before
        // anything else.
        logger.entering(CLASS_NAME, "okvOpsExecuteOp" + ": " +
                        "Operation:" + inKMIPOperation.getClass().getName());

        // This generic path neither validates arguments nor calls setupConnectionCtx, unlike the
        // named wrappers. The operation goes to the transporter with whatever connection state the
        // OKVEnv holds.
        final OKVTransporterImpl<OKVResponseImpl> okvTransporter =
            new OKVTransporterImpl(getOKVEnv(),
                                                    inKMIPOperation);

        // The cast is unchecked. Under erasure the transporter's result is handed back as is. A
        // TResponse that does not match the operation's real response type fails with
        // ClassCastException at the caller's assignment, not here.
        TResponse response = (TResponse) okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvOpsExecuteOp");

        return response;
    }

    /**
     * Get the specified attributes associated with an object.
     * See also OKVGetAttributesOperation.
     *
     * @param uid The UID of the object to be acted on.
     * @param attrList A list of attribute names whose value needs to be 
     *          retrieved.
     * @return OKVAttrsResponse containing the uid and AttributeList.
     * @throws OKVException if any error occurs.
     */
    public OKVAttrsResponse okvGetAttributes(final String uid,
                            List<String> attrList)
            throws OKVException {

        logger.entering(CLASS_NAME, "okvGetAttributes" + ": " +
                        "uid=" + uid + "," + "attrList=" + attrList);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_GET_ATTRIBUTES);

        // attrList is not validated. A null or empty list reaches OKVGetAttributesOperation
        // exactly as given.
        final OKVTransporterImpl<OKVAttrsResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVAttrsResponseImpl>(getOKVEnv(),
                                                         new OKVGetAttributesOperation(uid,
                                                                                       attrList));
        final OKVAttrsResponse response =
            okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvGetAttributes");
        return response;
    }

    /**
     * Retrieve the names of the attributes associated with an object.
     * See also OKVGetAttributeListOperation, OKVAttrListResponse.
     *
     * @param uid The UID of the object to be acted on.
     * @return OKVAttrListResponse containing the uid and the attribute names.
     * @throws OKVException if any error occurs.
     */
    public OKVAttrListResponse okvGetAttributeList(
                                   final String uid)
            throws OKVException {

        logger.entering(CLASS_NAME, "okvGetAttributeList" + ": " +
                        "uid=" + uid);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_GET_ATTRIBUTE_LIST);

        final OKVTransporterImpl<OKVAttrListResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVAttrListResponseImpl>(getOKVEnv(),
                                                            new OKVGetAttributeListOperation(uid));
        final OKVAttrListResponse response =
            okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvGetAttributeList");

        return response;
    }

    /**
     * Get OKVCertificateResponse for this uid.
     * See also OKVCertificateResponse, OKVGetCertificateOperation.
     *
     * @param uid Certificate Object Unique Identifier
     * @return OKVCertificateResponse corresponding to the certificate with
     *                              supplied uid.
     * @throws OKVException if any error occurs.
     */
    public OKVCertificateResponse okvGetCertificate(final String uid)
       throws OKVException
    {
        logger.entering(CLASS_NAME, "okvGetCertificate" + ": " +
                        "uid=" + uid);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_GET);

        final OKVTransporterImpl<OKVCertificateResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVCertificateResponseImpl>(getOKVEnv(),
                                                               new OKVGetCertificateOperation(uid));
        final OKVCertificateResponse okvCertResponse = 
                                           okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvGetCertificate");

        return okvCertResponse;
    }
    
    /**
     * Get OKVCertificateRequestResponse for this uid.
     * See also OKVCertificateRequestResponse, OKVGetCertificateRequestOperation.
     *
     * @param uid Certificate Request Object Unique Identifier
     * @return OKVCertificateRequestResponse corresponding to the certificate
     *                              request with supplied uid.
     * @throws OKVException if any error occurs.
     */
    public OKVCertificateRequestResponse okvGetCertificateRequest(final String uid)
       throws OKVException
    {
        logger.entering(CLASS_NAME, "okvGetCertificateRequest" + ": " +
                        "uid=" + uid);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_GET);

        final OKVTransporterImpl<OKVCertificateRequestResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVCertificateRequestResponseImpl>(getOKVEnv(),
                                                                      new OKVGetCertificateRequestOperation(uid));
        final OKVCertificateRequestResponse okvCertReqResponse = 
                                                    okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvGetCertificateRequest");

        return okvCertReqResponse;        
    }

    /*
     * The getters of OKVService.
     */
    public OKVEnv getOKVEnv() {
        // The same OKVEnv comes back on every call. Each wrapper fetches it twice, once for
        // setupConnectionCtx and once for the transporter, and relies on getting the same object
        // both times.
        return okvEnv;
    }

    /**
     * Get OKVKeyResponse for this uid.
     * See also OKVKeyResponse, OKVGetKeyOperation.
     *
     * @param uid Key Object Unique Identifier
     * @return OKVKeyResponse corresponding to the key with supplied uid.
     * @throws OKVException if any error occurs.
     */
    public OKVKeyResponse okvGetKey(final String uid)
       throws OKVException
    {
        logger.entering(CLASS_NAME, "okvGetKey" + ": " +
                        "uid=" + uid);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_GET);

        final OKVTransporterImpl<OKVKeyResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVKeyResponseImpl>(getOKVEnv(),
                                                       new OKVGetKeyOperation(uid));
        final OKVKeyResponse response = 
                                           okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvGetKey");

        return response;
    }

    /**
     * Get OKVPrivateKeyResponse for this uid.
     * See also OKVPrivateKeyResponse, OKVGetPrivateKeyOperation.
     *
     * @param uid Private Key Object Unique Identifier
     * @return OKVPrivateKeyResponse corresponding to the private key with
     *                              supplied uid.
     * @throws OKVException if any error occurs.
     */
    public OKVPrivateKeyResponse okvGetPrivateKey(final String uid)
       throws OKVException
    {
        logger.entering(CLASS_NAME, "okvGetPrivateKey" + ": " +
                        "uid=" + uid);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_GET);

        final OKVTransporterImpl<OKVPrivateKeyResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVPrivateKeyResponseImpl>(getOKVEnv(),
                                                              new OKVGetPrivateKeyOperation(uid));
        final OKVPrivateKeyResponse response = 
                                           okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvGetPrivateKey");

        return response;
    }

    /**
     * Get OKVPublicKeyResponse for this uid.
     * See also OKVPublicKeyResponse, OKVGetPublicKeyOperation.
     *
     * @param uid Public Key Object Unique Identifier
     * @return OKVPublicKeyResponse corresponding to the public key with
     *                              supplied uid.
     * @throws OKVException if any error occurs.
     */
    public OKVPublicKeyResponse okvGetPublicKey(final String uid)
       throws OKVException
    {
        logger.entering(CLASS_NAME, "okvGetPublicKey" + ": " +
                        "uid=" + uid);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_GET);

        final OKVTransporterImpl<OKVPublicKeyResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVPublicKeyResponseImpl>(getOKVEnv(),
                                                             new OKVGetPublicKeyOperation(uid));
        final OKVPublicKeyResponse response = 
                                           okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvGetPublicKey");

        return response;
    }

    /**
     * Get OKVOpaqueDataResponse for this uid.
     * See also OKVOpaqueDataResponse, OKVGetOpaqueDataOperation.
     *
     * @param uid Opaque Data Object Unique Identifier
     * @return OKVOpaqueDataResponse corresponding to the opaque data with
     *                              supplied uid.
     * @throws OKVException if any error occurs.
     */
    public OKVOpaqueDataResponse okvGetOpaqueData(final String uid)
       throws OKVException
    {
        logger.entering(CLASS_NAME, "okvGetOpaqueData" + ": " +
                        "uid=" + uid);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_GET);

        final OKVTransporterImpl<OKVOpaqueDataResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVOpaqueDataResponseImpl>(getOKVEnv(),
                                                               new OKVGetOpaqueDataOperation(uid));
        final OKVOpaqueDataResponse response = 
                                           okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvGetOpaqueData");

        return response;
    }

    /**
     * Get OKVSecretDataResponse for this uid.
     * See also OKVSecretDataResponse, OKVGetSecretDataOperation.
     *
     * @param uid Secret Data Object Unique Identifier
     * @return OKVSecretDataResponse corresponding to the secret data with
     *                              supplied uid.
     * @throws OKVException if any error occurs.
     */
    public OKVSecretDataResponse okvGetSecretData(final String uid)
       throws OKVException
    {
		logger.entering(CLASS_NAME, "okvGetSecretData" + ": " +
						"uid=" + uid);
		OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
											   uid);

		OKVEnv env = getOKVEnv();
		env.setupConnectionCtx(OKVTagEnum.OPERATION_GET);

		final OKVTransporterImpl<OKVSecretDataResponseImpl> okvTransporter = new OKVTransporterImpl<OKVSecretDataResponseImpl>(getOKVEnv(),new OKVGetSecretDataOperation(uid));
		final OKVSecretDataResponse response =okvTransporter.executeOperation();

		logger.exiting(CLASS_NAME, "okvGetSecretData");

		return response;
    }

    /**
     * Get OKVAttrsResponse for the template with this uid.
     * See also OKVAttrsResponse, OKVGetTemplateOperation.
     *
     * @param uid Template Object Unique Identifier
     * @return OKVAttrsResponse corresponding to the template with supplied uid.
     * @throws OKVException if any error occurs.
     */
    public OKVAttrsResponse okvGetTemplate(final String uid)
       throws OKVException
    {
        logger.entering(CLASS_NAME, "okvGetTemplate" + ": " +
                        "uid=" + uid);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_GET);

        final OKVTransporterImpl<OKVAttrsResponseImpl> okvTransporter =
                new OKVTransporterImpl<OKVAttrsResponseImpl>(getOKVEnv(),
                                                            new OKVGetTemplateOperation(uid));
        final OKVAttrsResponse response = 
                                           okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvGetTemplate");

        return response;
    }

    /**
     * Locate objects in a KMIP server.
     * See also OKVLocateOperation.
     *
     * @param maxItems  Maximum number of items to be returned
     * @param storageStatusMask Optional bit mask used to confine the type of
     *                          objects returned.
     * @param objectGroupMember Optional specifications for how objects
     *                          belonging to the object group are located.
     * @param attributeList Optional list of attributes to locate the target
     *                      objects.
     * @return OKVUidListResponse containing a list of uniqueIdentifiers.
     * @throws OKVException if any error occurs.
     */
    public OKVUidListResponse okvLocate(final Integer maxItems,
                                        final Integer storageStatusMask,
                                        final OKVTagEnum objectGroupMember,
                                        final OKVTTLV attributeList)
            throws OKVException {

        logger.entering(CLASS_NAME, "okvLocate" + ": " +
                        "maxItems=" + maxItems + "," + "storageStatusMask=" +
                        storageStatusMask +
                        "," + "ObjectGroupMember=" + objectGroupMember);
        // None of the four arguments is checked here. Each reaches OKVLocateOperation as given,
        // including null.
        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_LOCATE);

        final OKVTransporterImpl<OKVUidListResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVUidListResponseImpl>(getOKVEnv(),
                                                  new OKVLocateOperation(maxItems,
                                                                          storageStatusMask,
                                                                          objectGroupMember,
                                                                          attributeList));
        final OKVUidListResponse response =
            okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvLocate");

        return response;
    }

    /**
     * Modify an attribute associated with an object.
     * See also OKVWriteAttributeOperation.
     *
     * @param uid The ID of the object to be acted on.
     * @param attr The attribute to be modified on the object.
     * @return OKVResponse
     * @throws OKVException if any error occurs.
     */
    public OKVResponse okvModifyAttribute(final String uid,
                                          final OKVTTLV attr)
            throws OKVException {

        logger.entering(CLASS_NAME, "okvModifyAttribute" + ": " +
                        "uid=" + uid);

        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);
        // The attribute to modify is mandatory. Unlike okvAddAttribute, this returns a plain
        // OKVResponse.
        OKVValidator.validateMandatoryArgument(OKVTag.ATTRIBUTE.getName(), attr);

        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_MODIFY_ATTRIBUTE);

        final OKVTransporterImpl<OKVResponseImpl> okvTransporter =
            new OKVTransporterImpl(getOKVEnv(),
                                                    new OKVWriteAttributeOperation(OKVTagEnum.OPERATION_MODIFY_ATTRIBUTE,
                                                                                   uid,
                                                                                   attr));
        final OKVResponse response = okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvModifyAttribute");

        return response;
    }

    /**
     * Make a connection to KMIP service and turn off automatic connection
     * management, so subsequent requests reuse this connection until
     * okvDisconnect() is called.
     *
     * See also OKVConnection, OKVEnv, OKVConnCtx.
     *
     * @throws OKVConnectionException if any error occurs.
     */
    public void okvConnect()
        throws OKVConnectionException {

        logger.entering(CLASS_NAME, "okvConnect");
        OKVEnv env = getOKVEnv();
        // Automatic management is switched off before the context is set up. okvDisconnect is the
        // only method in this class that switches it back on.
        env.setAutoManageConn(false);
        // No operation tag is passed, because this call sends no request of its own.
        env.setupConnectionCtx(null);
        logger.exiting(CLASS_NAME, "okvConnect");
    }

    /**
     * Ask KMIP service capability.
     * See also OKVQueryResponse, OKVQueryOperation.
     *
     * @param queryFuncs List of queries you ask KMIP service
     * @return OKVQueryResponse OKVQueryResponse object containing information
     * about the queried operations.
     * @throws OKVException if any error occurs.
     */
    public OKVQueryResponse okvQueryCapability(
                                    final List<OKVTagEnum> queryFuncs)
      throws OKVException {

        logger.entering(CLASS_NAME, "okvQueryCapability");
        OKVEnv env = getOKVEnv();
        // queryFuncs is not validated. A null or empty list reaches OKVQueryOperation as given.
        env.setupConnectionCtx(OKVTagEnum.OPERATION_QUERY);

        final OKVTransporterImpl<OKVQueryResponseImpl> okvTransporter =
          new OKVTransporterImpl<OKVQueryResponseImpl>(getOKVEnv(),
                                                       new OKVQueryOperation(queryFuncs));
        final OKVQueryResponse response = 
                             okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvQueryCapability");

        return response;
    }

    /**
     * Register a new symmetric key in the Oracle Key Vault service.
     * @param keyValue The key value
     * @param algorithm Specify algorithm of the key.
     * @param keyLength Specify length of the key in bits.
     * @param usageMask Cryptographic usage mask; 0 selects encrypt, decrypt,
     *                  wrap key and unwrap key.
     * @param attributeList Optional attributes for the key.
     * @param walletName The wallet name in Oracle Key Vault service where the 
     *                     key will be stored.
     * @return OKVUidResponse containing the uniqueIdentifier which is the ID
     *                        of the registered symmetric key. 
     * @throws OKVException if any error occurs.
     */
    public OKVUidResponse okvRegKey(byte[] keyValue,
                                    OKVTagEnum algorithm, int keyLength, int usageMask,
                                    OKVTTLV attributeList, String walletName)
                                      throws OKVException {
                                        
        logger.entering(CLASS_NAME, "okvRegKey" + ": " + "keyValue=" +
                        keyValue + ","
                        + "algortihm=" + algorithm.getName() + "," +
                        "keyLength=" + keyLength + "," + "usageMask=" +
                        usageMask);

        // The key value and algorithm are mandatory. keyLength is not compared with
        // keyValue.length, so a 32-byte value sent with keyLength 128 is not caught here.
        OKVValidator.validateMandatoryArgument("key", keyValue);
        OKVValidator.validateMandatoryArgument(OKVTag.CRYPTOGRAPHIC_ALGORITHM.getName(),
                                               algorithm);
        // Same 0-means-default rule and the same default set as okvCreateKey, so a registered
        // symmetric key ends up with the same usage as a created one.
        if (usageMask == 0)
        {
            // Default usage: encrypt, decrypt, wrap key, unwrap key
             usageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT.getEnum() |
                                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_DECRYPT.getEnum() |
                                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_WRAP_KEY.getEnum() |
                                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum();
            logger.fine(String.format("Updated Crypto Usage Mask to default value of Symmetric Key Usage Mask: %d", usageMask));
        }
        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_REGISTER);

        OKVTransporterImpl<OKVUidResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVUidResponseImpl>(getOKVEnv(),
                                                       new OKVRegKeyOperation(keyValue, algorithm, keyLength,
                                                                              usageMask, attributeList, walletName));

        final OKVUidResponse response =
            okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvRegKey");

        return response;
    }

    /**
     * Register a private key value in the Oracle Key Vault server.
     * @param privateKeyValue
     * @param algorithm
     * @param privateKeyLength
     * @param usageMask Cryptographic usage mask; 0 selects sign, decrypt,
     *                  wrap key and unwrap key.
     * @param attributeList
     * @param walletName
     * @return OKVUidResponse
     * @throws OKVException in case of any error
     */
    public OKVUidResponse okvRegPrivateKey(byte[] privateKeyValue,
                                    OKVTagEnum algorithm, int privateKeyLength, int usageMask,
                                    OKVTTLV attributeList, String walletName)
    throws OKVException {
        logger.entering(CLASS_NAME, "okvRegPrivateKey" + ": " + "algorithm=" +
                algorithm.getName() + "," + "privateKeyLength=" +
                privateKeyLength +
                "," + "usageMask=" + usageMask + "," + "walletName=" +
                OKVFilePathUtils.cleanString(walletName));

        // privateKeyLength is not compared with the length of privateKeyValue here. attributeList
        // and walletName are optional at this level.
        OKVValidator.validateMandatoryArgument("Private Key Value", privateKeyValue);
        OKVValidator.validateMandatoryArgument(OKVTag.CRYPTOGRAPHIC_ALGORITHM.getName(),
                algorithm);
        // Same default as the private half of okvCreateKeyPair.
        if (usageMask == 0)
        {
            // Default usage: sign, decrypt, wrap key, unwrap key
            usageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_SIGN.getEnum() |
                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_DECRYPT.getEnum() |
                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_WRAP_KEY.getEnum() |
                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum();
            logger.fine(String.format("Updated Crypto Usage Mask to default value of Private Key Usage Mask: %d", usageMask));
        }
        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_REGISTER);

        OKVTransporterImpl<OKVUidResponseImpl> okvTransporter =
        	new OKVTransporterImpl<OKVUidResponseImpl>(getOKVEnv(),
                new OKVRegPrivateKeyOperation(privateKeyValue, algorithm, privateKeyLength, 
                		usageMask, attributeList, walletName));

        final OKVUidResponse response =
        okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvRegPrivateKey");

		return response;
    }
    
    /**
     * Register a public key value in the Oracle Key Vault server.
     * @param publicKeyValue
     * @param algorithm
     * @param publicKeyLength
     * @param usageMask Cryptographic usage mask; 0 selects verify, encrypt
     *                  and unwrap key.
     * @param attributeList
     * @param privateKeyUID
     * @param walletName
     * @return OKVUidResponse 
     * @throws OKVException in case of any error
     */
    public OKVUidResponse okvRegPublicKey(byte[] publicKeyValue,
                                    OKVTagEnum algorithm, int publicKeyLength, int usageMask,
                                    OKVTTLV attributeList, String privateKeyUID, String walletName)
    throws OKVException {
        logger.entering(CLASS_NAME, "okvRegPublicKey" + ": " + "algorithm=" +
                algorithm.getName() + "," + "publicKeyLength=" +
                publicKeyLength +
                "," + "usageMask=" + usageMask + "," + "privateKeyUID=" + 
                privateKeyUID + "," + "walletName=" + 
                OKVFilePathUtils.cleanString(walletName));

        // privateKeyUID is not validated and may be null. It is passed to the operation unchanged,
        // along with walletName.
        OKVValidator.validateMandatoryArgument("Public Key Value", publicKeyValue);
        OKVValidator.validateMandatoryArgument(OKVTag.CRYPTOGRAPHIC_ALGORITHM.getName(),
                algorithm);
        // Same default as the public half of okvCreateKeyPair.
        if (usageMask == 0)
        {
            // Default usage: verify, encrypt, unwrap key
        	usageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_VERIFY.getEnum() |
                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT.getEnum() |
                    OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum();
            logger.fine(String.format("Updated Crypto Usage Mask to default value of Public Key Usage Mask: %d", usageMask));
        }
        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_REGISTER);

        OKVTransporterImpl<OKVUidResponseImpl> okvTransporter =
        	new OKVTransporterImpl<OKVUidResponseImpl>(getOKVEnv(),
                new OKVRegPublicKeyOperation(publicKeyValue, algorithm, publicKeyLength, 
                		usageMask, attributeList, privateKeyUID, walletName));

        final OKVUidResponse response =
        okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvRegPublicKey");

		return response;
    }

    /**
     * Register a certificate in the Oracle Key Vault server. Only X.509
     * user certificates and trust points are accepted.
     * @param certificateType
     * @param certificateSubType
     * @param certificateValue
     * @param usageMask Cryptographic usage mask; 0 selects verify.
     * @param attributeList
     * @param privateKeyUID
     * @param walletName
     * @return OKVUidResponse containing uniqueIdentifier for the newly registered
     *                        certificate. See OKVUidResponse for details.
     * @throws OKVException in case of any error
     */
    public OKVUidResponse okvRegCertificate(OKVTagEnum certificateType,
                                            OKVTag certificateSubType,
                                            byte[] certificateValue,
                                            int usageMask,
                                            OKVTTLV attributeList,
                                            String privateKeyUID,
                                            String walletName)
                                       throws OKVException {

        logger.entering(CLASS_NAME, "okvRegCertificate" + ": " + "certificateType=" +
                            certificateType + "," + "certificateSubType=" +
                            certificateSubType + "," + "usageMask=" + usageMask +
                            ",privateKeyUID=" + privateKeyUID + ",walletName=" +
                            OKVFilePathUtils.cleanString(walletName));

        // The type, sub type and value are all mandatory. These checks run before the X.509 and
        // sub type rules below.
        OKVValidator.validateMandatoryArgument(OKVTag.CERTIFICATE_TYPE.getName(),
                                               certificateType);

        OKVValidator.validateMandatoryArgument("Certificate Sub Type",
                                               certificateSubType);

        OKVValidator.validateMandatoryArgument("Certificate Value",
                                               certificateValue);

        // The certificate default is verify only. A nonzero mask is sent as given.
        if (usageMask == 0)
        {
            // Default usage: verify
           usageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_VERIFY.getEnum();
           logger.fine(String.format("Updated Crypto Usage Mask to default value of Certificate Usage Mask: %d", usageMask));
        }
        
        final OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_REGISTER);

        OKVTransporterImpl<OKVUidResponseImpl> okvTransporter = null;
                
        // This check runs after the mandatory-argument checks. A null type therefore reports the
        // validator's error, not this message. Only CERTIFICATE_TYPE_X_509 gets past it.
        if (certificateType != OKVTagEnum.CERTIFICATE_TYPE_X_509 ){
            throw new OKVException ("Invalid certificate type." + 
                                    " Only X.509 certificates are supported.");
        }

        // The sub type must be exactly the user certificate or the trust point constant. Both
        // comparisons are by reference against the OKVTag constants.
        if( certificateSubType != OKVTag.OKV_CERT_SUBTYPE_USER_CERT &&
            certificateSubType != OKVTag.OKV_CERT_SUBTYPE_TRUSTPOINT) {

            throw new OKVException ("Invalid certificate sub type.");
        }

        okvTransporter = new OKVTransporterImpl<OKVUidResponseImpl>(getOKVEnv(), 
            new OKVRegCertificateOperation (certificateType, certificateSubType, 
                       certificateValue, usageMask, attributeList, privateKeyUID, walletName));
        
        final OKVUidResponse response =
            okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvRegCertificate");

		return response;
    }
    
    /**
     * Register a new Certificate Request in the Oracle Key Vault service.
     * @param certificateRequestType
     * @param certificateRequestValue
     * @param attributeList
     * @param privateKeyUID
     * @param walletName
     * @return OKVUidResponse
     * @throws OKVException in case of any error
     */
    public OKVUidResponse okvRegCertificateRequest(OKVTagEnum certificateRequestType,
                                            byte[] certificateRequestValue,
                                            OKVTTLV attributeList,
                                            String privateKeyUID,
                                            String walletName)
    throws OKVException {
        
        logger.entering(CLASS_NAME, "okvRegCertificateRequest" + ": " +
                                        ",certificateRequestType=" + 
                                        certificateRequestType.getName() + ",privateKeyUID=" + 
                                        privateKeyUID + ",walletName=" + 
                                        OKVFilePathUtils.cleanString(walletName));

        // Only the request value is checked here. The attribute list, privateKeyUID and walletName
        // go to the operation as given.
        OKVValidator.validateMandatoryArgument("Certificate Request Value", certificateRequestValue);
        
        final OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_REGISTER);

        OKVTransporterImpl<OKVUidResponseImpl> okvTransporter = null;
        
        okvTransporter = new OKVTransporterImpl<OKVUidResponseImpl>(getOKVEnv(), 
                                                        new OKVRegCertificateRequestOperation (certificateRequestType, 
                                                                                               certificateRequestValue, 
                                                                                               attributeList, privateKeyUID, 
                                                                                               walletName));
        
        final OKVUidResponse response =
            okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvRegCertificateRequest");

		return response;        
    }

    /**
     * Register a secret data value in the Oracle Key Vault server.
     * @param secretDataType
     * @param secretDataValue
     * @param usageMask Cryptographic usage mask; 0 selects derive key.
     * @param attributeList
     * @param walletName
     * @return OKVUidResponse
     * @throws OKVException in case of any error
     */
    public OKVUidResponse okvRegSecretData(OKVTagEnum secretDataType, byte[] secretDataValue,
                                           int usageMask, OKVTTLV attributeList, String walletName)
    		throws OKVException {
    	
		logger.entering(CLASS_NAME, "okvRegSecretData" + ": " + "secretDataType=" + secretDataType + "," + 
                            "usageMask={}" + usageMask);

		// Both the secret data type and its value are required, and the value must be non-null
		// before any connection setup.
		OKVValidator.validateMandatoryArgument(OKVTag.SECRET_DATA_TYPE.getName(), secretDataType);
		OKVValidator.validateMandatoryArgument(OKVTag.SECRET_DATA.getName(), secretDataValue);
  	
		// The secret data default is derive key only.
		if (usageMask == 0)
  		{
  			// Default usage: derive key
  			usageMask = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_DERIVE_KEY.getEnum();
  			logger.fine(String.format("Updated Crypto Usage Mask to default value of Secret Data Usage Mask: %d", usageMask));
  		}
  		
  		OKVEnv env = getOKVEnv();
  		env.setupConnectionCtx(OKVTagEnum.OPERATION_REGISTER);

  		OKVTransporterImpl<OKVUidResponseImpl> okvTransporter =
  				new OKVTransporterImpl<OKVUidResponseImpl>(getOKVEnv(), 
  						new OKVRegSecretDataOperation(secretDataType, 
  								secretDataValue, usageMask, attributeList, walletName));

  		final OKVUidResponse response = okvTransporter.executeOperation();

  		logger.exiting(CLASS_NAME, "okvRegSecretData");

  		return response;
    }

    /**
     * Register an opaque data value in the Oracle Key Vault server.
     * @param opaqueType
     * @param opaqueValue
     * @param attributeList
     * @param walletName
     * @return OKVUidResponse containing uniqueIdentifier for the newly registered
     *                        opaque data. See OKVUidResponse for details.
     * @throws OKVException in case of any error
     */
    public OKVUidResponse okvRegOpaqueData(OKVTagEnum opaqueType, byte[] opaqueValue, 
    		OKVTTLV attributeList, String walletName)
			throws OKVException {

    	logger.entering(CLASS_NAME, "okvRegOpaqueData" + ": " + "opaqueType=" + opaqueType);
    	// Both the opaque type and the value are required. attributeList and walletName are passed
    	// on unchecked.
    	OKVValidator.validateMandatoryArgument(OKVTag.OPAQUE_DATA_TYPE.getName(),opaqueType);
    	OKVValidator.validateMandatoryArgument(OKVTag.OPAQUE_DATA_VALUE.getName(),opaqueValue);

    	OKVEnv env = getOKVEnv();
    	env.setupConnectionCtx(OKVTagEnum.OPERATION_REGISTER);

    	OKVTransporterImpl<OKVUidResponseImpl> okvTransporter =
    			new OKVTransporterImpl<OKVUidResponseImpl>(getOKVEnv(), 
    					new OKVRegOpaqueDataOperation(opaqueType, opaqueValue, attributeList, walletName));

    	final OKVUidResponse response = okvTransporter.executeOperation();

    	logger.exiting(CLASS_NAME, "okvRegOpaqueData");

    	return response;
    }

    /**
     * Register a new Template in the Oracle Key Vault service.
     * @param attributeList
     * @param walletName
     * @return OKVUidResponse containing uniqueIdentifier for the newly registered
     *                        template. See OKVUidResponse for details.
     * @throws OKVException in case of any error
     */
    public OKVUidResponse okvRegTemplate(OKVTTLV attributeList, String walletName)
			throws OKVException {

    	logger.entering(CLASS_NAME, "okvRegTemplate");
    	// The attribute list is the template's only content, so it is the one mandatory argument.
    	// walletName is not checked.
    	OKVValidator.validateMandatoryArgument(OKVTag.TEMPLATE_ATTRIBUTE.getName(),attributeList);

    	OKVEnv env = getOKVEnv();
    	env.setupConnectionCtx(OKVTagEnum.OPERATION_REGISTER);

    	OKVTransporterImpl<OKVUidResponseImpl> okvTransporter =
    			new OKVTransporterImpl<OKVUidResponseImpl>(getOKVEnv(), 
    					new OKVRegTemplateOperation(attributeList, walletName));

    	final OKVUidResponse response = okvTransporter.executeOperation();

    	logger.exiting(CLASS_NAME, "okvRegTemplate");

    	return response;			
    }

    /**
     * Re-key the object identified by the unique identifier.
     * See also OKVRekeyKeyOperation.
     *
     * @param uid The ID of the object to be acted on.
     * @param offset Offset passed to the re-key operation.
     * @param attributeList
     * @return OKVUidResponse
     * @throws OKVException if any error occurs.
     */
    public OKVUidResponse okvRekey(final String uid, final Integer offset,
                                   final OKVTTLV attributeList)
            throws OKVException {
        logger.entering(CLASS_NAME, "okvRekey" + ": " + "uid=" + uid + ", " +
                        "offset=" + offset);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);
        // offset may be null and attributeList may be null. Both are passed unchanged to
        // OKVRekeyKeyOperation.
        OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_RE_KEY);

        final OKVTransporterImpl<OKVUidResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVUidResponseImpl>(getOKVEnv(),
                                                       new OKVRekeyKeyOperation(uid, offset,attributeList));

        final OKVUidResponse response = 
            okvTransporter.executeOperation();

        logger.
            exiting(CLASS_NAME, "okvRekey");

        return response;
    }

    /**
     * Revoke the object identified by the unique identifier.
     * See also OKVRevokeOperation.
     *
     * @param uid The ID of the object to be acted on.
     * @param reasonCode The reason for revocation.
     * @param reasonMessage Revocation message.
     * @param compromiseOccurrenceDate Date and time the original compromise
     *                      occurred.
     * @return OKVResponse
     * @throws OKVException if any error occurs.
     */
    public OKVResponse okvRevoke(final String uid,
                                 final OKVTagEnum reasonCode,
                                 final String reasonMessage, 
                                 final Date compromiseOccurrenceDate)
            throws OKVException {

        logger.entering(CLASS_NAME, "okvRevoke" + ": " +
                        "uid=" + uid + "," + "reasonCode=" + reasonCode +
                        "," + "reasonMessage=" + reasonMessage);
        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);
        // The reason code is mandatory. The message and compromise date are not checked here and
        // may be null.
        OKVValidator.validateMandatoryArgument(OKVTag.REVOCATION_REASON_CODE.getName(),
                                               reasonCode);

        final OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_REVOKE);

        final OKVTransporterImpl<OKVResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVResponseImpl>(getOKVEnv(),
                                                    new OKVRevokeOperation(uid,
                                                                           reasonCode,
                                                                           reasonMessage, 
                                                                           compromiseOccurrenceDate));

        final OKVResponse response =
            okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvRevoke");

        return response;
    }

    /**
     * Encryption using the key identified by the Unique Identifier.
     * @param uid Unique identifier of the key.
     * @param data The data to be encrypted
     * @param cryptoContext OKV Crypto Context; its crypto operation must be
     *                  OPERATION_ENCRYPT.
     * @return OKVEncryptResponse containing encrypted data.
     * @throws OKVException if any error occurs.
     */
    public OKVEncryptResponse okvEncrypt(final String uid, final byte[] data,
                                         final OKVCryptoContext cryptoContext)
            throws OKVException {

        logger.entering(CLASS_NAME, "okvEncrypt" + ": " +
                        "uid=" + uid);

        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);
        // The data must be non-null before the context is even looked at. No length limit is
        // applied here.
        OKVValidator.validateMandatoryArgument(OKVTag.DATA.getName(),
                                               data);
        OKVValidator.validateMandatoryArgument("Crypto Context",
                                               cryptoContext);          
        // The context must have been built for encrypt. A context for decrypt, sign or verify is
        // refused here, before setupConnectionCtx runs. A null context has already failed the
        // validator above, so this line never sees null.
        if (cryptoContext.getCryptoOperation() != OKVTagEnum.OPERATION_ENCRYPT) {
            throw new OKVException("Crypto context is not valid for encrypt " +
                                   "operation.");
        }
        
        final OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_ENCRYPT);
        final OKVTransporterImpl<OKVEncryptResponseImpl> okvTransporter =
                new OKVTransporterImpl<OKVEncryptResponseImpl>(getOKVEnv(),
                    new OKVEncryptOperation(uid, data, cryptoContext));
        final OKVEncryptResponse response =
            okvTransporter.executeOperation();
        logger.exiting(CLASS_NAME, "okvEncrypt");
        return response;
    }

    /**
     * Decryption using the key identified by the Unique Identifier.
     * @param uid Unique identifier of the key.
     * @param data The data to be decrypted
     * @param cryptoContext OKV Crypto Context; its crypto operation must be
     *                  OPERATION_DECRYPT.
     * @return OKVDecryptResponse containing decrypted data.
     * @throws OKVException if any error occurs.
     */
    public OKVDecryptResponse okvDecrypt(final String uid, final byte[] data,
                                         final OKVCryptoContext cryptoContext)
            throws OKVException {

        logger.entering(CLASS_NAME, "okvDecrypt" + ": " +
                        "uid=" + uid);

        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVValidator.validateMandatoryArgument(OKVTag.DATA.getName(),
                                               data);

        OKVValidator.validateMandatoryArgument("Crypto Context",
                                               cryptoContext);
        
        // The context must have been built for decrypt. This check comes before
        // setupConnectionCtx, so a wrong context never reaches connection setup.
        if (cryptoContext.getCryptoOperation() != OKVTagEnum.OPERATION_DECRYPT) {
            throw new OKVException("Crypto context is not valid for decrypt " +
                                   "operation.");
        }

        final OKVEnv env = getOKVEnv();
        env.setupConnectionCtx(OKVTagEnum.OPERATION_DECRYPT);

        final OKVTransporterImpl<OKVDecryptResponseImpl> okvTransporter =
                new OKVTransporterImpl<OKVDecryptResponseImpl>(getOKVEnv(),
                    new OKVDecryptOperation(uid, data, cryptoContext));

        final OKVDecryptResponse response =
            okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvDecrypt");
        return response;
    }

    /**
     * Signing using the key identified by the Unique Identifier.
     * RAW input is hashed locally with the hashing algorithm (or the hash
     * named by the digital signature algorithm); the server always receives
     * a digest.
     *
     * @param uid Unique identifier of the key.
     * @param data The data to be signed
     * @param dataType Specify the data type to be signed.
     * @param cryptoContext OKV Crypto Context; its crypto operation must be
     *   OPERATION_SIGN.
     * @return OKVSignResponse containing the signature value for the input.
     * @throws OKVException if any error occurs.
     */
    public OKVSignResponse okvSign(final String uid, final byte[] data,
                                   final DataType dataType, final OKVCryptoContext cryptoContext)
            throws OKVException {

        logger.entering(CLASS_NAME, "okvSign" + ": " +
                        "uid=" + uid);

        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVValidator.validateMandatoryArgument(OKVTag.DATA.getName(),
                                               data);
        // The data type must be given, because it decides below whether the data is hashed
        // locally.
        OKVValidator.validateMandatoryArgument(DataType.RAW.getDataType(),
                                               dataType);
        OKVValidator.validateMandatoryArgument("Crypto Context",
                                               cryptoContext);
        
        // The context must have been built for sign. The hash checks further down rely on this
        // having passed.
        if (cryptoContext.getCryptoOperation() != OKVTagEnum.OPERATION_SIGN) {
            throw new OKVException("Crypto context is not valid for sign " +
                                   "operation.");
        }
        
        final OKVEnv env = getOKVEnv();
        byte[] digestedData = null;
        // Here the connection context is set up before the local hashing and its algorithm checks.
        // In encrypt and decrypt every check comes before setup. So in signing, a mismatched or
        // unsupported algorithm is thrown only after setupConnectionCtx has run.
        env.setupConnectionCtx(OKVTagEnum.OPERATION_SIGN);
        // If both a hashing and a digital signature algorithm are set, they must name the same
        // hash. The signature algorithm name is cut at the first space, and that first token is
        // compared as an exact string with the hashing algorithm name. A name with no space is
        // compared whole. If only one of the two is set, this check is skipped and that one alone
        // picks the digest below.
        if (cryptoContext.getHashingAlgo() != null  && cryptoContext.getDigitalSignAlgo()!=null)
        {
        	String hashAlg= cryptoContext.getHashingAlgo().getName();
        	String digitalSignAlg= cryptoContext.getDigitalSignAlgo().getName().split(" ")[0];
        	if(!hashAlg.equals(digitalSignAlg))
        	{
        		throw new OKVException("Hashing algorithm supplied does not match digital signature algorithm");
        	}
        }
        // RAW input is hashed here, and only the digest goes to the server. Any other data type is
        // taken as an already computed digest and sent unchanged. In both cases the operation
        // below labels the bytes DataType.DIGEST, so pre-hashed input marked RAW is hashed a
        // second time. Example: 1 MiB of RAW data hashed with SHA-256 becomes a 32-byte digest,
        // and with SHA-512 a 64-byte one.
        if(dataType.getDataType().equals("RAW"))
        {
        	MessageDigest md = null;
        	try
        	{
        		// The hashing algorithm takes precedence over the digital signature algorithm, and
        		// the check above has already made them agree when both are set. Signing accepts
        		// only SHA-224, SHA-256, SHA-384 and SHA-512. Any other name, SHA-1 included, ends
        		// in an OKVException before anything is sent.
        		if(cryptoContext.getHashingAlgo() != null)
        		{
        			String hashAlg= cryptoContext.getHashingAlgo().getName();
        			switch(hashAlg)
        			{
        				case "SHA-224": md = MessageDigest.getInstance("SHA-224");
        								break;
        				case "SHA-256": md = MessageDigest.getInstance("SHA-256");
        								break;
        				case "SHA-384": md = MessageDigest.getInstance("SHA-384");
        								break;
        				case "SHA-512": md = MessageDigest.getInstance("SHA-512");
        								break;
        				default: throw new OKVException("Hashing Algorithm not supported");
        			}
        		}
        		else if(cryptoContext.getDigitalSignAlgo() != null)
        		{
        			// Only the first space-separated token of the signature algorithm name selects
        			// the digest here.
        			String digitalSignAlg=cryptoContext.getDigitalSignAlgo().getName().split(" ")[0];
        			switch(digitalSignAlg)
        			{
        				case "SHA-224": md = MessageDigest.getInstance("SHA-224");
        								break;
        				case "SHA-256": md = MessageDigest.getInstance("SHA-256");
        								break;
        				case "SHA-384": md = MessageDigest.getInstance("SHA-384");
        								break;
        				case "SHA-512": md = MessageDigest.getInstance("SHA-512");
        								break;
        				default: throw new OKVException("Digital Signature Algorithm not supported");
        			}
        		}
        	}
        	catch(NoSuchAlgorithmException exception)
        	{
        		System.out.println(exception.getMessage());
        	}
        	if(md != null)
    		{
    			digestedData= md.digest(data);
    		}
        }
        else
        {
        	 // Non-RAW input is sent byte for byte. Nothing here ties its length to the digest
        	 // size of the chosen algorithm.
        	 digestedData = data;
        }
        
        // The server is always told DataType.DIGEST, whatever dataType the caller passed.
        final OKVTransporterImpl<OKVSignResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVSignResponseImpl>(getOKVEnv(),
                                                        new OKVSignOperation(uid, digestedData,
                                                                             DataType.DIGEST, cryptoContext));

        final OKVSignResponse response =
            okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvSign");
        return response;
    }

    /**
     * Sign Verify using the key identified by the Unique Identifier.
     * RAW input is hashed locally before it is sent to the server.
     *
     * @param uid Unique identifier of the key.
     * @param data The data that was signed
     * @param dataType Specify the data type of the input.
     * @param signatureData Specify the signature to verify.
     * @param cryptoContext OKV Crypto Context; its crypto operation must be
     *   OPERATION_SIGNATURE_VERIFY.
     * @return OKVSignVerifyResponse with the verification flag indicating the result.
     * @throws OKVException if any error occurs.
     */
    public OKVSignVerifyResponse okvSignVerify(final String uid, final byte[] data,
                                       final DataType dataType, final byte[] signatureData,
                                       final OKVCryptoContext cryptoContext)
            throws OKVException {

        logger.entering(CLASS_NAME, "okvSignVerify" + ": " +
                        "uid=" + uid);

        OKVValidator.validateMandatoryArgument(OKVTag.UNIQUE_IDENTIFIER.getName(),
                                               uid);

        OKVValidator.validateMandatoryArgument(OKVTag.DATA.getName(),
                                               data);
        OKVValidator.validateMandatoryArgument(DataType.RAW.getDataType(),
                                               dataType);
        // Both the signature and the data are mandatory. The signature is never hashed or altered.
        OKVValidator.validateMandatoryArgument("Signature Data ",
                                               signatureData);
        OKVValidator.validateMandatoryArgument("Crypto Context",
                                               cryptoContext);
        
        // The context must have been built for signature verify. A sign context is refused here
        // even though it may name the same algorithms.
        if (cryptoContext.getCryptoOperation() != OKVTagEnum.OPERATION_SIGNATURE_VERIFY) {
            throw new OKVException("Crypto context is not valid for sign verify " +
                                   "operation.");
        }
        
        final OKVEnv env = getOKVEnv();
        byte[] digestedData = null;
        env.setupConnectionCtx(OKVTagEnum.OPERATION_SIGNATURE_VERIFY);
        
        if (cryptoContext.getHashingAlgo() != null  && cryptoContext.getDigitalSignAlgo()!=null)
        {
        	String hashAlg= cryptoContext.getHashingAlgo().getName(); 
        	String digitalSignAlg= cryptoContext.getDigitalSignAlgo().getName().split(" ")[0];
        	if(!hashAlg.equals(digitalSignAlg))
        	{
        		throw new OKVException("Hashing algorithm supplied does not match digital signature algorithm");
        	}
        }
        // Same rule as okvSign: RAW input is hashed locally, and anything else is sent as a digest
        // unchanged. To check a signature that okvSign made over RAW bytes, pass the same RAW
        // bytes with the same algorithm. A different digest algorithm yields a different digest,
        // and the check cannot succeed.
        if(dataType.getDataType().equals("RAW"))
        {
        	MessageDigest md = null;
        	try
        	{
        		// Verification also accepts SHA-1 on top of the four SHA-2 sizes okvSign takes. A
        		// SHA-1 based signature can therefore be checked here even though okvSign cannot
        		// produce one.
        		if(cryptoContext.getHashingAlgo() != null)
        		{
        			String hashAlg= cryptoContext.getHashingAlgo().getName();
        			switch(hashAlg)
        			{
        				case "SHA-1": md = MessageDigest.getInstance("SHA-1");
								break;
        				case "SHA-224": md = MessageDigest.getInstance("SHA-224");
        								break;
        				case "SHA-256": md = MessageDigest.getInstance("SHA-256");
        								break;
        				case "SHA-384": md = MessageDigest.getInstance("SHA-384");
        								break;
        				case "SHA-512": md = MessageDigest.getInstance("SHA-512");
        								break;
        				default: throw new OKVException("Hashing Algorithm not supported");
        			}
        		}
        		else if(cryptoContext.getDigitalSignAlgo() != null)
        		{
        			String digitalSignAlg=cryptoContext.getDigitalSignAlgo().getName().split(" ")[0];
        			switch(digitalSignAlg)
        			{
        				case "SHA-1": md = MessageDigest.getInstance("SHA-1");
        							  break;
        				case "SHA-224": md = MessageDigest.getInstance("SHA-224");
        								break;
        				case "SHA-256": md = MessageDigest.getInstance("SHA-256");
        								break;
        				case "SHA-384": md = MessageDigest.getInstance("SHA-384");
        								break;
        				case "SHA-512": md = MessageDigest.getInstance("SHA-512");
        								break;
        				default: throw new OKVException("Digital Signature Algorithm not supported");
        			}
        		}
        	}
        	catch(NoSuchAlgorithmException exception)
        	{
        		System.out.println(exception.getMessage());
        	}
        	if(md != null)
    		{
    			digestedData= md.digest(data);
    		}
        }
        else
        {
        	 digestedData = data;
        }
        // As in okvSign, the operation always carries DataType.DIGEST. The signature bytes are
        // passed through untouched.
        final OKVTransporterImpl<OKVSignVerifyResponseImpl> okvTransporter =
            new OKVTransporterImpl<OKVSignVerifyResponseImpl>(getOKVEnv(),
		                        new OKVSignVerifyOperation(uid, digestedData,
		                             DataType.DIGEST, signatureData, 
		                             cryptoContext));

        final OKVSignVerifyResponse response =
            okvTransporter.executeOperation();

        logger.exiting(CLASS_NAME, "okvSignVerify");
        return response;
    }

    /**
     * Called only from the constructor.
     */
    private void setOKVEnv(OKVEnv env) {
        this.okvEnv = env;
    }

}
