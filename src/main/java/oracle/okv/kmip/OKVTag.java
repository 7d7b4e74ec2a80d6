/*
 * Maps numeric tag codes to display names and value types through one enum, where each constant
 * carries a name, a three-byte code and an OKVType (null for four constants whose type is not
 * fixed). The static lookups funnel into getKmipTag(int), a linear scan over values(). The byte
 * and byte-array overloads first pack three big-endian bytes into that int, and the name and type
 * helpers read fields off the constant it returns. A separate lookup by name does an exact string
 * match. Nothing changes after class initialization; the only shared state is the class-wide
 * Logger that traces the lookups.
 */
package oracle.okv.kmip;

import java.util.logging.Logger;

/**
 * The OKVTag enum provides KMIP Tags and their associated text descriptions
 * and types.
 * <p>
 * Tags in the range 0x420000-0x42FFFF are the standard KMIP tags, tags in the
 * range 0x540000-0x54FFFF are OKV specific tags.
 */
public enum OKVTag {

    /** Individual Tag definitions */
    /* KMIP tags, range is 0x420000-0x42FFFF  */
    ACTIVATION_DATE ("Activation Date",                                     0x420001, OKVType.DATE_TIME),
    APPLICATION_DATA ("Application Data",                                   0x420002, OKVType.TEXT_STRING),
    APPLICATION_NAMESPACE ("Application Namespace",                         0x420003, OKVType.TEXT_STRING),
    APPLICATION_SPECIFIC_INFORMATION ("Application Specific Information",   0x420004, OKVType.STRUCTURE),
    ARCHIVE_DATE ("Archive Date",                                           0x420005, OKVType.DATE_TIME),
    ASYNCHRONOUS_CORRELATION_VALUE ("Asynchronous Correlation Value",       0x420006, OKVType.BYTE_STRING),
    ASYNCHRONOUS_INDICATOR ("Asynchronous Indicator",                       0x420007, OKVType.BOOLEAN),
    ATTRIBUTE ("Attribute",                                                 0x420008, OKVType.STRUCTURE),
    ATTRIBUTE_INDEX ("Attribute Index",                                     0x420009, OKVType.INTEGER),
    ATTRIBUTE_NAME ("Attribute Name",                                       0x42000A, OKVType.TEXT_STRING),
    /**
     * Declared with a null type, so getType and getTypeFromTag return null for 0x42000B; whoever
     * reads or writes this item has to settle its encoding some other way than through this enum.
     * CREDENTIAL_VALUE, CUSTOM_ATTRIBUTE and KEY_VALUE below are declared the same way.
     */
    ATTRIBUTE_VALUE ("Attribute Value",                                     0x42000B, null),
    AUTHENTICATION ("Authentication",                                       0x42000C, OKVType.STRUCTURE),
    BATCH_COUNT ("Batch Count",                                             0x42000D, OKVType.INTEGER),
    /**
     * The name ends in a space, and getKmipTag(String) compares with equals, so a lookup by "Batch
     * Error Continuation Option" without the space returns null. The same holds for the other
     * names declared with a trailing space, such as "Operation " and "Vendor Extension ".
     */
    BATCH_ERROR_CONTINUATION_OPTION ("Batch Error Continuation Option ",    0x42000E, OKVType.ENUMERATION),
    BATCH_ITEM ("Batch Item",                                               0x42000F, OKVType.STRUCTURE),
    BATCH_ORDER_OPTION ("Batch Order Option ",                              0x420010, OKVType.BOOLEAN),
    BLOCK_CIPHER_MODE ("Block Cipher Mode",                                 0x420011, OKVType.ENUMERATION),
    CANCELLATION_RESULT ("Cancellation Result",                             0x420012, OKVType.ENUMERATION),
    CERTIFICATE ("Certificate",                                             0x420013, OKVType.STRUCTURE),
    CERTIFICATE_IDENTIFIER ("Certificate Identifier",                       0x420014, OKVType.STRUCTURE),
    CERTIFICATE_ISSUER ("Certificate Issuer",                               0x420015, OKVType.STRUCTURE),
    CERTIFICATE_ISSUER_ALTERNATIVE_NAME ("Certificate Issuer Alternative Name", 0x420016, OKVType.TEXT_STRING),
    CERTIFICATE_ISSUER_DISTINGUISHED_NAME ("Certificate Issuer Distinguished Name", 0x420017, OKVType.TEXT_STRING),
    /**
     * Shares the name "Certificate Request" with OKV_CERT_SUBTYPE_CERT_REQ; since
     * getKmipTag(String) stops at the first match in declaration order, a lookup by that name
     * returns this constant, and the other one is reachable only by its number 3.
     */
    CERTIFICATE_REQUEST ("Certificate Request",                             0x420018, OKVType.BYTE_STRING),
    CERTIFICATE_REQUEST_TYPE ("Certificate Request Type",                   0x420019, OKVType.ENUMERATION),
    CERTIFICATE_SUBJECT ("Certificate Subject",                             0x42001A, OKVType.STRUCTURE),
    CERTIFICATE_SUBJECT_ALTERNATIVE_NAME ("Certificate Subject Alternative Name", 0x42001B, OKVType.TEXT_STRING),
    CERTIFICATE_SUBJECT_DISTINGUISHED_NAME ("Certificate Subject Distinguished Name", 0x42001C, OKVType.TEXT_STRING),
    CERTIFICATE_TYPE ("Certificate Type",                                   0x42001D, OKVType.ENUMERATION),
    CERTIFICATE_VALUE ("Certificate Value",                                 0x42001E, OKVType.BYTE_STRING),
    COMMON_TEMPLATE_ATTRIBUTE ("Common Template-Attribute",                 0x42001F, OKVType.STRUCTURE),
    COMPROMISE_DATE ("Compromise Date",                                     0x420020, OKVType.DATE_TIME),
    COMPROMISE_OCCURRENCE_DATE ("Compromise Occurrence Date",               0x420021, OKVType.DATE_TIME),
    CONTACT_INFORMATION ("Contact Information",                             0x420022, OKVType.TEXT_STRING),
    CREDENTIAL ("Credential",                                               0x420023, OKVType.STRUCTURE),
    CREDENTIAL_TYPE ("Credential Type",                                     0x420024, OKVType.ENUMERATION),
    /**
     * Null type as with ATTRIBUTE_VALUE; getTypeFromTag(0x420025) returns null rather than
     * throwing, because the constant itself is found.
     */
    CREDENTIAL_VALUE ("Credential Value",                                   0x420025, null),
    CRITICALITY_INDICATOR ("Criticality Indicator",                         0x420026, OKVType.BOOLEAN),
    CRT_COEFFICIENT ("CRT Coefficient",                                     0x420027, OKVType.BIG_INTEGER),
    CRYPTOGRAPHIC_ALGORITHM ("Cryptographic Algorithm",                     0x420028, OKVType.ENUMERATION),
    CRYPTOGRAPHIC_DOMAIN_PARAMETERS ("Cryptographic Domain Parameters",     0x420029, OKVType.STRUCTURE),
    CRYPTOGRAPHIC_LENGTH ("Cryptographic Length",                           0x42002A, OKVType.INTEGER),
    CRYPTOGRAPHIC_PARAMETERS ("Cryptographic Parameters",                   0x42002B, OKVType.STRUCTURE),
    CRYPTOGRAPHIC_USAGE_MASK ("Cryptographic Usage Mask",                   0x42002C, OKVType.INTEGER),
    /**
     * Another null-typed constant; callers of getType must handle null here.
     */
    CUSTOM_ATTRIBUTE ("Custom Attribute",                                   0x42002D, null),
    D ("D",                                                                 0x42002E, OKVType.BIG_INTEGER),
    DEACTIVATION_DATE ("Deactivation Date",                                 0x42002F, OKVType.DATE_TIME),
    DERIVATION_DATA ("Derivation Data",                                     0x420030, OKVType.BYTE_STRING),
    DERIVATION_METHOD ("Derivation Method ",                                0x420031, OKVType.ENUMERATION),
    DERIVATION_PARAMETERS ("Derivation Parameters",                         0x420032, OKVType.STRUCTURE),
    DESTROY_DATE ("Destroy Date",                                           0x420033, OKVType.DATE_TIME),
    DIGEST ("Digest",                                                       0x420034, OKVType.STRUCTURE),
    DIGEST_VALUE ("Digest Value",                                           0x420035, OKVType.BYTE_STRING),
    ENCRYPTION_KEY_INFORMATION ("Encryption Key Information",               0x420036, OKVType.STRUCTURE),
    G ("G",                                                                 0x420037, OKVType.BIG_INTEGER),
    HASHING_ALGORITHM ("Hashing Algorithm",                                 0x420038, OKVType.ENUMERATION),
    INITIAL_DATE ("Initial Date",                                           0x420039, OKVType.DATE_TIME),
    INITIALIZATION_VECTOR ("Initialization Vector",                         0x42003A, OKVType.BYTE_STRING),
    ISSUER ("Issuer",                                                       0x42003B, OKVType.TEXT_STRING),
    ITERATION_COUNT ("Iteration Count",                                     0x42003C, OKVType.INTEGER),
    IV_COUNTER_NONCE ("IV/Counter/Nonce",                                   0x42003D, OKVType.BYTE_STRING),
    J ("J",                                                                 0x42003E, OKVType.BIG_INTEGER),
    KEY ("Key",                                                             0x42003F, OKVType.BYTE_STRING),
    KEY_BLOCK ("Key Block",                                                 0x420040, OKVType.STRUCTURE),
    KEY_COMPRESSION_TYPE ("Key Compression Type",                           0x420041, OKVType.ENUMERATION),
    KEY_FORMAT_TYPE_4200 ("Key Format Type",                                0x420042, OKVType.ENUMERATION),
    KEY_MATERIAL ("Key Material",                                           0x420043, OKVType.BYTE_STRING),
    KEY_PART_IDENTIFIER ("Key Part Identifier",                             0x420044, OKVType.INTEGER),
    /**
     * Null-typed like ATTRIBUTE_VALUE, so the declared type of 0x420045 cannot be taken from this
     * enum.
     */
    KEY_VALUE ("Key Value",                                                 0x420045, null),
    KEY_WRAPPING_DATA ("Key Wrapping Data",                                 0x420046, OKVType.STRUCTURE),
    KEY_WRAPPING_SPECIFICATION ("Key Wrapping Specification",               0x420047, OKVType.STRUCTURE),
    LAST_CHANGE_DATE ("Last Change Date",                                   0x420048, OKVType.DATE_TIME),
    LEASE_TIME ("Lease Time",                                               0x420049, OKVType.INTERVAL),
    LINK ("Link",                                                           0x42004A, OKVType.STRUCTURE),
    LINK_TYPE ("Link Type",                                                 0x42004B, OKVType.ENUMERATION),
    LINKED_OBJECT_IDENTIFIER ("Linked Object Identifier",                   0x42004C, OKVType.TEXT_STRING),
    MAC_SIGNATURE ("MAC/Signature",                                         0x42004D, OKVType.BYTE_STRING),
    MAC_SIGNATURE_KEY_INFORMATION ("MAC/Signature Key Information",         0x42004E, OKVType.TEXT_STRING),
    MAXIMUM_ITEMS ("Maximum Items",                                         0x42004F, OKVType.INTEGER),
    MAXIMUM_RESPONSE_SIZE ("Maximum Response Size",                         0x420050, OKVType.INTEGER),
    MESSAGE_EXTENSION ("Message Extension ",                                0x420051, OKVType.STRUCTURE),
    MODULUS ("Modulus",                                                     0x420052, OKVType.BIG_INTEGER),
    NAME ("Name",                                                           0x420053, OKVType.STRUCTURE),
    NAME_TYPE ("Name Type",                                                 0x420054, OKVType.ENUMERATION),
    NAME_VALUE ("Name Value",                                               0x420055, OKVType.TEXT_STRING),
    OBJECT_GROUP ("Object Group",                                           0x420056, OKVType.TEXT_STRING),
    OBJECT_TYPE ("Object Type",                                             0x420057, OKVType.ENUMERATION),
    OFFSET ("Offset",                                                       0x420058, OKVType.INTERVAL),
    OPAQUE_DATA_TYPE ("Opaque Data Type",                                   0x420059, OKVType.ENUMERATION),
    OPAQUE_DATA_VALUE ("Opaque Data Value",                                 0x42005A, OKVType.BYTE_STRING),
    OPAQUE_OBJECT ("Opaque Object",                                         0x42005B, OKVType.STRUCTURE),
    OPERATION ("Operation ",                                                0x42005C, OKVType.ENUMERATION),
    OPERATION_POLICY_NAME ("Operation Policy Name",                         0x42005D, OKVType.TEXT_STRING),
    P ("P",                                                                 0x42005E, OKVType.BIG_INTEGER),
    PADDING_METHOD ("Padding Method",                                       0x42005F, OKVType.ENUMERATION),
    PRIME_EXPONENT_P ("Prime Exponent P",                                   0x420060, OKVType.BIG_INTEGER),
    PRIME_EXPONENT_Q ("Prime Exponent Q",                                   0x420061, OKVType.BIG_INTEGER),
    PRIME_FIELD_SIZE ("Prime Field Size",                                   0x420062, OKVType.BIG_INTEGER),
    PRIVATE_EXPONENT ("Private Exponent",                                   0x420063, OKVType.BIG_INTEGER),
    PRIVATE_KEY ("Private Key",                                             0x420064, OKVType.STRUCTURE),
    PRIVATE_KEY_TEMPLATE_ATTRIBUTE ("Private Key Template-Attribute",       0x420065, OKVType.STRUCTURE),
    PRIVATE_KEY_UNIQUE_IDENTIFIER ("Private Key Unique Identifier",         0x420066, OKVType.TEXT_STRING),
    PROCESS_START_DATE ("Process Start Date",                               0x420067, OKVType.DATE_TIME),
    PROTECT_STOP_DATE ("Protect Stop Date",                                 0x420068, OKVType.DATE_TIME),
    PROTOCOL_VERSION ("Protocol Version",                                   0x420069, OKVType.STRUCTURE),
    PROTOCOL_VERSION_MAJOR ("Protocol Version Major",                       0x42006A, OKVType.INTEGER),
    PROTOCOL_VERSION_MINOR ("Protocol Version Minor",                       0x42006B, OKVType.INTEGER),
    PUBLIC_EXPONENT ("Public Exponent",                                     0x42006C, OKVType.BIG_INTEGER),
    PUBLIC_KEY ("Public Key",                                               0x42006D, OKVType.STRUCTURE),
    PUBLIC_KEY_TEMPLATE_ATTRIBUTE ("Public Key Template-Attribute",         0x42006E, OKVType.STRUCTURE),
    PUBLIC_KEY_UNIQUE_IDENTIFIER ("Public Key Unique Identifier",           0x42006F, OKVType.TEXT_STRING),
    PUT_FUNCTION ("Put Function ",                                          0x420070, OKVType.ENUMERATION),
    Q ("Q",                                                                 0x420071, OKVType.BIG_INTEGER),
    Q_STRING ("Q String",                                                   0x420072, OKVType.BYTE_STRING),
    QLENGTH ("Qlength",                                                     0x420073, OKVType.INTEGER),
    QUERY_FUNCTION ("Query Function",                                       0x420074, OKVType.ENUMERATION),
    RECOMMENDED_CURVE ("Recommended Curve",                                 0x420075, OKVType.ENUMERATION),
    REPLACED_UNIQUE_IDENTIFIER ("Replaced Unique Identifier",               0x420076, OKVType.TEXT_STRING),
    REQUEST_HEADER ("Request Header",                                       0x420077, OKVType.STRUCTURE),
    REQUEST_MESSAGE ("Request Message",                                     0x420078, OKVType.STRUCTURE),
    REQUEST_PAYLOAD ("Request Payload",                                     0x420079, OKVType.STRUCTURE),
    RESPONSE_HEADER ("Response Header",                                     0x42007A, OKVType.STRUCTURE),
    RESPONSE_MESSAGE ("Response Message",                                   0x42007B, OKVType.STRUCTURE),
    RESPONSE_PAYLOAD ("Response Payload",                                   0x42007C, OKVType.STRUCTURE),
    RESULT_MESSAGE ("Result Message",                                       0x42007D, OKVType.TEXT_STRING),
    RESULT_REASON ("Result Reason",                                         0x42007E, OKVType.ENUMERATION),
    RESULT_STATUS ("Result Status",                                         0x42007F, OKVType.ENUMERATION),
    REVOCATION_MESSAGE ("Revocation Message",                               0x420080, OKVType.TEXT_STRING),
    REVOCATION_REASON ("Revocation Reason",                                 0x420081, OKVType.STRUCTURE),
    REVOCATION_REASON_CODE ("Revocation Reason Code",                       0x420082, OKVType.ENUMERATION),
    KEY_ROLE_TYPE ("Key Role Type",                                         0x420083, OKVType.ENUMERATION),
    SALT ("Salt",                                                           0x420084, OKVType.BYTE_STRING),
    SECRET_DATA ("Secret Data",                                             0x420085, OKVType.STRUCTURE),
    SECRET_DATA_TYPE ("Secret Data Type",                                   0x420086, OKVType.ENUMERATION),
    SERIAL_NUMBER ("Serial Number",                                         0x420087, OKVType.TEXT_STRING),
    SERVER_INFORMATION ("Server Information",                               0x420088, OKVType.STRUCTURE),
    SPLIT_KEY ("Split Key",                                                 0x420089, OKVType.STRUCTURE),
    SPLIT_KEY_METHOD ("Split Key Method",                                   0x42008A, OKVType.ENUMERATION),
    SPLIT_KEY_PARTS ("Split Key Parts",                                     0x42008B, OKVType.INTEGER),
    SPLIT_KEY_THRESHOLD ("Split Key Threshold",                             0x42008C, OKVType.INTEGER),
    STATE ("State",                                                         0x42008D, OKVType.ENUMERATION),
    STORAGE_STATUS_MASK ("Storage Status Mask",                             0x42008E, OKVType.INTEGER),
    SYMMETRIC_KEY ("Symmetric Key",                                         0x42008F, OKVType.STRUCTURE),
    TEMPLATE ("Template",                                                   0x420090, OKVType.STRUCTURE),
    TEMPLATE_ATTRIBUTE ("Template-Attribute",                               0x420091, OKVType.STRUCTURE),
    TIME_STAMP ("Time Stamp",                                               0x420092, OKVType.DATE_TIME),
    UNIQUE_BATCH_ITEM_ID ("Unique Batch Item ID",                           0x420093, OKVType.BYTE_STRING),
    UNIQUE_IDENTIFIER ("Unique Identifier",                                 0x420094, OKVType.TEXT_STRING),
    USAGE_LIMITS ("Usage Limits",                                           0x420095, OKVType.STRUCTURE),
    USAGE_LIMITS_COUNT ("Usage Limits Count",                               0x420096, OKVType.LONG_INTEGER),
    USAGE_LIMITS_TOTAL ("Usage Limits Total",                               0x420097, OKVType.LONG_INTEGER),
    USAGE_LIMITS_UNIT ("Usage Limits Unit",                                 0x420098, OKVType.ENUMERATION),
    USERNAME ("Username",                                                   0x420099, OKVType.TEXT_STRING),
    VALIDITY_DATE ("Validity Date",                                         0x42009A, OKVType.DATE_TIME),
    VALIDITY_INDICATOR ("Validity Indicator",                               0x42009B, OKVType.ENUMERATION),
    VENDOR_EXTENSION ("Vendor Extension ",                                  0x42009C, OKVType.STRUCTURE),
    VENDOR_IDENTIFICATION ("Vendor Identification",                         0x42009D, OKVType.TEXT_STRING),
    WRAPPING_METHOD ("Wrapping Method",                                     0x42009E, OKVType.ENUMERATION),
    X ("X",                                                                 0x42009F, OKVType.BIG_INTEGER),
    Y ("Y",                                                                 0x4200A0, OKVType.BIG_INTEGER),
    PASSWORD ("Password",                                                   0x4200A1, OKVType.TEXT_STRING),
    DEVICE_IDENTIFIER ("Device Identifier",                                 0x4200A2, OKVType.TEXT_STRING),
    ENCODING_OPTION ("Encoding Option",                                     0x4200A3, OKVType.ENUMERATION),
    EXTENSION_INFORMATION ("Extension Information",                         0x4200A4, OKVType.STRUCTURE),
    EXTENSION_NAME ("Extension Name",                                       0x4200A5, OKVType.TEXT_STRING),
    EXTENSION_TAG ("Extension Tag",                                         0x4200A6, OKVType.INTEGER),
    EXTENSION_TYPE ("Extension Type",                                       0x4200A7, OKVType.INTEGER),
    FRESH ("Fresh",                                                         0x4200A8, OKVType.BOOLEAN),
    MACHINE_IDENTIFIER ("Machine Identifier",                               0x4200A9, OKVType.TEXT_STRING),
    MEDIA_IDENTIFIER ("Media Identifier",                                   0x4200AA, OKVType.TEXT_STRING),
    NETWORK_IDENTIFIER ("Network Identifier",                               0x4200AB, OKVType.TEXT_STRING),
    OBJECT_GROUP_MEMBER ("Object Group Member",                             0x4200AC, OKVType.ENUMERATION),
    CERTIFICATE_LENGTH ("Certificate Length",                               0x4200AD, OKVType.INTEGER),
    DIGITAL_SIGNATURE_ALGORITHM ("Digital Signature Algorithm",             0x4200AE, OKVType.ENUMERATION),
    CERTIFICATE_SERIAL_NUMBER ("Certificate Serial Number",                 0x4200AF, OKVType.BYTE_STRING),
    DEVICE_SERIAL_NUMBER ("Device Serial Number",                           0x4200B0, OKVType.TEXT_STRING),
    ISSUER_ALTERNATIVE_NAME ("Issuer Alternative Name",                     0x4200B1, OKVType.BYTE_STRING),
    ISSUER_DISTINGUISHED_NAME ("Issuer Distinguished Name",                 0x4200B2, OKVType.BYTE_STRING),
    SUBJECT_ALTERNATIVE_NAME ("Subject Alternative Name",                   0x4200B3, OKVType.BYTE_STRING),
    SUBJECT_DISTINGUISHED_NAME ("Subject Distinguished Name",               0x4200B4, OKVType.BYTE_STRING),
    X_509_CERTIFICATE_IDENTIFIER ("X.509 Certificate Identifier",           0x4200B5, OKVType.STRUCTURE),
    X_509_CERTIFICATE_ISSUER ("X.509 Certificate Issuer",                   0x4200B6, OKVType.STRUCTURE),
    X_509_CERTIFICATE_SUBJECT ("X.509 Certificate Subject",                 0x4200B7, OKVType.STRUCTURE),
    /**
     * Codes jump from 0x4200B7 to 0x4200C2 here; no constant covers the values between, so
     * getKmipTag returns null for them and the name and type helpers throw.
     */
    DATA ("Data",                                                           0x4200C2, OKVType.BYTE_STRING),
    SIGNATURE_DATA ("Signature Data",                                       0x4200C3, OKVType.BYTE_STRING),
    RANDOM_IV ("Random IV",                                                 0x4200C5, OKVType.BOOLEAN),
    AUTHENTICATED_ENCRYPTION_ADDITIONAL_DATA ("Authenticated Encryption Additional Data", 
                                                                            0x4200FE, OKVType.BYTE_STRING),
    AUTHENTICATED_ENCRYPTION_TAG ("Authenticated Encryption Tag",           0x4200FF, OKVType.BYTE_STRING),
    DIGEST_DATA ("Digested Data",                                           0x420107, OKVType.BYTE_STRING),
    EXTRACTABLE ("Extractable",                                             0x420122, OKVType.BOOLEAN),
    NEVER_EXTRACTABLE ("Never Extractable",                                 0x420123, OKVType.BOOLEAN),
    /* OKV tags, range is 0x540000-0x54FFFF */
    OKV_EP_BINARY_VERSION ("OKV Endpoint Binary Version",                   0x540103, OKVType.INTEGER),
    OKV_EP_BINARY ("OKV Endpoint Binary Type",                              0x540102, OKVType.INTEGER),
    OKV_EP_VERSION ("OKV Endpoint Version",                                 0x540101, OKVType.INTEGER),
    /**
     * 0x540000 is the lowest code in the OKV range and packs from the bytes 0x54, 0x00, 0x00.
     */
    OKV_VERSION ("OKV Version",                                             0x540000, OKVType.TEXT_STRING),
    OKV_EP_SCAN_UPDATE_ST ("OKV Endpoint Scan List Update",                 0x540106, OKVType.STRUCTURE),
    OKV_EP_SCAN_NODE_INFO_ST ("Scan List Node Info",                        0x540107, OKVType.STRUCTURE),
    OKV_EP_SCAN_NODE_IPPORT ("Node IP and Port",                            0x540108, OKVType.TEXT_STRING),
    OKV_EP_SCAN_NODE_DN ("Node DN",                                         0x540109, OKVType.TEXT_STRING),
    OKV_EP_SCAN_NODE_STATE ("Node Read-Write State",                        0x54010A, OKVType.TEXT_STRING),
    OKV_EP_SCAN_AF_RW ("Number of Affinity Read-Write Nodes",               0x54010B, OKVType.INTEGER),
    OKV_EP_SCAN_AF_RO ("Number of Affinity Read-Only Nodes",                0x54010C, OKVType.INTEGER),
    OKV_EP_CONFIG_PARAMS_ST ("OKV Endpoint Configuration Parameters Update",0x540104, OKVType.STRUCTURE),
    OKV_EP_CONFIG_PARAM ("Configuration Parameter Name=Value",              0x540105, OKVType.TEXT_STRING),
    OKV_EP_CERT_ROT_ST ("OKV Endpoint Certificate Rotation Structure",      0x54010E, OKVType.STRUCTURE),
    OKV_EP_CERT_ROT_CACRT ("OKV Endpoint Certificate Rotation CA Certificate", 0x54010F, OKVType.TEXT_STRING),
    OKV_EP_CERT_ROT_CRT ("OKV Endpoint Certificate Rotation Certificate", 	0x540110, OKVType.TEXT_STRING),
    OKV_EP_CERT_ROT_CRTREQ ("OKV Endpoint Certificate Rotation Certificate Request", 0x540111, OKVType.TEXT_STRING),
    OKV_EP_CERT_ROT_PKEY ("OKV Endpoint Certificate Rotation Private Key", 	0x540112, OKVType.TEXT_STRING),
    OKV_EP_CERT_ROT_TIME ("OKV Endpoint Certificate Rotation Time", 			0x540113, OKVType.TEXT_STRING),
    OKV_EP_PCACHE_ALWAYS_ENCRYPTED_ST ("OKV Endpoint Configuration Flags Structure", 0x540114, OKVType.STRUCTURE),
    OKV_EP_PCACHE_ALWAYS_ENCRYPTED_FLAG ("OKV Endpoint Configuration Flags", 0x540115, OKVType.TEXT_STRING),
    /**
     * These three use small codes (2, 3, 5) outside both ranges in the enum's Javadoc.
     * getKmipTag(int) still finds them, and the byte overloads reach them too: bytes 0x00, 0x00,
     * 0x02 pack to 2 and return OKV_CERT_SUBTYPE_USER_CERT.
     */
    OKV_CERT_SUBTYPE_USER_CERT ("User Cert",                                2, OKVType.TEXT_STRING),
    OKV_CERT_SUBTYPE_CERT_REQ ("Certificate Request",                       3, OKVType.TEXT_STRING),
    OKV_CERT_SUBTYPE_TRUSTPOINT ("Trustpoint",                              5, OKVType.TEXT_STRING);

