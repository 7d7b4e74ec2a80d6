package oracle.okv.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import oracle.okv.exception.OKVCryptographicFailureException;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.DataType;
import oracle.okv.kmip.OKVCryptoContext;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVEncryptResponse;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * Tests encrypting, decrypting, signing and verifying with keys held by the stand-in server.
 */
public class OKVCryptoTest extends OKVServiceBaseTest {

    /**
     * 17 bytes is not a multiple of the 16-byte AES block, so the CBC case needs PKCS5 padding (17
     * pads to 32), while GCM takes any length.
     */
    private static final byte[] PLAIN = "seventeen bytes..".getBytes(StandardCharsets.UTF_8);

    /**
     * Builds a context with a mode and IV; a null IV is passed where the server is asked to choose
     * one.
     */
    private static OKVCryptoContext context(OKVTagEnum operation, OKVTagEnum mode, byte[] iv)
            throws OKVException {
        OKVCryptoContext c = OKVCryptoContext.okvCryptoContextCreate(operation);
        c.setBlockCipherMode(mode);
        c.setIV(iv);
        return c;
    }

    /**
     * CBC/PKCS5 with a server-made IV and GCM with additional data and its tag come back to
     * the plain text; a GCM ciphertext altered by one byte fails to decrypt.
     */
    @Test
    public void encryptThenDecrypt() throws Exception {
        OKVService service = newService();
        String uid = service.okvCreateKey(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES, 256, 0, null,
                "wallet").getUid();
        service.okvActivate(uid);

        OKVCryptoContext enc = context(OKVTagEnum.OPERATION_ENCRYPT,
                OKVTagEnum.BLOCK_CIPHER_MODE_CBC, null);
        enc.setPadding(OKVTagEnum.PADDING_METHOD_PKCS5);
        // The server makes the IV here, so the decrypt context must be given cbc.getIV() from the
        // response.
        enc.setRandomIV(Boolean.TRUE);
        OKVEncryptResponse cbc = service.okvEncrypt(uid, PLAIN, enc);
        OKVCryptoContext dec = context(OKVTagEnum.OPERATION_DECRYPT,
                OKVTagEnum.BLOCK_CIPHER_MODE_CBC, cbc.getIV());
        dec.setPadding(OKVTagEnum.PADDING_METHOD_PKCS5);
        assertArrayEquals(PLAIN, service.okvDecrypt(uid, cbc.getEncryptedData(), dec).getData());

        // GCM uses a 12-byte IV here; the same array goes to both contexts, together with the same
        // additional data.
        byte[] aad = {1, 2, 3};
        byte[] iv = new byte[12];
        OKVCryptoContext gcmEnc = context(OKVTagEnum.OPERATION_ENCRYPT,
                OKVTagEnum.BLOCK_CIPHER_MODE_GCM, iv);
        gcmEnc.setAuthEncryptionAdditionalData(aad);
        OKVEncryptResponse gcm = service.okvEncrypt(uid, PLAIN, gcmEnc);
        OKVCryptoContext gcmDec = context(OKVTagEnum.OPERATION_DECRYPT,
                OKVTagEnum.BLOCK_CIPHER_MODE_GCM, iv);
        gcmDec.setAuthEncryptionAdditionalData(aad);
        // Decryption needs the tag that encryption returned; without it the authenticated decrypt
        // cannot succeed.
        gcmDec.setAuthEncryptionTag(gcm.getAuthEncryptionTag());
        byte[] data = gcm.getEncryptedData();
        assertArrayEquals(PLAIN, service.okvDecrypt(uid, data, gcmDec).getData());

        // Flipping the low bit of the first ciphertext byte changes the data the lambda sends, so
        // tag verification fails on the server and a cryptographic failure is raised.
        data[0] ^= 1;
        assertThrows(OKVCryptographicFailureException.class,
                () -> service.okvDecrypt(uid, data, gcmDec));
    }

