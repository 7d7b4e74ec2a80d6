package oracle.okv.utils;

import java.util.logging.Logger;

import oracle.okv.exception.OKVException;
import oracle.okv.exception.OKVInvalidArgumentException;
import oracle.okv.exception.OKVInvalidTTLVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * Provides methods to validate various KMIP attributes.
 */
public class OKVValidator {

    /**
     * The logger is keyed by the fully qualified class name, so logging configured for that name
     * applies to every validator here.
     */
    public static final String CLASS_NAME = OKVValidator.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Validates whether the supplied mandatory attribute is passed as an
     * argument.
     * @param attr the mandatory attribute being evaluated.
     * @param value the value passed for the given mandatory attribute.
     * @throws OKVInvalidArgumentException if the value is null or empty.
     */
    public static void validateMandatoryAttribute(String attr, Object value)
            throws OKVInvalidArgumentException {
        logger.entering(CLASS_NAME, "validateMandatoryAttribute");
        // A null value and an empty String both throw the same exception type. The messages
        // differ, "empty" versus "invalid".
        if (value == null) {
            logger.severe("Attribute " + attr + " is empty.");
            throw new
                OKVInvalidArgumentException("Attribute " + attr + " is empty.");
        }
        // Only a String gets an emptiness check. Any other non-null object passes, including an
        // empty array or collection.
        if (value instanceof String) {
            if (((String) value).isEmpty()) {
                logger.severe("Attribute " + attr + " is invalid.");
                throw new
                    OKVInvalidArgumentException("Attribute " + attr
                                                + " is invalid.");
            }
        }
        logger.exiting(CLASS_NAME, "validateMandatoryAttribute");
    }

    /**
     * Validates whether the supplied argument is null or empty.
     * @param attr the mandatory argument being evaluated.
     * @param value the value passed for the given mandatory argument.
     * @throws OKVInvalidArgumentException if the value is null or empty.
     */
    public static void validateMandatoryArgument(String attr, Object value)
            throws OKVInvalidArgumentException {
        logger.entering(CLASS_NAME, "validateMandatoryArgument");
        // Unlike validateMandatoryAttribute, null and empty String produce the same message here.
        if (value == null) {
            logger.severe("Argument " + attr + " is invalid.");
            throw new
                OKVInvalidArgumentException("Argument " + attr + " is invalid.");
        }
        // As for attributes, only String values are checked for emptiness; other non-null objects
        // pass.
        if (value instanceof String) {
            if (((String) value).isEmpty()) {
                logger.severe("Argument " + attr + " is invalid.");
                throw new
                    OKVInvalidArgumentException("Argument " + attr
                                                + " is invalid.");
            }
        }
        logger.exiting(CLASS_NAME, "validateMandatoryArgument");
    }

    /**
     * Atleast one of the attributes passed in the argument list is expected to
     * be set to a value.
     * @param attr name of the attribute.
     * @param args array of arguments.
     * @throws OKVInvalidArgumentException if none of the arguments is set.
     */
    public static void validateMinOneMandatoryAttr(String attr,
                                                   Object... args)
            throws OKVInvalidArgumentException {
        logger.entering(CLASS_NAME, "validateMinOneMandatoryAttr");

        // A call with no values passes, because there is nothing to require. It is treated as
        // satisfied rather than failed.
        if (args.length == 0) {
            logger.exiting(CLASS_NAME, "validateMinOneMandatoryAttr: " +
                           "The number of arguments is zero.");
            return;
        }

        // Only null counts as unset; an empty String or a zero still counts as set. For example,
        // ("", null) passes, while (null, null) throws.
        int noOfNullAttrs = 0;
        for (Object val : args) {
            if (val == null) {
                noOfNullAttrs += 1;
            }
        }

        // Throws only when every value is null. A single non-null value among any number of values
        // satisfies the rule.
        if (noOfNullAttrs == args.length) {
            logger.severe("All attributes passed for " + attr + " are null.");
            throw new OKVInvalidArgumentException("Invalid arguments passed " +
                                                  "for " + attr + ".");
        }

        logger.exiting(CLASS_NAME, "validateMinOneMandatoryAttr");
    }