    /** Convenience string for logging **/
    public final static String CLASS_NAME = OKVTag.class.getName();
    /**
     * Shared by every static lookup; entering and exiting log at FINER, while a failed numeric
     * lookup logs at SEVERE. Each call builds its message strings by concatenation before the
     * logger checks its level.
     */
    public final static Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Declared value type; stays null for the four constants built with a null type.
     */
    private OKVType type = null;
    /**
     * Packed three-byte code that getKmipTag(int) compares against; read by callers through
     * okvTTLVGetTag.
     */
    private int tag = 0;
    /**
     * Display name matched exactly, with case and trailing spaces included, by getKmipTag(String);
     * every constant passes a non-null literal, so it is never null.
     */
    private String name = null;

    /**
     * Enum constructors run while the constants are created, before CLASS_NAME and logger are
     * initialized, and Java rejects references to those non-constant statics here, so this
     * constructor cannot log.
     */
    private OKVTag(String name, int tag, OKVType type) {
        this.tag = tag;
        this.name = name;
        this.type = type;
    }

    // Getters
    public int okvTTLVGetTag() { return this.tag; }
    public String getName() { return this.name; }
    /**
     * Returns null for ATTRIBUTE_VALUE, CREDENTIAL_VALUE, CUSTOM_ATTRIBUTE and KEY_VALUE.
     */
    public OKVType getType() { return type; }

