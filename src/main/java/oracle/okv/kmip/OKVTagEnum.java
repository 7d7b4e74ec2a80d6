/*
 * Maps the numeric codes carried in TTLV items to readable names and back, using one table in
 * which each constant pairs a tag number (shared by every constant of a group), a display name and
 * its number inside that group. Every lookup scans values() in declaration order and returns the
 * first hit, so the order of the constants below decides which one wins when two share a name or,
 * under the ATTRIBUTE_VALUE wildcard, a number. getAttrNameFromTagEnumTTLV can swap an
 * ATTRIBUTE_VALUE tag for the tag named by a sibling ATTRIBUTE_NAME item before scanning.
 * okvGetTextForBitMask instead collects every constant of one tag whose number shares a bit with a
 * mask. The lookups log entry and exit through the shared static logger and keep no other state.
 */
package oracle.okv.kmip;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Each constant is (tag, name, enumValue); a pair of tag and value picks one constant, but names
 * repeat across tags, so only the tag-scoped lookups can tell such constants apart.
 */
public enum OKVTagEnum {
    /**
     * Both constants of this group share one tag and differ only in the value, which is how every
     * group here is laid out.
     */
    CREDENTIAL_TYPE_USERNAME_AND_PASSWORD  		(4325412, "Username and Password", 1),
    CREDENTIAL_TYPE_DEVICE  		(4325412, "Device", 2),
    
    KEY_COMPRESSION_TYPE_EC_PUBLIC_KEY_TYPE_UNCOMPRESSED (4325441, "EC Public Key Type Uncompressed", 1),
    KEY_COMPRESSION_TYPE_EC_PUBLIC_KEY_TYPE_X9_62_COMPRESSED_PRIME (4325441, "EC Public Key Type X9.62 Compressed Prime", 2),
    KEY_COMPRESSION_TYPE_EC_PUBLIC_KEY_TYPE_X9_62_COMPRESSED_CHAR2 (4325441, "EC Public Key Type X9.62 Compressed Char2", 3),
    KEY_COMPRESSION_TYPE_EC_PUBLIC_KEY_TYPE_X9_62_HYBRID (4325441, "EC Public Key Type X9.62 Hybrid", 4),
    
    /**
     * The name "X.509" here is also used by CERTIFICATE_TYPE_X_509; as this constant is declared
     * first, getKmipTagEnum(String) called with "X.509" always returns this one.
     */
    KEY_FORMAT_TYPE_RAW  			(4325442, "Raw", 1),
    KEY_FORMAT_TYPE_OPAQUE  		(4325442, "Opaque", 2),
    KEY_FORMAT_TYPE_PKCS_1  		(4325442, "PKCS#1", 3),
    KEY_FORMAT_TYPE_PKCS_8  		(4325442, "PKCS#8", 4),
    KEY_FORMAT_TYPE_X_509  			(4325442, "X.509", 5),
    KEY_FORMAT_TYPE_ECPRIVATEKEY  	(4325442, "ECPrivateKey", 6),
    KEY_FORMAT_TYPE_TRANSPARENT_SYMMETRIC_KEY  (4325442, "Transparent Symmetric Key", 7),
    KEY_FORMAT_TYPE_TRANSPARENT_DSA_PRIVATE_KEY (4325442, "Transparent DSA Private Key", 8),
    KEY_FORMAT_TYPE_TRANSPARENT_DSA_PUBLIC_KEY (4325442, "Transparent DSA Public Key", 9),
    KEY_FORMAT_TYPE_TRANSPARENT_RSA_PRIVATE_KEY (4325442, "Transparent RSA Private Key", 10),
    KEY_FORMAT_TYPE_TRANSPARENT_RSA_PUBLIC_KEY  (4325442, "Transparent RSA Public Key", 11),
    KEY_FORMAT_TYPE_TRANSPARENT_DH_PRIVATE_KEY  (4325442, "Transparent DH Private Key", 12),
    KEY_FORMAT_TYPE_TRANSPARENT_DH_PUBLIC_KEY   (4325442, "Transparent DH Public Key", 13),
    KEY_FORMAT_TYPE_TRANSPARENT_ECDSA_PRIVATE_KEY  (4325442, "Transparent ECDSA Private Key", 14),
    KEY_FORMAT_TYPE_TRANSPARENT_ECDSA_PUBLIC_KEY   (4325442, "Transparent ECDSA Public Key", 15),
    KEY_FORMAT_TYPE_TRANSPARENT_ECDH_PRIVATE_KEY   (4325442, "Transparent ECDH Private Key", 16),
    KEY_FORMAT_TYPE_TRANSPARENT_ECDH_PUBLIC_KEY    (4325442, "Transparent ECDH Public Key", 17),
    KEY_FORMAT_TYPE_TRANSPARENT_ECMQV_PRIVATE_KEY  (4325442, "Transparent ECMQV Private Key", 18),
    KEY_FORMAT_TYPE_TRANSPARENT_ECMQV_PUBLIC_KEY   (4325442, "Transparent ECMQV Public Key", 19),
    
    WRAPPING_METHOD_ENCRYPT             (4325534, "Encrypt", 1),
    WRAPPING_METHOD_MAC_SIGN  		    (4325534, "MAC/sign", 2),
    WRAPPING_METHOD_ENCRYPT_THEN_MAC_SIGN  (4325534, "Encrypt then MAC/sign", 3),
    WRAPPING_METHOD_MAC_SIGN_THEN_ENCRYPT  (4325534, "MAC/sign then encrypt", 4),
    WRAPPING_METHOD_TR_31  			    (4325534, "TR-31", 5),
    