    /**
     * Validates the passed value against the possible values of
     * {@link OKVTag#NAME_TYPE}.
     * @param nameType the {@link OKVTag#NAME_TYPE} of an object.
     * @throws OKVInvalidArgumentException if the passed name type is not one
     * of the KMIP standard defined name type.
     */
    public static void validateNameType(OKVTagEnum nameType)
            throws OKVInvalidArgumentException {
        // nameType must not be null: switching on a null enum throws NullPointerException before
        // any case is tested. The same precondition holds for every enum validator below.
        switch(nameType) {
            case NAME_TYPE_UNINTERPRETED_TEXT_STRING:
            case NAME_TYPE_URI:
                break;
            // Every other OKVTagEnum constant is rejected. One enum holds the values of all tag
            // families, so a constant from another tag, such as an object type, lands here.
            default:
                throw new OKVInvalidArgumentException("Attribute " +
                                                      OKVTag.NAME_TYPE.getName() +
                                                      " is invalid.");
        }
    }

    /**
     * Validates the passed value against the possible values of
     * {@link OKVTag#OBJECT_TYPE}.
     * @param objectType the {@link OKVTag#OBJECT_TYPE} of an object.
     * @throws OKVInvalidArgumentException if the passed object type is not one
     * of the KMIP standard defined object type.
     */
    public static void validateObjectType(OKVTagEnum objectType)
            throws OKVInvalidArgumentException {
        // This is a fixed allow-list. A new object type constant added to OKVTagEnum is rejected
        // here until it is listed.
        switch (objectType) {
            case OBJECT_TYPE_CERTIFICATE:
            case OBJECT_TYPE_SYMMETRIC_KEY:
            case OBJECT_TYPE_PUBLIC_KEY:
            case OBJECT_TYPE_PRIVATE_KEY:
            case OBJECT_TYPE_SPLIT_KEY:
            case OBJECT_TYPE_TEMPLATE:
            case OBJECT_TYPE_SECRET_DATA:
            case OBJECT_TYPE_OPAQUE_OBJECT:
                break;
            default:
                throw new OKVInvalidArgumentException("Attribute " +
                                                      OKVTag.OBJECT_TYPE.getName() +
                                                      " is invalid.");
        }
    }

    /**
     * Validates the passed value against the possible values of
     * {@link OKVTag#BLOCK_CIPHER_MODE}.
     * @param blockCipherMode the {@link OKVTag#BLOCK_CIPHER_MODE} of an
     * object.
     * @throws OKVInvalidArgumentException if the passed block cipher mode is
     * not one of the KMIP standard defined block cipher mode.
     */
    public static void validateBlockCipherMode(OKVTagEnum blockCipherMode) 
            throws OKVInvalidArgumentException {
        // Every mode listed here is accepted alike, since all cases fall through to one break.
        // Their order has no effect.
        switch (blockCipherMode) {
            case BLOCK_CIPHER_MODE_AESKEYWRAPPADDING:
            case BLOCK_CIPHER_MODE_CBC:
            case BLOCK_CIPHER_MODE_CBC_MAC:
            case BLOCK_CIPHER_MODE_CCM:
            case BLOCK_CIPHER_MODE_CFB:
            case BLOCK_CIPHER_MODE_CMAC:
            case BLOCK_CIPHER_MODE_CTR:
            case BLOCK_CIPHER_MODE_ECB:
            case BLOCK_CIPHER_MODE_GCM:
            case BLOCK_CIPHER_MODE_NISTKEYWRAP:
            case BLOCK_CIPHER_MODE_OFB:
            case BLOCK_CIPHER_MODE_PCBC:
            case BLOCK_CIPHER_MODE_X9_102_AESKW:
            case BLOCK_CIPHER_MODE_X9_102_AKW1:
            case BLOCK_CIPHER_MODE_X9_102_AKW2:
            case BLOCK_CIPHER_MODE_X9_102_TDKW:
            case BLOCK_CIPHER_MODE_XTS:
                break;
            default:
                throw new OKVInvalidArgumentException("Attribute " +
                                                      OKVTag.BLOCK_CIPHER_MODE.getName() +
                                                      " is invalid.");
        }        
    }