    /******************************************************************
     * Public Static Methods
     ******************************************************************/
    /**
     * This method returns the name string associated with a tag number. 
     *
     * @param   int - the tag
     * @return  String - the name associated with this tag
     */
    public static String getNameFromTag(int tag) {
        // The detail text is passed as the source-method argument of entering, so FINER records
        // show it where a method name would normally appear.
        logger.entering(CLASS_NAME, "getNameFromTag: tag="+tag);
        // Precondition: tag must equal a declared code. For an unknown value getKmipTag logs at
        // SEVERE and returns null, and calling getName on that throws NullPointerException, so
        // this method never returns null.
        String name = getKmipTag(tag).getName();
        logger.exiting(CLASS_NAME, "getNameFromTag: name="+name);
        return name;
    }

    /**
     * Three-byte form of the lookup; tag1 is the most significant byte.
     */
    public static String getNameFromTag(byte tag1, byte tag2, byte tag3) {
        logger.entering(CLASS_NAME, "getNameFromTag: tag1="+tag1+", tag2="+tag2+", tag3="+tag3);
        // Masking with 0xff turns each signed byte into 0..255 before shifting. Without it, 0x94
        // (stored as -108) would sign-extend to 0xFFFFFF94 and the OR would fill the upper bits.
        // Worked: 0x42, 0x00, 0x94 give 0x42, then 0x4200, then 0x420094, which is
        // UNIQUE_IDENTIFIER.
        int tag = tag1 & 0xff;
        tag = (tag << 8) | (tag2 & 0xff);
        tag = (tag << 8) | (tag3 & 0xff);
        // Delegates to the int overload, which logs again and throws for an unknown code.
        String name = getNameFromTag(tag);
        logger.exiting(CLASS_NAME, "getNameFromTag: name="+name);
        return name;
    }