    RECOMMENDED_CURVE_P_192  		(4325493, "P-192", 1),
    RECOMMENDED_CURVE_K_163  		(4325493, "K-163", 2),
    RECOMMENDED_CURVE_B_163  		(4325493, "B-163", 3),
    RECOMMENDED_CURVE_P_224  		(4325493, "P-224", 4),
    RECOMMENDED_CURVE_K_233  		(4325493, "K-233", 5),
    RECOMMENDED_CURVE_B_233  		(4325493, "B-233", 6),
    RECOMMENDED_CURVE_P_256  		(4325493, "P-256", 7),
    RECOMMENDED_CURVE_K_283  		(4325493, "K-283", 8),
    RECOMMENDED_CURVE_B_283  		(4325493, "B-283", 9),
    RECOMMENDED_CURVE_P_384  		(4325493, "P-384", 10),
    RECOMMENDED_CURVE_K_409  		(4325493, "K-409", 11),
    RECOMMENDED_CURVE_B_409  		(4325493, "B-409", 12),
    RECOMMENDED_CURVE_P_521  		(4325493, "P-521", 13),
    RECOMMENDED_CURVE_K_571  		(4325493, "K-571", 14),
    RECOMMENDED_CURVE_B_571  		(4325493, "B-571", 15),
    
    /**
     * Only the overload getKmipTagEnum(int, String), given this group's tag, reaches this constant
     * by name, because the name-only lookup stops at KEY_FORMAT_TYPE_X_509.
     */
    CERTIFICATE_TYPE_X_509  		(4325405, "X.509", 1),
    CERTIFICATE_TYPE_PGP  			(4325405, "PGP", 2),
    
    DSA_MD2_WITH_RSA_ENCRYPTION  	(4325550, "MD2 with RSA Encryption (PKCS#1 v1.5)", 1),
    DSA_MD5_WITH_RSA_ENCRYPTION  	(4325550, "MD5 with RSA Encryption (PKCS#1 v1.5)", 2),
    DSA_SHA_1_WITH_RSA_ENCRYPTION  	(4325550, "SHA-1 with RSA Encryption (PKCS#1 v1.5)", 3),
    DSA_SHA_224_WITH_RSA_ENCRYPTION (4325550, "SHA-224 with RSA Encryption (PKCS#1 v1.5)", 4),
    DSA_SHA_256_WITH_RSA_ENCRYPTION (4325550, "SHA-256 with RSA Encryption (PKCS#1 v1.5)", 5),
    DSA_SHA_384_WITH_RSA_ENCRYPTION (4325550, "SHA-384 with RSA Encryption (PKCS#1 v1.5)", 6),
    DSA_SHA_512_WITH_RSA_ENCRYPTION (4325550, "SHA-512 with RSA Encryption (PKCS#1 v1.5)", 7),
    DSA_RSASSA_PSS  				(4325550, "RSASSA-PSS (PKCS#1 v2.1)", 8),
    DSA_DSA_WITH_SHA_1  			(4325550, "DSA with SHA-1", 9),
    DSA_DSA_WITH_SHA224  			(4325550, "DSA with SHA224", 10),
    DSA_DSA_WITH_SHA256  			(4325550, "DSA with SHA256", 11),
    DSA_ECDSA_WITH_SHA_1  			(4325550, "ECDSA with SHA-1", 12),
    DSA_ECDSA_WITH_SHA224  			(4325550, "ECDSA with SHA224", 13),
    DSA_ECDSA_WITH_SHA256  			(4325550, "ECDSA with SHA256", 14),
    DSA_ECDSA_WITH_SHA384  			(4325550, "ECDSA with SHA384", 15),
    DSA_ECDSA_WITH_SHA512  			(4325550, "ECDSA with SHA512", 16),
    
    SPLIT_KEY_METHOD_XOR  			(4325514, "XOR", 1),
    SPLIT_KEY_METHOD_POLYNOMIAL_SHARING_GF  (4325514, "Polynomial Sharing GF(216)", 2),
    SPLIT_KEY_METHOD_POLYNOMIAL_SHARING_PRIME_FIELD  (4325514, "Polynomial Sharing Prime Field", 3),
    
    SECRET_DATA_TYPE_PASSWORD  		(4325510, "Password", 1),
    SECRET_DATA_TYPE_SEED  			(4325510, "Seed", 2),
    /**
     * -2147483647 is the same 32-bit pattern as 0x80000001, the value of
     * OPAQUE_DATA_TYPE_EXTENSIONS on the next group, so a wildcard search for that number finds
     * this constant first.
     */
    SECRET_DATA_TYPE_SEPS  			(4325510, "Seps", -2147483647),
    
    /**
     * 0x80000001 does not fit in a positive int, so as a Java int it reads -2147483647; equality
     * with a value decoded into an int still matches, since only the bit pattern is compared.
     */
    OPAQUE_DATA_TYPE_EXTENSIONS		(4325465, "Extensions", 0x80000001),
    
    NAME_TYPE_UNINTERPRETED_TEXT_STRING (4325460, "Uninterpreted Text String", 1),
    NAME_TYPE_URI  					(4325460, "URI", 2),
    
    OBJECT_TYPE_CERTIFICATE  		(4325463, "Certificate", 1),
    OBJECT_TYPE_SYMMETRIC_KEY  		(4325463, "Symmetric Key", 2),
    OBJECT_TYPE_PUBLIC_KEY  		(4325463, "Public Key", 3),
    OBJECT_TYPE_PRIVATE_KEY  		(4325463, "Private Key", 4),
    OBJECT_TYPE_SPLIT_KEY  			(4325463, "Split Key", 5),
    OBJECT_TYPE_TEMPLATE  		    (4325463, "Template", 6),
    OBJECT_TYPE_SECRET_DATA		    (4325463, "Secret Data", 7),
    OBJECT_TYPE_OPAQUE_OBJECT 		(4325463, "Opaque Object", 8),
    