    /**
     * Validates the passed value against the possible values of
     * {@link OKVTag#HASHING_ALGORITHM}.
     * @param alg the {@link OKVTag#HASHING_ALGORITHM} of an object.
     * @throws OKVInvalidArgumentException if the passed hashing algorithm is
     * not one of the KMIP standard defined hashing algorithm.
     */
    public static void validateHashingAlgorithm(OKVTagEnum alg) 
            throws OKVInvalidArgumentException {
        // The accepted set is exactly the listed constants. Any hashing constant not named here is
        // rejected.
        switch(alg) {
            case HASHING_ALGORITHM_MD2:
            case HASHING_ALGORITHM_MD4:
            case HASHING_ALGORITHM_MD5:
            case HASHING_ALGORITHM_RIPEMD_160:
            case HASHING_ALGORITHM_SHA_1:
            case HASHING_ALGORITHM_SHA_224:
            case HASHING_ALGORITHM_SHA_256:
            case HASHING_ALGORITHM_SHA_384:
            case HASHING_ALGORITHM_SHA_512:
            case HASHING_ALGORITHM_TIGER:
            case HASHING_ALGORITHM_WHIRLPOOL:
                break;
            default:
                throw new OKVInvalidArgumentException("Attribute " +
                                                       OKVTag.HASHING_ALGORITHM.getName() +
                                                       " is invalid.");
        }
    }

    /**
     * Validates the passed value against the possible values of
     * {@link OKVTag#PADDING_METHOD}.
     * @param paddingMethod the {@link OKVTag#PADDING_METHOD} of an object.
     * @throws OKVInvalidArgumentException if the passed padding method is not
     * one of the KMIP standard defined padding method.
     */
    public static void validatePaddingMethod(OKVTagEnum paddingMethod) 
            throws OKVInvalidArgumentException {
        switch (paddingMethod) {
            case PADDING_METHOD_ANSI_X9_23:
            case PADDING_METHOD_ISO_10126:
            // NONE is itself an accepted value, so "no padding" passes rather than being treated
            // as missing.
            case PADDING_METHOD_NONE:
            case PADDING_METHOD_OAEP:
            case PADDING_METHOD_PKCS1_V1_5:
            case PADDING_METHOD_PKCS5:
            case PADDING_METHOD_PSS:
            case PADDING_METHOD_SSL3:
            case PADDING_METHOD_X9_31:
            case PADDING_METHOD_ZEROS:
                break;
            default:
                throw new OKVInvalidArgumentException("Attribute " +
                                                       OKVTag.PADDING_METHOD.getName() +
                                                       " is invalid.");
        }
    }

    /**
     * Validates the passed value against the possible values of
     * {@link OKVTag#KEY_ROLE_TYPE}.
     * @param keyRoleType the {@link OKVTag#KEY_ROLE_TYPE} of an object.
     * @throws OKVInvalidArgumentException if the passed key role type is not
     * one of the KMIP standard defined key role type.
     */
    public static void validateKeyRoleType(OKVTagEnum keyRoleType) 
            throws OKVInvalidArgumentException {
        // The case list is the full set of accepted key roles. Adding a role to OKVTagEnum alone
        // does not make it valid here.
        switch (keyRoleType) {
            case KEY_ROLE_TYPE_BDK:
            case KEY_ROLE_TYPE_CVK:
            case KEY_ROLE_TYPE_DEK:
            case KEY_ROLE_TYPE_KEK:
            case KEY_ROLE_TYPE_MAC16609:
            case KEY_ROLE_TYPE_MAC97971:
            case KEY_ROLE_TYPE_MAC97972:
            case KEY_ROLE_TYPE_MAC97973:
            case KEY_ROLE_TYPE_MAC97974:
            case KEY_ROLE_TYPE_MAC97975:
            case KEY_ROLE_TYPE_MKAC:
            case KEY_ROLE_TYPE_MKCP:
            case KEY_ROLE_TYPE_MKDAC:
            case KEY_ROLE_TYPE_MKDN:
            case KEY_ROLE_TYPE_MKOTH:
            case KEY_ROLE_TYPE_MKSMC:
            case KEY_ROLE_TYPE_MKSMI:
            case KEY_ROLE_TYPE_PVKIBM:
            case KEY_ROLE_TYPE_PVKOTH:
            case KEY_ROLE_TYPE_PVKPVV:
            case KEY_ROLE_TYPE_ZPK:
                break;
            default:
                throw new OKVInvalidArgumentException("Attribute " +
                                                      OKVTag.KEY_ROLE_TYPE.getName() +
                                                      " is invalid.");
        }
    }