    /**
     * Only elements 0..2 are read, most significant first; extra elements are ignored, an array
     * shorter than three throws ArrayIndexOutOfBoundsException, and a null array throws
     * NullPointerException.
     */
    public static String getNameFromTag(byte[] tag) {
        return getNameFromTag(tag[0], tag[1], tag[2]);
    }

    /**
     * This method returns the type for a tag
     *
     * @param   int - the tag
     * @return  OKVType - the type associated with this tag
     */
    public static OKVType getTypeFromTag(int tag) {
        logger.entering(CLASS_NAME, "getTypeFromTag: tag="+tag);
        // Same lookup as getNameFromTag(int), but the declared type is returned instead of the
        // name.
        OKVTag type_tag = getKmipTag(tag);
        // type_tag is null for an unknown code, so this throws NullPointerException. A null result
        // instead means the code is known but declared with no fixed type, so a caller tells the
        // two cases apart by whether an exception was thrown.
        OKVType retType = type_tag.getType();
        logger.exiting(CLASS_NAME, "getTypeFromTag: retType="+retType);
        return retType;
    }
    /**
     * Packs the bytes exactly as getNameFromTag(byte, byte, byte) does, then delegates to the int
     * overload.
     */
    public static OKVType getTypeFromTag(byte tag1, byte tag2, byte tag3) {
        logger.entering(CLASS_NAME, "getTypeFromTag: tag1="+tag1+", tag2="+tag2+", tag3="+tag3);
        int tag = tag1 & 0xff;
        tag = (tag << 8) | (tag2 & 0xff);
        tag = (tag << 8) | (tag3 & 0xff);
        OKVType retType  = getTypeFromTag(tag);
        logger.exiting(CLASS_NAME, "getTypeFromTag: ret_type="+retType);
        return retType;
    }
    /**
     * Uses tag[0..2] only; same length and null rules as getNameFromTag(byte[]).
     */
    public static OKVType getTypeFromTag(byte[] tag) {
        return getTypeFromTag(tag[0], tag[1], tag[2]);
    }