    CRYPTOGRAPHIC_ALGORITHM_DES		(4325416, "DES", 1),
    CRYPTOGRAPHIC_ALGORITHM_3DES	(4325416, "3DES", 2),
    CRYPTOGRAPHIC_ALGORITHM_AES		(4325416, "AES", 3),
    CRYPTOGRAPHIC_ALGORITHM_RSA		(4325416, "RSA", 4),
    CRYPTOGRAPHIC_ALGORITHM_DSA		(4325416, "DSA", 5),
    CRYPTOGRAPHIC_ALGORITHM_ECDSA	(4325416, "ECDSA", 6),
    CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA1 		(4325416, "HMAC-SHA1", 7),
    CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA224 	(4325416, "HMAC-SHA224", 8),
    CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA256 	(4325416, "HMAC-SHA256", 9),
    CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA384 	(4325416, "HMAC-SHA384", 10),
    CRYPTOGRAPHIC_ALGORITHM_HMAC_SHA512 	(4325416, "HMAC-SHA512", 11),
    CRYPTOGRAPHIC_ALGORITHM_HMAC_MD5 		(4325416, "HMAC-MD5", 12),
    CRYPTOGRAPHIC_ALGORITHM_DH		(4325416, "DH", 13),
    CRYPTOGRAPHIC_ALGORITHM_ECDH	(4325416, "ECDH", 14),
    CRYPTOGRAPHIC_ALGORITHM_ECMQV	(4325416, "ECMQV", 15),
    CRYPTOGRAPHIC_ALGORITHM_BLOWFISH (4325416, "Blowfish", 16),
    CRYPTOGRAPHIC_ALGORITHM_CAMELLIA (4325416, "Camellia", 17),
    CRYPTOGRAPHIC_ALGORITHM_CAST5	 (4325416, "CAST5", 18),
    CRYPTOGRAPHIC_ALGORITHM_IDEA	 (4325416, "IDEA", 19),
    CRYPTOGRAPHIC_ALGORITHM_MARS	 (4325416, "MARS", 20),
    CRYPTOGRAPHIC_ALGORITHM_RC2		 (4325416, "RC2", 21),
    CRYPTOGRAPHIC_ALGORITHM_RC4		 (4325416, "RC4", 22),
    CRYPTOGRAPHIC_ALGORITHM_RC5		 (4325416, "RC5", 23),
    CRYPTOGRAPHIC_ALGORITHM_SKIPJACK (4325416, "SKIPJACK", 24),
    CRYPTOGRAPHIC_ALGORITHM_TWOFISH	 (4325416, "Twofish", 25),
    
    BLOCK_CIPHER_MODE_CBC			(4325393, "CBC", 1),
    BLOCK_CIPHER_MODE_ECB			(4325393, "ECB", 2),
    BLOCK_CIPHER_MODE_PCBC			(4325393, "PCBC", 3),
    BLOCK_CIPHER_MODE_CFB			(4325393, "CFB", 4),
    BLOCK_CIPHER_MODE_OFB			(4325393, "OFB", 5),
    BLOCK_CIPHER_MODE_CTR			(4325393, "CTR", 6),
    BLOCK_CIPHER_MODE_CMAC			(4325393, "CMAC", 7),
    BLOCK_CIPHER_MODE_CCM			(4325393, "CCM", 8),
    BLOCK_CIPHER_MODE_GCM			(4325393, "GCM", 9),
    BLOCK_CIPHER_MODE_CBC_MAC		(4325393, "CBC-MAC", 10),
    BLOCK_CIPHER_MODE_XTS			(4325393, "XTS", 11),
    BLOCK_CIPHER_MODE_AESKEYWRAPPADDING				(4325393, "AESKeyWrapPadding", 12),
    BLOCK_CIPHER_MODE_NISTKEYWRAP				(4325393, "NISTKeyWrap", 13),
    BLOCK_CIPHER_MODE_X9_102_AESKW 				(4325393, "X9.102 AESKW", 14),
    BLOCK_CIPHER_MODE_X9_102_TDKW  				(4325393, "X9.102 TDKW", 15),
    BLOCK_CIPHER_MODE_X9_102_AKW1 				(4325393, "X9.102 AKW1", 16),
    BLOCK_CIPHER_MODE_X9_102_AKW2 			 	(4325393, "X9.102 AKW2", 17),
    
    PADDING_METHOD_NONE				 		(4325471, "None", 1),
    PADDING_METHOD_OAEP				 		(4325471, "OAEP", 2),
    PADDING_METHOD_PKCS5			 		(4325471, "PKCS5", 3),
    PADDING_METHOD_SSL3				 		(4325471, "SSL3", 4),
    PADDING_METHOD_ZEROS				    (4325471, "Zeros", 5),
    PADDING_METHOD_ANSI_X9_23				(4325471, "ANSI X9.23", 6),
    PADDING_METHOD_ISO_10126				(4325471, "ISO 10126", 7),
    PADDING_METHOD_PKCS1_V1_5				(4325471, "PKCS1 v1.5", 8),
    PADDING_METHOD_X9_31			 		(4325471, "X9.31", 9),
    PADDING_METHOD_PSS				 		(4325471, "PSS", 10),
    