    /**
     * Validates the passed value against the possible values of
     * {@link OKVTag#CRYPTOGRAPHIC_ALGORITHM}.
     * @param cryptoAlg the {@link OKVTag#CRYPTOGRAPHIC_ALGORITHM} of an
     * object.
     * @throws OKVInvalidArgumentException if the passed cryptographic
     * algorithm is not one of the KMIP standard defined cryptographic
     * algorithm.
     */
    public static void validateCryptoAlg(OKVTagEnum cryptoAlg) 
            throws OKVInvalidArgumentException {
        // CRYPTOGRAPHIC_ALGORITHM_DSA is accepted here, but the DSA_ signature constants are not.
        switch (cryptoAlg) {
            case CRYPTOGRAPHIC_ALGORITHM_DES:
            case CRYPTOGRAPHIC_ALGORITHM_3DES:
            case CRYPTOGRAPHIC_ALGORITHM_AES:
            case CRYPTOGRAPHIC_ALGORITHM_BLOWFISH:
            case CRYPTOGRAPHIC_ALGORITHM_CAMELLIA:
            case CRYPTOGRAPHIC_ALGORITHM_CAST5:
            case CRYPTOGRAPHIC_ALGORITHM_DH:
            case CRYPTOGRAPHIC_ALGORITHM_DSA:
            case CRYPTOGRAPHIC_ALGORITHM_ECDH:
            case CRYPTOGRAPHIC_ALGORITHM_ECDSA:
            case CRYPTOGRAPHIC_ALGORITHM_ECMQV:
            case CRYPTOGRAPHIC_ALGORITHM_HMAC_MD5:
            case CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA1:
            case CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA224:
            case CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA256:
            case CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA384:
            case CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA512:
            case CRYPTOGRAPHIC_ALGORITHM_IDEA:
            case CRYPTOGRAPHIC_ALGORITHM_MARS:
            case CRYPTOGRAPHIC_ALGORITHM_RC2:
            case CRYPTOGRAPHIC_ALGORITHM_RC4:
            case CRYPTOGRAPHIC_ALGORITHM_RC5:
            case CRYPTOGRAPHIC_ALGORITHM_RSA:
            case CRYPTOGRAPHIC_ALGORITHM_SKIPJACK:
            case CRYPTOGRAPHIC_ALGORITHM_TWOFISH:
                break;
            default:
                throw new OKVInvalidArgumentException("Attribute " +
                                                       OKVTag.CRYPTOGRAPHIC_ALGORITHM.getName() +
                                                       " is invalid.");
        }
    }

    /**
     * Validates the passed value against the possible values of
     * {@link OKVTag#CERTIFICATE_TYPE}.
     * @param certType the {@link OKVTag#CERTIFICATE_TYPE} of an object.
     * @throws OKVInvalidArgumentException if the passed certificate type is
     * not one of the KMIP standard defined certificate type.
     */
    public static void validateCertificateType(OKVTagEnum certType) 
            throws OKVInvalidArgumentException {
        // Only PGP and X.509 pass. Every other constant, including other tag families, is
        // rejected.
        switch (certType) {
            case CERTIFICATE_TYPE_PGP:
            case CERTIFICATE_TYPE_X_509:
                break;
            default:
                throw new OKVInvalidArgumentException("Attribute " +
                                                       OKVTag.CERTIFICATE_TYPE +
                                                       " is invalid");
        }
    }

