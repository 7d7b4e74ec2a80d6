package oracle.okv.operation.register;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.security.crypto.cert.X509;

/**
 * KMIP operation class to register a certificate value to be created with
 * either the certificate type or the certificate sub type. Other required
 * certificate attributes are decoded from the certificate value. This class
 * validates certificate value being registered with the respective details of
 * the certificate bytes. This class extends the
 * {@link OKVRegOperationAbstract} class that provides common methods to be
 * overridden for the respective derived classes.
 */
public final class OKVRegCertificateOperation extends
        OKVRegOperationAbstract {

    public static final String CLASS_NAME = OKVRegCertificateOperation.class
            .getName();

    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    private OKVTagEnum certType;

    private OKVTag certSubType;

    /**
     * Byte count of the certificate as supplied, before any base64 decoding.
     */
    private int certLength;

    private int usageMask;

    /**
     * Set only by the sub type constructor. When null, the private key custom attribute is left
     * out.
     */
    private String privateKeyUID;

    /**
     * Read from the certificate's public key. The first constructor then replaces it with the
     * caller's algorithm.
     */
    private OKVTagEnum publicKeyAlgorithm;

    private int publicKeyLength;

    // X.509 certificate – Digital Signature algorithm.
    private OKVTagEnum certDSA;

    /**
     * This and the fields below stay null when the certificate lacks the field, and a null field
     * skips its attribute.
     */
    private String issuerDN;

    private String subjectDN;

    private String serialNo;

    /**
     * UTC time as text in yyyy-MM-dd HH:mm:ss form.
     */
    private String expiryDate;

    /* Regex for removing certificate start and end padding */
    private static final String CERT_PADDING = "-----(BEGIN|END) .*-----";

    /* Regex to check for base64 encoded certificate */
    private static final String BASE64_ENC_PATTERN = "^([A-Za-z0-9+/]{4})*([A-"
            + "Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?$";

    /**
     * Constructor of {@link OKVRegCertificateOperation} class. This function is
     * overloaded. This constructor is called when only certificate type is
     * provided to the constructor.
     *
     * @param inCertType
     *            certificate type of the certificate being registered
     * @param inCertBytes
     *            certificate bytes of the certificate being registered
     * @param inAlgorithm
     *            algorithm of the public key used to sign the certificate
     * @param inKeyLen
     *            public key bit length used to sign the certificate
     * @param inUsageMask
     *            validation mechanism of the certificate
     * @param inAttributeList
     *            attribute info to be associated while registering the key
     * @throws OKVException
     *             if registration attributes are invalid
     */
    public OKVRegCertificateOperation(OKVTagEnum inCertType, byte[] inCertBytes,
            OKVTagEnum inAlgorithm, int inKeyLen, int inUsageMask,
            OKVTTLV inAttributeList, String walletName) throws OKVException {
        super(OKVTagEnum.OPERATION_REGISTER, inCertBytes, inAttributeList,
                walletName);
        setCertType(inCertType);
        // Decoding runs before the two setters below, so the caller's algorithm and key length
        // replace the values read from the certificate.
        setCertAttributes(objectValue);
        setPublicKeyAlgorithm(inAlgorithm);
        setPublicKeyLength(inKeyLen);
        setUsageMask(inUsageMask);
        // Length of the bytes as supplied. For base64 text this counts the encoded characters,
        // because decoding never changes objectValue.
        setCertLength(objectValue.length);
    }

    /**
     * Constructor of {@link OKVRegCertificateOperation} class. This function is
     * overloaded. This constructor is called when certificate sub type is
     * provided to the constructor.
     *
     * @param inCertType
     *            certificate type of the certificate being registered
     * @param inCertSubType
     *            certificate sub type, in the form of attribute type, to be
     *            associated with this certificate
     * @param inCertBytes
     *            certificate bytes of the certificate being registered
     * @param inUsageMask
     *            validation mechanism of the certificate
     * @param inAttributeList
     *            attribute info to be associated while registering the key
     * @throws OKVException
     *             if registration attributes are invalid
     */
    public OKVRegCertificateOperation(OKVTagEnum inCertType,
            OKVTag inCertSubType, byte[] inCertBytes, int inUsageMask,
            OKVTTLV inAttributeList, String privateKeyUID, String walletName)
                    throws OKVException {
        super(OKVTagEnum.OPERATION_REGISTER, inCertBytes, inAttributeList,
                walletName);
        setCertType(inCertType);
        setCertSubType(inCertSubType);
        setUsageMask(inUsageMask);
        setPrivateKeyUID(privateKeyUID);
        setCertLength(objectValue.length);
        // Decoding comes last here, so algorithm and key length come only from the certificate. A
        // certificate without a public key leaves them null and zero.
        setCertAttributes(objectValue);
    }

    /**
     * Method to get the object type.
     *
     * @see oracle.okv.operation.register.
     * OKVRegOperationAbstract#getObjectType()
     */

    @Override
    protected OKVTagEnum getObjectType() {
        return OKVTagEnum.OBJECT_TYPE_CERTIFICATE;
    }

    /**
     * Method to get all certificate attributes to be registered. This function
     * also adds custom certificate attributes such as expiry date of the
     * certificate, DSA of the signing algorithm, issuer DN and serial number of
     * the certificate.
     *
     * @see oracle.okv.operation.register
     * .OKVRegOperationAbstract#getAttributeParams()
     * @return certificate attributes to be registered
     */

    @Override
    protected List<OKVTTLV> getAttributeParams() throws OKVException {
        logger.entering(CLASS_NAME, "getAttributeParams");
        OKVTTLV paramList = OKVTTLV.okvEnvGetOpRequestObj();

        // These five attributes are always added, in this order. Only the ones after them are
        // optional.
        OKVTTLV algAttr = paramList.okvAddAttributeObject(
                OKVTag.CRYPTOGRAPHIC_ALGORITHM, 0);
        algAttr.okvAttrAddCryptoAlgo(getPublicKeyAlgorithm());

        OKVTTLV lenAttr = paramList.okvAddAttributeObject(
                OKVTag.CRYPTOGRAPHIC_LENGTH, 0);
        lenAttr.okvAttrAddCryptoLen(getPublicKeyLength());

        OKVTTLV maskAttr = paramList.okvAddAttributeObject(
                OKVTag.CRYPTOGRAPHIC_USAGE_MASK, 0);
        maskAttr.okvAttrAddCryptoUsageMask(getUsageMask());

        OKVTTLV certTypeAttr = paramList.okvAddAttributeObject(
                OKVTag.CERTIFICATE_TYPE, 0);
        certTypeAttr.okvAttrAddCertType(getCertType());

        OKVTTLV certLenAttr = paramList.okvAddAttributeObject(
                OKVTag.CERTIFICATE_LENGTH, 0);
        certLenAttr.okvAttrAddCertLen(getCertLength());

        if (getCertSubType() != null) {
            // The sub type is sent as a custom enum attribute carrying the tag of the given
            // OKVTag. Only the second constructor sets it.
            paramList.okvCustomAttrAddEnum(
                    "x-OKV Custom Type", 0,
                    getCertSubType().okvTTLVGetTag());
        }
        logger.fine("Successfully created the TTLV structs of tags "
                + OKVTag.CRYPTOGRAPHIC_ALGORITHM + ", "
                + OKVTag.CRYPTOGRAPHIC_LENGTH + ", "
                + OKVTag.CRYPTOGRAPHIC_USAGE_MASK + ", "
                + OKVTag.CERTIFICATE_TYPE + ", " + OKVTag.CERTIFICATE_LENGTH
                + ", " + OKVTag.CUSTOM_ATTRIBUTE + ": "
                + "x-OKV Custom Type");

        // Each attribute below is added only when the decoded certificate supplied that field, or,
        // for the private key, when the caller passed one.
        if (getExpiryDate() != null) {
            paramList.okvCustomAttrAddTextString(
                    "x-OKV Certificate Expiration Date",
                    0, getExpiryDate());
            logger.fine("Successfully created the TTLV struct of tag "
                    + OKVTag.CUSTOM_ATTRIBUTE + ": "
                    + "x-OKV Certificate Expiration Date"
                    );
        }
        if (getPrivateKeyUID() != null) {
            paramList.okvCustomAttrAddTextString(
                    "x-OKV Private Key UID", 0,
                    getPrivateKeyUID());
            logger.fine("Successfully created the TTLV struct of tag "
                    + OKVTag.CUSTOM_ATTRIBUTE + ": "
                    + "x-OKV Private Key UID");
        }
        if (getCertDSA() != null) {
            OKVTTLV signAttr = paramList.okvAddAttributeObject(
                    OKVTag.DIGITAL_SIGNATURE_ALGORITHM, 0);
            signAttr.okvAttrAddDigitalSignAlgo(getCertDSA());
            logger.fine("Successfully created the TTLV struct of tag "
                    + OKVTag.DIGITAL_SIGNATURE_ALGORITHM);
        }
        if (getIssuerDN() != null) {
            OKVTTLV issuerAttr = paramList.okvAddAttributeObject(
                    OKVTag.X_509_CERTIFICATE_ISSUER, 0);
            issuerAttr.okvAttrAddX509CertIss(getIssuerDN().getBytes());
            logger.fine("Successfully created the TTLV struct of tag "
                    + OKVTag.X_509_CERTIFICATE_ISSUER);
        }
        if (getSubjectDN() != null) {
            OKVTTLV subjAttr = paramList.okvAddAttributeObject(
                    OKVTag.X_509_CERTIFICATE_SUBJECT, 0);
            subjAttr.okvAttrAddX509CertSubj(getSubjectDN().getBytes());
            logger.fine("Successfully created the TTLV struct of tag "
                    + OKVTag.X_509_CERTIFICATE_SUBJECT);
        }
        if (getSerialNo() != null) {
            OKVTTLV serialAttr = paramList.okvAddAttributeObject(
                    OKVTag.X_509_CERTIFICATE_IDENTIFIER, 0);
            // The identifier attribute pairs the issuer DN bytes with the serial number bytes.
            serialAttr.okvAttrAddX509CertId(getIssuerDN().getBytes(),
                    getSerialNo().getBytes());
            logger.fine("Successfully created the TTLV struct of tag "
                    + OKVTag.X_509_CERTIFICATE_IDENTIFIER);
        }
        logger.exiting(CLASS_NAME, "getAttributeParams");
        // The cast is unchecked. It holds only while the TTLV value is a list of child TTLVs.
        return (List<OKVTTLV>) paramList.okvTTLVGetValue();
    }

    /**
     * Method to store certificate's raw bytes in the certificate object
     * request.
     *
     * @param inKMIPRequestTTLVBuilder
     *            KMIP request TTLV builder
     * @param inObjectValue
     *            certificate bytes of the certificate to be registered.
     * @see oracle.okv.operation.register
     *OKVRegOperationAbstract#createObjectParams(oracle.okv.builder.
     * OKVRequestBuilder, byte[])
     */

    @Override
    protected void createObjectParams(OKVRequestBuilder inKMIPRequestTTLVBuilder,
            byte[] inObjectValue) {
        logger.entering(CLASS_NAME, "createObjectParams");
        // The type and value leaves follow the CERTIFICATE branch in this order.
        inKMIPRequestTTLVBuilder.createBranch(OKVTag.CERTIFICATE);
        // The type sent here is the caller's certificate type, not one read from the certificate.
        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.CERTIFICATE_TYPE,
                getCertType());
        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.CERTIFICATE_VALUE, 
                inObjectValue);
        logger.fine("Successfully added the TTLV structs of tag:"
                + OKVTag.CERTIFICATE + ", " + OKVTag.CERTIFICATE_TYPE + ", "
                + OKVTag.CERTIFICATE_VALUE);
        logger.exiting(CLASS_NAME, "createObjectParams");
    }

    /**
     * Method to get the certificate type.
     *
     * @return the certificate type
     */
    private OKVTagEnum getCertType() {
        return certType;
    }

    /**
     * Method to set the certificate type.
     *
     * @param certType
     *            the certificate type to set
     */
    private void setCertType(OKVTagEnum certType) {
        this.certType = certType;
    }

    /**
     * Method to get the certificate length.
     *
     * @return the certificate length
     */
    public int getCertLength() {
        return certLength;
    }

    /**
     * Method to set the certificate length.
     *
     * @param certLength
     *            the certificate length to set
     */
    public void setCertLength(int certLength) {
        this.certLength = certLength;
    }

    /**
     * Method to get the certificate validation mechanism.
     *
     * @return validation mechanism
     */
    public int getUsageMask() {
        return usageMask;
    }

    /**
     * Method to set the certificate validation mechanism.
     *
     * @param usageMask
     *            usage mechanism
     */
    public void setUsageMask(int usageMask) {
        this.usageMask = usageMask;
    }

    /**
     * Method to get the unique identifier of the private key associated with
     * this certificate.
     *
     * @return the unique identifier of the private key
     */
    public String getPrivateKeyUID() {
        return privateKeyUID;
    }

    /**
     * Method to set the unique identifier of the private key associated with
     * this certificate.
     *
     * @param privateKeyUID
     *            the unique identifier of the private key
     */
    public void setPrivateKeyUID(String privateKeyUID) {
        this.privateKeyUID = privateKeyUID;
    }

    /**
     * Method to get the certificate sub type.
     *
     * @return the certificate sub type
     */
    public OKVTag getCertSubType() {
        return certSubType;
    }

    /**
     * Method to set the certificate sub type.
     *
     * @param certSubType
     *            the certificate sub type
     */
    public void setCertSubType(OKVTag certSubType) {
        this.certSubType = certSubType;
    }

    /**
     * Method to get the algorithm of the public key of the certificate.
     *
     * @return the algorithm of the public key
     */
    public OKVTagEnum getPublicKeyAlgorithm() {
        return publicKeyAlgorithm;
    }

    /**
     * Method to set the algorithm of the public key of the certificate.
     *
     * @param algorithm
     *            the algorithm of the public key
     */
    public void setPublicKeyAlgorithm(OKVTagEnum algorithm) {
        this.publicKeyAlgorithm = algorithm;
    }

    /**
     * Method to get the public key bit length of the certificate.
     *
     * @return the bit length of the public key
     */
    public int getPublicKeyLength() {
        return publicKeyLength;
    }

    /**
     * Method to set the public key bit length of the certificate.
     *
     * @param publicKeyLength
     *            the bit length of the public key to set
     */
    public void setPublicKeyLength(int publicKeyLength) {
        this.publicKeyLength = publicKeyLength;
    }

    /**
     * Method to get the signature algorithm of the certificate.
     *
     * @return the signature algorithm of the certificate
     */
    public OKVTagEnum getCertDSA() {
        return certDSA;
    }

    /**
     * Method to set the signature algorithm of the certificate.
     *
     * @param certDSA
     *            the signature algorithm to set
     */
    public void setCertDSA(OKVTagEnum certDSA) {
        this.certDSA = certDSA;
    }

    /**
     * Method to get the distinguished name (DN) of the certificate issuer.
     *
     * @return the distinguished name (DN) of the certificate issuer
     */
    public String getIssuerDN() {
        return issuerDN;
    }

    /**
     * Method to set the distinguished name (DN) of the certificate issuer.
     *
     * @param issuerDN
     *            the distinguished name (DN) of the certificate issuer
     */
    public void setIssuerDN(String issuerDN) {
        this.issuerDN = issuerDN;
    }

    /**
     * Method to get the distinguished name (DN) of the certificate owner.
     *
     * @return the distinguished name (DN) of the certificate owner
     */
    public String getSubjectDN() {
        return subjectDN;
    }

    /**
     * Method to set the distinguished name (DN) of the certificate owner.
     *
     * @param subjectDN
     *            the distinguished name (DN) of the certificate owner
     */
    public void setSubjectDN(String subjectDN) {
        this.subjectDN = subjectDN;
    }

    /**
     * Method to get the serial number of the certificate.
     *
     * @return the serial number of the certificate
     */
    public String getSerialNo() {
        return serialNo;
    }

    /**
     * Method to set the serial number of the certificate.
     *
     * @param serialNo
     *            the serial number of the certificate
     */
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Method to get the expiry date of the certificate.
     *
     * @return the expiry date of the certificate
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * Method to set the expiry date of the certificate.
     *
     * @param expiryDate
     *            the expiry date of the certificate
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Method to extract certificate attributes from the certificate value to be
     * added as custom certificate attributes.
     *
     * @param certBytes
     *            certificate bytes of the certificate to be registered
     */
    private void setCertAttributes(byte[] certBytes) throws OKVException {

        // Parsing works on a decoded local array, and objectValue is left as passed.
        byte[] decodedCertBytes = getDecodedCertBytes(certBytes);
        X509 cert;
        try {
            // Parse failures from X509 surface as OKVException with a fixed message.
            cert = new X509(decodedCertBytes);
            // Each field is read only when present. Otherwise the matching field keeps its earlier
            // value.
            if (cert.getPublicKey() != null) {
                publicKeyAlgorithm = OKVTagEnum.getKmipTagEnum(
                        cert.getPublicKey().getAlgorithm());
                publicKeyLength = cert.getPublicKey().getBitLength();
            }
            if (cert.getIssuerDN() != null) {
                issuerDN = cert.getIssuerDN().toString();
            }
            if (cert.getSubjectDN() != null) {
                subjectDN = cert.getSubjectDN().toString();
            }
            if (cert.getNotAfterDate() != null) {
                /*
                 * NotAfterDate date object is converted into string using UTC
                 * timezone to remove any link with local time zone.
                 */
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                expiryDate = sdf.format(cert.getNotAfterDate());
            }
            if (cert.getSerialNo() != null) {
                serialNo = cert.getSerialNo().toString();
            }
            if (cert.getSigAlgName() != null) {
                // The signature algorithm name is mapped to a KMIP enum the same way as the key
                // algorithm.
                certDSA = OKVTagEnum.getKmipTagEnum(cert.getSigAlgName());
            }
        } catch (IOException e) {
            throw new OKVException("Error reading certificate.");
        }
    }

    /**
     * Method to decode certificate bytes in case of base 64 encoded
     * certificates.
     *
     * @param certBytes
     *            certificate bytes of the certificate to be registered
     * @return decoded certificate bytes
     */
    private byte[] getDecodedCertBytes(byte[] certBytes)
            throws OKVException {
        // Bytes are read as text in the platform default charset.
        String certText = new String(certBytes);
        // Only text that matches the base64 pattern after stripping is decoded. Binary input is
        // returned unchanged.
        if (certText != null && (isBase64Encoded(certText))) {
            try {
                // This repeats the marker and newline stripping done in isBase64Encoded, so the
                // decoder sees only base64 characters.
                certBytes = Base64.getDecoder()
                        .decode(certText.replaceAll(CERT_PADDING, "")
                                .replaceAll("\r?\n", "").getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new OKVException("Error reading certificate.");
            }
        }
        return certBytes;
    }

    /**
     * Method to check whether the provided certificate text is valid base 64
     * encoded string or not.
     *
     * @param certText
     *            certificate text to be validated
     * @return true if the certificate text is valid base64 encoded text, else
     *         false
     */
    private boolean isBase64Encoded(String certText) {
        // The pattern takes whole groups of four base64 characters, and the last group may be
        // padded with one or two '='. For example, 8 characters match, but 6 without padding do
        // not.
        Pattern pattern = Pattern.compile(BASE64_ENC_PATTERN);
        return pattern
                .matcher(certText.replaceAll(CERT_PADDING, "")
                        .replaceAll("\r?\n", ""))
                .matches();
    }
}