    HASHING_ALGORITHM_MD2			 		(4325432, "MD2", 1),
    HASHING_ALGORITHM_MD4			 		(4325432, "MD4", 2),
    HASHING_ALGORITHM_MD5			 		(4325432, "MD5", 3),
    HASHING_ALGORITHM_SHA_1			 		(4325432, "SHA-1", 4),
    HASHING_ALGORITHM_SHA_224		 		(4325432, "SHA-224", 5),
    HASHING_ALGORITHM_SHA_256		 		(4325432, "SHA-256", 6),
    HASHING_ALGORITHM_SHA_384		 		(4325432, "SHA-384", 7),
    HASHING_ALGORITHM_SHA_512		 		(4325432, "SHA-512", 8),
    HASHING_ALGORITHM_RIPEMD_160		 	(4325432, "RIPEMD-160", 9),
    HASHING_ALGORITHM_TIGER					(4325432, "Tiger", 10),
    HASHING_ALGORITHM_WHIRLPOOL		 		(4325432, "Whirlpool", 11),
    
    KEY_ROLE_TYPE_BDK			 			(4325507, "BDK", 1),
    KEY_ROLE_TYPE_CVK			 			(4325507, "CVK", 2),
    KEY_ROLE_TYPE_DEK			 			(4325507, "DEK", 3),
    KEY_ROLE_TYPE_MKAC			 			(4325507, "MKAC", 4),
    KEY_ROLE_TYPE_MKSMC			 			(4325507, "MKSMC", 5),
    KEY_ROLE_TYPE_MKSMI			 			(4325507, "MKSMI", 6),
    KEY_ROLE_TYPE_MKDAC			 			(4325507, "MKDAC", 7),
    KEY_ROLE_TYPE_MKDN			 			(4325507, "MKDN", 8),
    KEY_ROLE_TYPE_MKCP			 			(4325507, "MKCP", 9),
    KEY_ROLE_TYPE_MKOTH			 			(4325507, "MKOTH", 10),
    KEY_ROLE_TYPE_KEK			 			(4325507, "KEK", 11),
    KEY_ROLE_TYPE_MAC16609			 		(4325507, "MAC16609", 12),
    KEY_ROLE_TYPE_MAC97971			 		(4325507, "MAC97971", 13),
    KEY_ROLE_TYPE_MAC97972			 		(4325507, "MAC97972", 14),
    KEY_ROLE_TYPE_MAC97973			 		(4325507, "MAC97973", 15),
    KEY_ROLE_TYPE_MAC97974			 		(4325507, "MAC97974", 16),
    KEY_ROLE_TYPE_MAC97975			 		(4325507, "MAC97975", 17),
    KEY_ROLE_TYPE_ZPK			 			(4325507, "ZPK", 18),
    KEY_ROLE_TYPE_PVKIBM			 		(4325507, "PVKIBM", 19),
    KEY_ROLE_TYPE_PVKPVV			 		(4325507, "PVKPVV", 20),
    KEY_ROLE_TYPE_PVKOTH			 		(4325507, "PVKOTH", 21),
    
    STATE_PRE_ACTIVE			 			(4325517, "Pre-Active", 1),
    STATE_ACTIVE				 			(4325517, "Active", 2),
    STATE_DEACTIVATED			 			(4325517, "Deactivated", 3),
    STATE_COMPROMISED			 			(4325517, "Compromised", 4),
    STATE_DESTROYED				 			(4325517, "Destroyed", 5),
    STATE_DESTROYED_COMPROMISED	 			(4325517, "Destroyed Compromised", 6),
    
    REVOCATION_REASON_CODE_UNSPECIFIED		(4325506, "Unspecified", 1),
    REVOCATION_REASON_CODE_KEY_COMPROMISE	(4325506, "Key Compromise", 2),
    REVOCATION_REASON_CODE_CA_COMPROMISE	(4325506, "CA Compromise", 3),
    REVOCATION_REASON_CODE_AFFILIATION_CHANGED	(4325506, "Affiliation Changed", 4),
    REVOCATION_REASON_CODE_SUPERSEDED			(4325506, "Superseded", 5),
    REVOCATION_REASON_CODE_CESSATION_OF_OPERATION (4325506, "Cessation of Operation", 6),
    REVOCATION_REASON_CODE_PRIVILEGE_WITHDRAWN	(4325506, "Privilege Withdrawn ", 7),
    
    /**
     * Link values start at 0x101 (257), so a search with a small number such as 1 never lands in
     * this group.
     */
    LINK_TYPE_CERTIFICATE_LINK	(4325451, "Certificate Link", 0x101),
    LINK_TYPE_PUBLIC_KEY_LINK	(4325451, "Public Key Link", 0x102),
    LINK_TYPE_PRIVATE_KEY_LINK	(4325451, "Private Key Link", 0x103),
    
    LINK_TYPE_DERIVATION_BASE_OBJECT_LINK	(4325451, "Derivation Base Object Link", 0x104),
    LINK_TYPE_DERIVED_KEY_LINK	(4325451, "Derived Key Link", 0x105),
    LINK_TYPE_REPLACEMENT_OBJECT_LINK	(4325451, "Replacement Object Link", 0x106),
    LINK_TYPE_REPLACED_OBJECT_LINK	(4325451, "Replaced Object Link", 0x107),
    
    DERIVATION_METHOD_PBKDF2	(4325425, "PBKDF2 ", 1),
    DERIVATION_METHOD_HASH		(4325425, "HASH", 2),
    DERIVATION_METHOD_HMAC		(4325425, "HMAC", 3),
    DERIVATION_METHOD_ENCRYPT	(4325425, "ENCRYPT", 4),
    DERIVATION_METHOD_NIST800_108_C	(4325425, "NIST800-108-C", 5),
    DERIVATION_METHOD_NIST800_108_F	(4325425, "NIST800-108-F", 6),
    DERIVATION_METHOD_NIST800_108_DPI	(4325425, "NIST800-108-DPI", 7),
    