    /**
     * Validates the passed value against the possible values of
     * {@link OKVTag#DIGITAL_SIGNATURE_ALGORITHM}.
     * @param alg the {@link OKVTag#DIGITAL_SIGNATURE_ALGORITHM} of an object.
     * @throws OKVInvalidArgumentException if the passed digital signature
     * algorithm is not one of the KMIP standard defined digital signature
     * algorithm.
     */
    public static void validateDigitalSignAlgo(OKVTagEnum alg)
            throws OKVInvalidArgumentException {
        // Digital signature values use the DSA_ prefix. CRYPTOGRAPHIC_ALGORITHM_DSA is a different
        // constant and is rejected by this switch.
        switch (alg) {
            case DSA_DSA_WITH_SHA224:
            case DSA_DSA_WITH_SHA256:
            case DSA_DSA_WITH_SHA_1:
            case DSA_ECDSA_WITH_SHA224:
            case DSA_ECDSA_WITH_SHA256:
            case DSA_ECDSA_WITH_SHA384:
            case DSA_ECDSA_WITH_SHA512:
            case DSA_ECDSA_WITH_SHA_1:
            case DSA_MD2_WITH_RSA_ENCRYPTION:
            case DSA_MD5_WITH_RSA_ENCRYPTION:
            case DSA_RSASSA_PSS:
            case DSA_SHA_1_WITH_RSA_ENCRYPTION:
            case DSA_SHA_224_WITH_RSA_ENCRYPTION:
            case DSA_SHA_256_WITH_RSA_ENCRYPTION:
            case DSA_SHA_384_WITH_RSA_ENCRYPTION:
            case DSA_SHA_512_WITH_RSA_ENCRYPTION:
                break;
            default:
                throw new OKVInvalidArgumentException("Attribute " +
                                                       OKVTag.DIGITAL_SIGNATURE_ALGORITHM.getName() +
                                                       " is invalid.");
        }
    }

    /**
     * Validates the {@link OKVTag#USAGE_LIMITS_UNIT} attribute.
     * @param unit the value that needs to be validated for
     * {@link OKVTag#USAGE_LIMITS_UNIT}.
     * @throws OKVInvalidArgumentException if the usage limit unit is invalid.
     */
    public static void validateUsageLimitUnit(OKVTagEnum unit)
            throws OKVInvalidArgumentException {
        // Only the BYTE and OBJECT units are accepted.
        switch (unit) {
            case USAGE_LIMITS_UNIT_BYTE:
            case USAGE_LIMITS_UNIT_OBJECT:
                break;
            default:
                throw new OKVInvalidArgumentException("Attribute " +
                                                      OKVTag.USAGE_LIMITS_UNIT.getName() +
                                                      " is invalid.");
        }
    }

    /**
     * Validates the passed value against the possible values of
     * {@link OKVTag#STATE}.
     * @param state the {@link OKVTag#STATE} of an object.
     * @throws OKVInvalidArgumentException if the passed state value is
     * not one of the KMIP standard defined state value.
     */
    public static void validateState(OKVTagEnum state) 
            throws OKVInvalidArgumentException {
        // All listed states pass alike. This check does not look at whether a transition between
        // states is allowed.
        switch (state) {
            case STATE_ACTIVE:
            case STATE_COMPROMISED:
            case STATE_DEACTIVATED:
            case STATE_DESTROYED:
            case STATE_DESTROYED_COMPROMISED:
            case STATE_PRE_ACTIVE:
                break;
            default:
                throw new OKVInvalidArgumentException("Attribute " +
                                                      OKVTag.STATE.getName() +
                                                      " is invalid.");
        }
    }

    /**
     * Validates the passed value against the possible values of {@link
     * OKVTag#REVOCATION_REASON_CODE}
     * @param code the {@link OKVTag#REVOCATION_REASON_CODE}
     * @throws OKVInvalidArgumentException if the passed code value is
     * not one of the KMIP standard defined revocation reason code value.
     */
    public static void validateRevocationReasonCode(OKVTagEnum code)
            throws OKVInvalidArgumentException {
        switch (code) {
            case REVOCATION_REASON_CODE_AFFILIATION_CHANGED:
            case REVOCATION_REASON_CODE_CA_COMPROMISE:
            case REVOCATION_REASON_CODE_CESSATION_OF_OPERATION:
            case REVOCATION_REASON_CODE_KEY_COMPROMISE:
            case REVOCATION_REASON_CODE_PRIVILEGE_WITHDRAWN:
            case REVOCATION_REASON_CODE_SUPERSEDED:
            // UNSPECIFIED is itself a valid reason code and passes.
            case REVOCATION_REASON_CODE_UNSPECIFIED:
                break;
            default:
                throw new
                    OKVInvalidArgumentException("Attribute " +
                                                OKVTag.REVOCATION_REASON_CODE.getName() +
                                                " is invalid.");
        }
    }