    /**
     * This method returns the kmip tag for the three bytes of a tag value
     *
     * @param   byte - the three bytes of the tag, most significant first
     * @return  OKVTag - this tag
     */
    public static OKVTag getKmipTag(byte tag1, byte tag2, byte tag3) {
        // Entry point for callers holding the raw bytes; returns null instead of throwing when no
        // constant matches, because it passes on the int overload's result without dereferencing
        // it.
        logger.entering(CLASS_NAME, "getKmipTag: tag1="+tag1+",tag2="+tag2+",tag3="+tag3);
        // Same masked big-endian packing: bytes 0x54, 0x01, 0x0A become 0x54010A, which is
        // OKV_EP_SCAN_NODE_STATE.
        int tag = tag1 & 0xff;
        tag = (tag << 8) | (tag2 & 0xff);
        tag = (tag << 8) | (tag3 & 0xff);
        OKVTag retTag  = getKmipTag(tag);
        logger.exiting(CLASS_NAME, "getKmipTag: ret_tag="+retTag);
        return retTag;
    }
    /**
     * Reads tag[0], tag[1] and tag[2], so it needs at least three elements. Unlike the name and
     * type helpers, it yields null for an unrecognised code.
     */
    public static OKVTag getKmipTag(byte[] tag) {
        return getKmipTag(tag[0], tag[1], tag[2]);
    }