    /**
     * This tag has a single constant, so only the value 1 resolves under it.
     */
    CERTIFICATE_REQUEST	(4325400, "Certificate Request", 1),
    
    CERTIFICATE_REQUEST_TYPE_CRMF	(4325401, "CRMF", 1),
    CERTIFICATE_REQUEST_TYPE_PKCS_10	(4325401, "PKCS#10", 2),
    CERTIFICATE_REQUEST_TYPE_PEM	(4325401, "PEM", 3),
    CERTIFICATE_REQUEST_TYPE_PGP	(4325401, "PGP", 4),
    
    VALIDITY_INDICATOR_VALID	(4325531, "Valid", 1),
    VALIDITY_INDICATOR_INVALID	(4325531, "Invalid", 2),
    VALIDITY_INDICATOR_UNKNOWN	(4325531, "Unknown", 3),
    
    QUERY_FUNCTION_QUERY_OPERATIONS (4325492, "Query Operations", 1),
    QUERY_FUNCTION_QUERY_OBJECTS (4325492, "Query Objects", 2),
    QUERY_FUNCTION_QUERY_SERVER_INFORMATION (4325492, "Query Server Information", 3),
    QUERY_FUNCTION_QUERY_APPLICATION_NAMESPACES (4325492, "Query Application Namespaces", 4),
    QUERY_FUNCTION_QUERY_EXTENSION_LIST (4325492, "Query Extension List", 5),
    QUERY_FUNCTION_QUERY_EXTENSION_MAP (4325492, "Query Extension Map", 6),
    
    CANCELLATION_RESULT_CANCELED	(4325394, "Canceled", 1),
    CANCELLATION_RESULT_UNABLE_TO_CANCEL	(4325394, "Unable to Cancel", 2),
    CANCELLATION_RESULT_COMPLETED	(4325394, "Completed", 3),
    CANCELLATION_RESULT_FAILED	(4325394, "Failed", 4),
    CANCELLATION_RESULT_UNAVAILABLE	(4325394, "Unavailable", 5),
    
    PUT_FUNCTION_NEW	(4325488, "New", 1),
    PUT_FUNCTION_REPLACE	(4325488, "Replace", 2),
    
    OPERATION_CREATE	(4325468, "Create", 1),
    OPERATION_CREATE_KEY_PAIR	(4325468, "Create Key Pair", 2),
    OPERATION_REGISTER	(4325468, "Register ", 3),
    OPERATION_RE_KEY  (4325468, "Re-key", 4),
    OPERATION_DERIVE_KEY  (4325468, "Derive Key", 5),
    OPERATION_CERTIFY  (4325468, "Certify", 6),
    OPERATION_RE_CERTIFY  (4325468, "Re-certify", 7),
    OPERATION_LOCATE (4325468, "Locate", 8),
    OPERATION_CHECK  (4325468, "Check", 9),
    OPERATION_GET  (4325468, "Get", 10),
    OPERATION_GET_ATTRIBUTES  (4325468, "Get Attributes", 11),
    OPERATION_GET_ATTRIBUTE_LIST  (4325468, "Get Attribute List", 12),
    OPERATION_ADD_ATTRIBUTE  (4325468, "Add Attribute", 13),
    OPERATION_MODIFY_ATTRIBUTE  (4325468, "Modify Attribute", 14),
    OPERATION_DELETE_ATTRIBUTE  (4325468, "Delete Attribute", 15),
    OPERATION_OBTAIN_LEASE  (4325468, "Obtain Lease", 16),
    OPERATION_GET_USAGE_ALLOCATION  (4325468, "Get Usage Allocation", 17),
    OPERATION_ACTIVATE  (4325468, "Activate", 18),
    OPERATION_REVOKE  (4325468, "Revoke", 19),
    OPERATION_DESTROY  (4325468, "Destroy", 20),
    OPERATION_ARCHIVE  (4325468, "Archive", 21),
    OPERATION_RECOVER  (4325468, "Recover ", 22),
    OPERATION_VALIDATE  (4325468, "Validate", 23),
    OPERATION_QUERY  (4325468, "Query", 24),
    OPERATION_CANCEL  (4325468, "Cancel", 25),
    OPERATION_POLL  (4325468, "Poll", 26),
    OPERATION_NOTIFY  (4325468, "Notify", 27),
    OPERATION_PUT  (4325468, "Put", 28),
    OPERATION_RE_KEY_KEY_PAIR  (4325468, "Re-key Key Pair", 29),
    OPERATION_DISCOVER_VERSIONS  (4325468, "Discover Versions", 30),
    OPERATION_ENCRYPT  (4325468, "Encrypt", 31),
    OPERATION_DECRYPT  (4325468, "Decrypt", 32),
    OPERATION_SIGN  (4325468, "Sign", 33),
    OPERATION_SIGNATURE_VERIFY  (4325468, "Signature Verify", 34),
    
    /**
     * The only constant whose value is 0; a wildcard search for 0 returns "Success", and the mask
     * lookup can never report it because any mask ANDed with 0 gives 0.
     */
    RESULT_STATUS_SUCCESS (4325503, "Success", 0),
    RESULT_STATUS_OPERATION_FAILED (4325503, "Operation Failed", 1),
    RESULT_STATUS_OPERATION_PENDING (4325503, "Operation Pending", 2),
    RESULT_STATUS_OPERATION_UNDONE (4325503, "Operation Undone", 3),
    