    /**
     * Validates the passed value against the possible values of {@link
     * OKVTag#LINK_TYPE}
     * @param linkType the {@link OKVTag#LINK_TYPE}
     * @throws OKVInvalidArgumentException if the passed linkType value is not
     * one of the KMIP standard defined link type value.
     */
    public static void validateLinkType(OKVTagEnum linkType)
            throws OKVInvalidArgumentException {
        // Any link type not named here, including one newly added to OKVTagEnum, is rejected.
        switch (linkType) {
            case LINK_TYPE_CERTIFICATE_LINK:
            case LINK_TYPE_DERIVATION_BASE_OBJECT_LINK:
            case LINK_TYPE_DERIVED_KEY_LINK:
            case LINK_TYPE_PRIVATE_KEY_LINK:
            case LINK_TYPE_PUBLIC_KEY_LINK:
            case LINK_TYPE_REPLACED_OBJECT_LINK:
            case LINK_TYPE_REPLACEMENT_OBJECT_LINK:
                break;
            default:
                throw new OKVInvalidArgumentException("Attribute " +
                                                      OKVTag.LINK_TYPE.getName() +
                                                      " is invalid.");
        }
    }

    /**
     * Validates if the given attribute tag matches with the given ttlv.
     * @param attrName The attribute name
     * @param ttlv The TTLV
     * @throws OKVException thrown if the attribute tag is missing or the
     * given ttlv is invalid or does not match it.
     */
    public static void validateAttrTypeWithTTLVStruct(OKVTag attrName,
                                                      OKVTTLV ttlv)
            throws OKVException {
        logger.entering(CLASS_NAME, "validateAttrTypeWithTTLVStruct");

        // A null TTLV is checked first, so it is reported even when attrName is also null.
        if (ttlv == null) {
            logger.severe("The TTLV is empty.");
            throw new OKVInvalidTTLVException("The TTLV is empty.");
        }

        // Any TTLV whose tag is not ATTRIBUTE passes unchecked, even when attrName is null. Only
        // an Attribute structure carries an Attribute Name to compare against.
        if (ttlv.getKmipTag() != OKVTag.ATTRIBUTE) {
            return;
        }

        // Only the first ATTRIBUTE_NAME child is examined; any later ones are ignored.
        OKVTTLV attrNameTTLV =
            ttlv.okvTTLVGetFirstChildByTag(OKVTag.ATTRIBUTE_NAME);

        // A missing name child and a name child without a value are both treated as a malformed
        // TTLV.
        if (attrNameTTLV == null ||
            attrNameTTLV.okvTTLVGetValue() == null) {
            logger.severe("The TTLV is invalid.");
            throw new OKVInvalidTTLVException("The TTLV is invalid.");
        }

        // attrName is checked only after the TTLV structure. A malformed TTLV is therefore
        // reported as invalid TTLV even when attrName is also null.
        if (attrName == null) {
            logger.severe("The attribute is empty.");
            throw new OKVInvalidArgumentException("The attribute is invalid.");
        }

        if (attrNameTTLV.okvTTLVGetValue() instanceof String) {
            String val = (String) attrNameTTLV.okvTTLVGetValue();
            // The stored name must equal the tag's name exactly, with case-sensitive matching and
            // no trimming.
            if (!val.equals(attrName.getName())) {
                logger.severe("The TTLV is not of the expected attribute. " +
                              "TTLV is invalid.");
                throw new OKVInvalidTTLVException("The TTLV is invalid.");
            }
        } else {
            // A name held as any non-String value is rejected rather than converted.
            logger.severe("The attribute name of the TTLV is not a string. " +
                          "The TTLV is invalid.");
            throw new OKVInvalidTTLVException("The TTLV is invalid.");
        }

        logger.exiting(CLASS_NAME, "validateAttrTypeWithTTLVStruct");
    }
}