    /**
     * This method returns the kmip tag
     *
     * @param   int - the kmip tag
     * @return  OKVTag - this tag, or null if none matches
     */
    public static OKVTag getKmipTag(int tag) {
        // Core numeric lookup that every name, type and byte-based helper funnels into.
        logger.entering(CLASS_NAME, "getKmipTag: tag="+tag);
        OKVTag retTag = null;

        // values() returns a fresh copy of the constants array on each call, and the scan is
        // linear, so each lookup costs an array copy plus up to one comparison per constant.
        for (OKVTag e : OKVTag.values()) {
            // Exact int equality: bits above the low 24 must match too, so a value such as
            // 0x01420094 finds nothing. The first constant in declaration order wins, and the loop
            // stops there.
            if (e.tag == tag) {
                retTag = e;
                break;
            }
        }

        // Only the numeric lookup reports a miss at SEVERE; the name-based overload below returns
        // null without logging a miss.
        if (retTag == null) {
            logger.severe("Unable to find OKVTag object for tag value : "+tag);
        }
        logger.exiting(CLASS_NAME, "getKmipTag: ret_tag="+
                       (retTag == null ?"null" :retTag));
        // null signals no match; the name and type helpers dereference this without a check.
        return retTag;
    }

    /**
     * This method returns the kmip tag
     *
     * @param   String - the kmip tag name
     * @return  OKVTag - this tag, or null if none matches
     */
    public static OKVTag getKmipTag(String name) {
        // Lookup by display name, for callers that hold the text rather than the numeric code.
        logger.entering(CLASS_NAME, "getKmipTag: name="+name);
        OKVTag retTag = null;

        // Scans in declaration order and stops at the first equal name, so duplicate names resolve
        // to the earlier constant: "Certificate Request" yields CERTIFICATE_REQUEST (0x420018),
        // never OKV_CERT_SUBTYPE_CERT_REQ (3).
        for (OKVTag e : OKVTag.values()) {
            // equals is called on the constant's name, which is never null, so a null argument
            // matches nothing and the method returns null. The comparison is case-sensitive and
            // does not trim, so "unique identifier", or "Operation" without its trailing space,
            // finds nothing.
            if (e.getName().equals(name)) {
                retTag = e;
                break;
            }
        }
        logger.exiting(CLASS_NAME, "getKmipTag: ret_tag="+
                       (retTag == null ?"null" :retTag));
        // Returns null on a miss without the SEVERE log that getKmipTag(int) writes.
        return retTag;
    }
}