    RESULT_REASON_ITEM_NOT_FOUND (4325502, "Item Not Found", 1),
    RESULT_REASON_RESPONSE_TOO_LARGE (4325502, "Response Too Large", 2),
    RESULT_REASON_AUTHENTICATION_NOT_SUCCESSFUL (4325502, "Authentication Not Successful", 3),
    RESULT_REASON_INVALID_MESSAGE (4325502, "Invalid Message", 4),
    RESULT_REASON_OPERATION_NOT_SUPPORTED (4325502, "Operation Not Supported", 5),
    RESULT_REASON_MISSING_DATA (4325502, "Missing Data", 6),
    RESULT_REASON_INVALID_FIELD (4325502, "Invalid Field", 7),
    RESULT_REASON_FEATURE_NOT_SUPPORTED (4325502, "Feature Not Supported", 8),
    RESULT_REASON_OPERATION_CANCELED_BY_REQUESTER (4325502, "Operation Canceled By Requester", 9),
    RESULT_REASON_CRYPTOGRAPHIC_FAILURE (4325502, "Cryptographic Failure", 10),
    RESULT_REASON_ILLEGAL_OPERATION (4325502, "Illegal Operation", 11),
    RESULT_REASON_PERMISSION_DENIED (4325502, "Permission Denied", 12),
    RESULT_REASON_OBJECT_ARCHIVED (4325502, "Object archived", 13),
    RESULT_REASON_INDEX_OUT_OF_BOUNDS (4325502, "Index Out of Bounds", 14),
    RESULT_REASON_APPLICATION_NAMESPACE_NOT_SUPPORTED (4325502, "Application Namespace Not Supported", 15),
    RESULT_REASON_KEY_FORMAT_TYPE_NOT_SUPPORTED (4325502, "Key Format Type Not Supported", 16),
    RESULT_REASON_KEY_COMPRESSION_TYPE_NOT_SUPPORTED (4325502, "Key Compression Type Not Supported", 17),
    RESULT_REASON_ENCODING_OPTION_ERROR (4325502, "Encoding Option Error", 18),
    /**
     * Numbering jumps here from 18 to 0x17 (23), 0x18 (24) and 0x100 (256), so the values of this
     * group are not a dense range and cannot be used as an array index.
     */
    RESULT_REASON_NOT_EXTRACTABLE (4325502, "Not Extractable", 0x17),
    RESULT_REASON_OBJECT_EXISTS (4325502, "Object Already Exists", 0x18),
    RESULT_REASON_GENERAL_FAILURE (4325502, "General Failure", 0x100),
    /**
     * From here to the end of the group the values have the high bit set and are negative ints,
     * for example 0x80000100 is -2147483392.
     */
    RESULT_REASON_INVALID_GROUP  
          (4325502, "Invalid Group", 0x80000100),
    RESULT_REASON_INSUFFICIENT_GROUP_PRIVILEGE  
                                                       (4325502, "Insufficient Group Privilege", 0x80000101),
    RESULT_REASON_OKV_RESTRICTED_MODE
                                                               (4325502, "Oracle Key Vault is in restricted mode", 0x80000102),
    RESULT_REASON_LOCATE_OP_NO_ITEM
                                                               (4325502, "Locate operation resulted in zero items", 0x80000103),
    RESULT_REASON_LOC_SSH_EP_GT_1_ITEM
                                                               (4325502, "Locate operation for SSH Endpoint lookup returned more than one item", 0x80000104),
    RESULT_REASON_FINGER_PRINT_FAILURE
                                                               (4325502,
                                                                "Failed to Genetate Fingerprint", 0x80000105),
    RESULT_REASON_CLUSTER_OP_FAILURE
                                                               (4325502,
                                                                "Cluster Operation Not Successful", 0x80000106),
    BATCH_ERROR_CONTINUATION_CONTINUE (4325390, "Continue", 1),
    BATCH_ERROR_CONTINUATION_STOP (4325390, "Stop", 2),
    BATCH_ERROR_CONTINUATION_UNDO (4325390, "Undo", 3),
    
    USAGE_LIMITS_UNIT_BYTE (4325528, "Byte", 0x01),
    USAGE_LIMITS_UNIT_OBJECT (4325528, "Object", 0x02),
    
    KEY_WRAP_ENCODING_NO_ENCODING (4325447, "No Encoding", 0x01),
    KEY_WRAP_ENCODING_TTLV_ENCODING (4325447, "TTLV Encoding", 0x02),
    
    OBJECT_GROUP_MEMBER_GROUP_MEMBER_FRESH (4325462, "Group Member Fresh", 0x01),
    OBJECT_GROUP_MEMBER_GROUP_MEMBER_DEFAULT (4325462, "Group Member Default", 0x02),
    
