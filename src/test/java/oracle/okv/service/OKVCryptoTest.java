package oracle.okv.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import oracle.okv.exception.OKVCryptographicFailureException;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.DataType;
import oracle.okv.kmip.OKVCryptoContext;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVEncryptResponse;
import oracle.okv.response.OKVKeyPairUidResponse;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * Tests encrypting, decrypting, signing and verifying with keys held by the stand-in server.
 */
public class OKVCryptoTest extends OKVServiceBaseTest {

    private static final byte[] PLAIN = "seventeen bytes..".getBytes(StandardCharsets.UTF_8);

    private static OKVCryptoContext context(OKVTagEnum operation, OKVTagEnum mode, byte[] iv)
            throws OKVException {
        OKVCryptoContext c = OKVCryptoContext.okvCryptoContextCreate(operation);
        c.setBlockCipherMode(mode);
        c.setIV(iv);
        return c;
    }

    /**
     * J29: CBC/PKCS5 with a server-made IV and GCM with additional data and its tag come back to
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
        enc.setRandomIV(Boolean.TRUE);
        OKVEncryptResponse cbc = service.okvEncrypt(uid, PLAIN, enc);
        OKVCryptoContext dec = context(OKVTagEnum.OPERATION_DECRYPT,
                OKVTagEnum.BLOCK_CIPHER_MODE_CBC, cbc.getIV());
        dec.setPadding(OKVTagEnum.PADDING_METHOD_PKCS5);
        assertArrayEquals(PLAIN, service.okvDecrypt(uid, cbc.getEncryptedData(), dec).getData());

        byte[] aad = {1, 2, 3};
        byte[] iv = new byte[12];
        OKVCryptoContext gcmEnc = context(OKVTagEnum.OPERATION_ENCRYPT,
                OKVTagEnum.BLOCK_CIPHER_MODE_GCM, iv);
        gcmEnc.setAuthEncryptionAdditionalData(aad);
        OKVEncryptResponse gcm = service.okvEncrypt(uid, PLAIN, gcmEnc);
        OKVCryptoContext gcmDec = context(OKVTagEnum.OPERATION_DECRYPT,
                OKVTagEnum.BLOCK_CIPHER_MODE_GCM, iv);
        gcmDec.setAuthEncryptionAdditionalData(aad);
        gcmDec.setAuthEncryptionTag(gcm.getAuthEncryptionTag());
        byte[] data = gcm.getEncryptedData();
        assertArrayEquals(PLAIN, service.okvDecrypt(uid, data, gcmDec).getData());

        data[0] ^= 1;
        assertThrows(OKVCryptographicFailureException.class,
                () -> service.okvDecrypt(uid, data, gcmDec));
    }

    /**
     * J30: a signature of RAW data with SHA-256 verifies on the server over the same data, not
     * over other data, and locally with the public key from okvGetPublicKey.
     */
    @Test
    public void signThenVerify() throws Exception {
        OKVService service = newService();
        OKVKeyPairUidResponse pair = service.okvCreateKeyPair(
                OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_RSA, 2048, 0, 0, null, null, null, "wallet");
        service.okvActivate(pair.getPrivateKeyUid());
        service.okvActivate(pair.getPublicKeyUid());

        OKVCryptoContext sign = OKVCryptoContext.okvCryptoContextCreate(OKVTagEnum.OPERATION_SIGN);
        sign.setHashingAlgo(OKVTagEnum.HASHING_ALGORITHM_SHA_256);
        byte[] signature = service.okvSign(pair.getPrivateKeyUid(), PLAIN, DataType.RAW, sign)
                .getSignatureData();
        OKVCryptoContext verify = OKVCryptoContext.okvCryptoContextCreate(
                OKVTagEnum.OPERATION_SIGNATURE_VERIFY);
        verify.setHashingAlgo(OKVTagEnum.HASHING_ALGORITHM_SHA_256);
        assertEquals(OKVTagEnum.VALIDITY_INDICATOR_VALID, service.okvSignVerify(
                pair.getPublicKeyUid(), PLAIN, DataType.RAW, signature, verify)
                .getValidityIndicator());
        assertEquals(OKVTagEnum.VALIDITY_INDICATOR_INVALID, service.okvSignVerify(
                pair.getPublicKeyUid(), new byte[] {1}, DataType.RAW, signature, verify)
                .getValidityIndicator());

        Signature local = Signature.getInstance("SHA256withRSA");
        local.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                service.okvGetPublicKey(pair.getPublicKeyUid()).getPublicKey())));
        local.update(PLAIN);
        assertTrue(local.verify(signature));
    }

    /** Asserts the library itself refused: a plain OKVException, not one the server answered. */
    private static void assertRefused(ThrowingRunnable call) {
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
        assertRefused(() -> service.okvEncrypt("none", PLAIN, decrypt));
        assertRefused(() -> service.okvDecrypt("none", PLAIN, sign));
        assertRefused(() -> service.okvSign("none", PLAIN, DataType.RAW, verify));
        assertRefused(() -> service.okvSignVerify("none", PLAIN, DataType.RAW, PLAIN, sign));

        sign.setHashingAlgo(OKVTagEnum.HASHING_ALGORITHM_SHA_512);
        sign.setDigitalSignAlgo(OKVTagEnum.DSA_SHA_256_WITH_RSA_ENCRYPTION);
        assertRefused(() -> service.okvSign("none", PLAIN, DataType.RAW, sign));
        verify.setHashingAlgo(OKVTagEnum.HASHING_ALGORITHM_SHA_256);
        verify.setDigitalSignAlgo(OKVTagEnum.DSA_SHA_384_WITH_RSA_ENCRYPTION);
        assertRefused(() -> service.okvSignVerify("none", PLAIN, DataType.RAW, PLAIN, verify));
    }
}