    /**
     * With a pair registered by the caller, a signature of RAW data with SHA-256 checks with
     * the JDK and the registered public key, and verifies on the server over the same data, not
     * over other data.
     */
    @Test
    public void signThenVerify() throws Exception {
        OKVService service = newService();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // The 3072 given here must match the key length passed to both register calls.
        generator.initialize(3072);
        KeyPair pair = generator.generateKeyPair();
        OKVTagEnum rsa = OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_RSA;
        String privateUid = service.okvRegPrivateKey(pair.getPrivate().getEncoded(), rsa, 3072, 0,
                null, "wallet").getUid();
        // The private key's uid is passed when registering the public key, so the two are
        // registered together.
        String publicUid = service.okvRegPublicKey(pair.getPublic().getEncoded(), rsa, 3072, 0,
                null, privateUid, "wallet").getUid();
        service.okvActivate(privateUid);
        service.okvActivate(publicUid);

        OKVCryptoContext sign = OKVCryptoContext.okvCryptoContextCreate(OKVTagEnum.OPERATION_SIGN);
        sign.setHashingAlgo(OKVTagEnum.HASHING_ALGORITHM_SHA_256);
        byte[] signature = service.okvSign(privateUid, PLAIN, DataType.RAW, sign)
                .getSignatureData();
        // The signature is checked with the JDK's SHA256withRSA, showing the server hashed the RAW
        // data with SHA-256.
        Signature local = Signature.getInstance("SHA256withRSA");
        local.initVerify(pair.getPublic());
        local.update(PLAIN);
        assertTrue(local.verify(signature));

        OKVCryptoContext verify = OKVCryptoContext.okvCryptoContextCreate(
                OKVTagEnum.OPERATION_SIGNATURE_VERIFY);
        verify.setHashingAlgo(OKVTagEnum.HASHING_ALGORITHM_SHA_256);
        assertEquals(OKVTagEnum.VALIDITY_INDICATOR_VALID, service.okvSignVerify(
                publicUid, PLAIN, DataType.RAW, signature, verify).getValidityIndicator());
        // Verifying over different data gives an INVALID indicator rather than an exception.
        assertEquals(OKVTagEnum.VALIDITY_INDICATOR_INVALID, service.okvSignVerify(
                publicUid, new byte[] {1}, DataType.RAW, signature, verify)
                .getValidityIndicator());
    }

    /** Asserts the library itself refused: a plain OKVException, not one the server answered. */
    private static void assertRefused(ThrowingRunnable call) {
        // Comparing the exact class rejects subclasses, such as the OKVItemNotFoundException that
        // an unknown uid would bring back.
        assertEquals(OKVException.class, assertThrows(OKVException.class, call).getClass());
    }

    /**
     * A context built for another operation, and a hashing algorithm other than the signature
     * algorithm's, are refused before anything is sent (else the unknown key would answer Item
     * Not Found).
     */
    @Test
    public void wrongContextsRefusedBeforeSending() throws Exception {
        OKVService service = newService();
        OKVCryptoContext decrypt = OKVCryptoContext.okvCryptoContextCreate(
                OKVTagEnum.OPERATION_DECRYPT);
        OKVCryptoContext sign = OKVCryptoContext.okvCryptoContextCreate(
                OKVTagEnum.OPERATION_SIGN);
        OKVCryptoContext verify = OKVCryptoContext.okvCryptoContextCreate(
                OKVTagEnum.OPERATION_SIGNATURE_VERIFY);
        // Each call pairs an operation with a context built for another one, and "none" is an
        // unknown uid, so only a local check can produce a plain OKVException.
        assertRefused(() -> service.okvEncrypt("none", PLAIN, decrypt));
        assertRefused(() -> service.okvDecrypt("none", PLAIN, sign));
        assertRefused(() -> service.okvSign("none", PLAIN, DataType.RAW, verify));
        assertRefused(() -> service.okvSignVerify("none", PLAIN, DataType.RAW, PLAIN, sign));

        // SHA-512 against a SHA-256-with-RSA signature algorithm is a mismatch, and it is refused.
        sign.setHashingAlgo(OKVTagEnum.HASHING_ALGORITHM_SHA_512);
        sign.setDigitalSignAlgo(OKVTagEnum.DSA_SHA_256_WITH_RSA_ENCRYPTION);
        assertRefused(() -> service.okvSign("none", PLAIN, DataType.RAW, sign));
        // The verify case mirrors the sign case: SHA-256 against SHA-384-with-RSA.
        verify.setHashingAlgo(OKVTagEnum.HASHING_ALGORITHM_SHA_256);
        verify.setDigitalSignAlgo(OKVTagEnum.DSA_SHA_384_WITH_RSA_ENCRYPTION);
        assertRefused(() -> service.okvSignVerify("none", PLAIN, DataType.RAW, PLAIN, verify));
    }
}