    /**
     * Each value in this group is a single bit, from 0x001 up to 0x80000, which is the layout
     * okvGetTextForBitMask needs to turn a mask into one name per bit.
     */
    CRYPTOGRAPHIC_USAGE_MASK_SIGN(4325420, "Sign", 0x001),
    CRYPTOGRAPHIC_USAGE_MASK_VERIFY(4325420, "Verify", 0x002),
    CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT(4325420, "Encrypt", 0x004),
    CRYPTOGRAPHIC_USAGE_MASK_DECRYPT(4325420, "Decrypt", 0x008),
    CRYPTOGRAPHIC_USAGE_MASK_WRAP_KEY(4325420, "Wrap Key", 0x010),
    CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY(4325420, "Unwrap Key", 0x020),
    CRYPTOGRAPHIC_USAGE_MASK_EXPORT(4325420, "Export", 0x040),
    CRYPTOGRAPHIC_USAGE_MASK_MAC_GENERATE(4325420, "MAC Generate", 0x080),
    CRYPTOGRAPHIC_USAGE_MASK_MAC_VERIFY(4325420, "MAC Verify", 0x100),
    CRYPTOGRAPHIC_USAGE_MASK_DERIVE_KEY(4325420, "Derive Key", 0x200),
    CRYPTOGRAPHIC_USAGE_MASK_CONTENT_COMMITMENT(4325420, "Content Commitment", 0x400),
    CRYPTOGRAPHIC_USAGE_MASK_KEY_AGREEMENT(4325420, "Key Agreement", 0x800),
    CRYPTOGRAPHIC_USAGE_MASK_CERTIFICATE_SIGN(4325420, "Certificate Sign", 0x1000),
    CRYPTOGRAPHIC_USAGE_MASK_CRL_SIGN(4325420, "CRL Sign", 0x2000),
    CRYPTOGRAPHIC_USAGE_MASK_GENERATE_CRYPTOGRAM(4325420, "Generate Cryptogram", 0x4000),
    CRYPTOGRAPHIC_USAGE_MASK_VALIDATE_CRYPTOGRAM(4325420, "Validate Cryptogram", 0x8000),
    CRYPTOGRAPHIC_USAGE_MASK_TRANSLATE_ENCRYPT(4325420, "Translate Encrypt", 0x10000),
    CRYPTOGRAPHIC_USAGE_MASK_TRANSLATE_DECRYPT(4325420, "Translate Decrypt", 0x20000),
    CRYPTOGRAPHIC_USAGE_MASK_TRANSLATE_WRAP(4325420, "Translate Wrap", 0x40000),
    /**
     * The semicolon closes the constant list; a new constant inserted above an existing one with
     * the same name or value changes what the first-match lookups return.
     */
    CRYPTOGRAPHIC_USAGE_MASK_TRANSLATE_UNWRAP(4325420, "Translate Unwrap", 0x80000);
    
	/**
	 * The three fields are written only by the constructor, so each constant's tag, name and value
	 * stay fixed for the life of the JVM.
	 */
	private int tag;
	private String name;
	private int enumValue;
	
	/**
	 * These static fields are set after all constants are built, and Java forbids an enum
	 * constructor from reading a static field that is not a compile-time constant, so the
	 * constructor cannot log.
	 */
	public static final String CLASS_NAME = OKVTagEnum.class.getName();
	public static final Logger logger = Logger.getLogger(CLASS_NAME);
	
	/**
	 * Enum constructors are implicitly private; constants come only from the list above.
	 */
	OKVTagEnum(int tag, String name, int enumValue) {
		this.tag = tag;
		this.name = name;
		this.enumValue = enumValue;
	}
	
	/**
	 * Returns the group's tag number, which the lookups compare against OKVTag.okvTTLVGetTag()
	 * values.
	 */
	public int okvTTLVGetTag() {
		return this.tag;
	}
	
	/**
	 * Returns the display text exactly as declared; the name lookups compare with equals, so case
	 * and spacing must match.
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Returns the number within the group; for the high-bit constants this is negative.
	 */
	public int getEnum() {
		return this.enumValue;
	}
	

    
    /** Gets text corresponding to the name of a TTLV enum used
     *  to identify the tag and a value associated with it.
     *  Returns null if no enum is found.
     *  
    **/
    public static String okvGetTextForTagEnum(int tag, int enumval) {
    	// Passing null for the TTLV means the attribute-name rewrite never runs, so with the
    	// ATTRIBUTE_VALUE tag any group matches; for instance enumval 1 returns "Username and
    	// Password", the first constant declared with value 1.
    	return  getAttrNameFromTagEnumTTLV(tag, enumval, null);
    }
    
    /** Gets text corresponding to the name of a TTLV enum used
     *  to identify the tag supplied and a value associated with it given the actual TTLV.
     *  Returns null if no enum is found.
     *  
    **/
    public static String getAttrNameFromTagEnumTTLV(int tag, int enumval, OKVTTLV ktTTLVPassed) {
    	// Stays null and is returned as-is when no constant matches.
    	String respStr = null;
    	// Logger.entering records at FINER level, with the arguments folded into the method-name
    	// text.
    	logger.entering(CLASS_NAME, "getAttrNameFromTagEnumTTLV: tag=" + tag + ",enum=" + enumval);
		OKVTagEnum elem = null;
		
		OKVTTLV ktAttrName=null;
		// The rewrite applies only when both the tag is ATTRIBUTE_VALUE and a TTLV is given; any
		// other tag is searched unchanged.
		if ( (tag == OKVTag.ATTRIBUTE_VALUE.okvTTLVGetTag()) && (ktTTLVPassed!=null) )
		{
			logger.finer("The current tag is ATTRIBUTE_VALUE and the ttlv is not null");
			// The attribute's name lives in a sibling item, so the search goes up to the parent
			// and then down to its ATTRIBUTE_NAME child.
			OKVTTLV ktParent = ktTTLVPassed.getParent();
			ktAttrName = ktParent.getTTLVinTTLV(OKVTag.ATTRIBUTE_NAME);
			if (ktAttrName != null) {
				logger.finer("There exists a TTLV with tag ATTRIBUTE_NAME in the given TTLV.");
				// The cast assumes the name item carries a String; any other value type throws
				// ClassCastException here.
				String attrName = (String)ktAttrName.okvTTLVGetValue();
				// An unknown attribute name yields null, leaving tag as ATTRIBUTE_VALUE so the
				// loop below falls back to matching any group by value alone.
				OKVTag attrTag = OKVTag.getKmipTag(attrName);
				if (attrTag != null) {
					tag = attrTag.okvTTLVGetTag();
				}
			}
		}
		
		// Declaration order makes the first matching constant win; the wildcard case therefore
		// depends on which group is declared earliest.
		for (OKVTagEnum e : OKVTagEnum.values()) {
		
           // match on the tag (any tag if it is still ATTRIBUTE_VALUE) and on the enum value
		   if (
			   ( (e.okvTTLVGetTag() == tag) || (tag == OKVTag.ATTRIBUTE_VALUE.okvTTLVGetTag()) )
			   && 
			   (e.getEnum() == enumval) )
		   {
		     // Example: tag ATTRIBUTE_VALUE with no resolvable name and enumval 2 stops at
		     // CREDENTIAL_TYPE_DEVICE and returns "Device"; with the tag rewritten to 4325517 the
		     // same 2 gives "Active".
		     elem = e;
		     break;
		   }
		}
		
		logger.exiting(CLASS_NAME, "getAttrNameFromTagEnumTTLV: elem=" + ((elem == null)?"null":elem));
		// Returns the name of the matched constant, or null when nothing matched.
		if (elem == null)
			return respStr;
		else
			return elem.getName();
    }
    
    
    /** gets the OKVTagEnum element by navigating
     *  through the list of elements 
     *  @param tag Tag/Type of object
     *  @param enumval the enum value to search for
     *  
    **/
	public static OKVTagEnum getElemFromTagEnum(int tag, int enumval) {
		
		// Unlike getAttrNameFromTagEnumTTLV there is no ATTRIBUTE_VALUE wildcard: both tag and
		// value must be equal, so tag 4325517 with value 3 returns STATE_DEACTIVATED, while
		// ATTRIBUTE_VALUE with any value returns null unless a constant carries that tag.
		logger.entering(CLASS_NAME, "getElemFromTagEnum: tag=" + tag + ",enum=" + enumval);
		OKVTagEnum elem = null;
		
		for (OKVTagEnum e : OKVTagEnum.values()) {
		
           // match on both the tag and the enum value
		   if ((e.okvTTLVGetTag() == tag) && (e.getEnum()== enumval)) {
		     elem = e;
		     break;
		   }
		}
		
		logger.exiting(CLASS_NAME, "getElemFromTagEnum: elem=" + ((elem == null)?"null":elem));
		// Both branches return elem, so the result is the matched constant or null.
		if (elem == null)
			return null;
		else
			return elem;
	}
	
	
    /** gets the OKVTagEnum element by navigating
     *  through the list of elements is used to identify corresponding numeric value given tag and text
     *  @param tag Tag/Type of object
     *  @param name the name corresponding to enum value to search for
     *  
    **/
	public static OKVTagEnum getKmipTagEnum(int tag, String name) {

		// Only the name is logged, not the tag.
		logger.entering(CLASS_NAME, "getKmipTagEnum: name="+name);
		OKVTagEnum ret_tag = null;
		for (OKVTagEnum e : OKVTagEnum.values()) {
		   // equals is exact and case-sensitive; a null name never matches because every
		   // constant's name is a non-null literal, so the method then returns null instead of
		   // throwing.
		   if ((e.okvTTLVGetTag() == tag) && e.getName().equals(name)) {
		     ret_tag = e;
		     break;
		   }
		}
		logger.exiting(CLASS_NAME, "getKmipTagEnum: ret_tag=" + ((ret_tag == null)?"null":ret_tag));
		return ret_tag;
	}
	
	
    /** gets the OKVTagEnum element by navigating
     *  through the list of elements is used to identify corresponding numeric value given text
     *  @param name the name corresponding to enum value
     *  
    **/
	public static OKVTagEnum getKmipTagEnum(String name) {

		logger.entering(CLASS_NAME, "getKmipTagEnum: name="+name);
		OKVTagEnum ret_tag = null;
		// The tag is ignored, so the first constant with this name wins; "Encrypt" resolves to
		// WRAPPING_METHOD_ENCRYPT, declared before OPERATION_ENCRYPT and
		// CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT.
		for (OKVTagEnum e : OKVTagEnum.values()) {
		   if (e.getName().equals(name)) {
		     ret_tag = e;
		     break;
		   }
		}
		logger.exiting(CLASS_NAME, "getKmipTagEnum: ret_tag=" + ((ret_tag == null)?"null":ret_tag));
		return ret_tag;
	}

	/** gets the strings corresponding to the bits set in the given mask value
     *  @param tag Tag/Type of bitmask
     *  @param value the mask value whose names are to be retrieved
     *  
    **/

	public static List<String> okvGetTextForBitMask(OKVTag tag, int value) {

		// A null tag passes this log call but throws NullPointerException on the first
		// tag.okvTTLVGetTag() in the loop.
		logger.entering(CLASS_NAME, "okvGetTextForBitMask: tag="+tag);

		// A new list per call; it stays empty when no bit of value matches, for example when value
		// is 0.
		List<String> maskNames = new ArrayList<String>();
		for (OKVTagEnum e : OKVTagEnum.values()) {
			// The test is (value & enumValue) > 0, so a match whose result has the high bit set is
			// negative and left out. Example: with tag 4325420 and value 0x00C, only Encrypt
			// (0x004) and Decrypt (0x008) pass, giving ["Encrypt", "Decrypt"]. With a group of
			// counted values such as tag 4325517 and value 3, any value sharing a bit passes,
			// giving Pre-Active, Active, Deactivated, Destroyed and Destroyed Compromised.
			if ((e.okvTTLVGetTag() == tag.okvTTLVGetTag()) && 
					(value & e.getEnum()) > 0) {
				maskNames.add(e.getName());
			}
		}
		logger.exiting(CLASS_NAME, "okvGetTextForBitMask");
		// Names come back in declaration order of the constants, not in bit order of the mask.
		return maskNames;
	}
}
