package oracle.okv.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.KeyGenerator;

import kmipserver.ManagedObject;
import kmipserver.WalletMaker;

import oracle.okv.exception.OKVException;
import oracle.okv.exception.OKVInvalidArgumentException;
import oracle.okv.exception.OKVWrongObjectTypeException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVAttrsResponse;
import oracle.okv.response.OKVCertificateRequestResponse;
import oracle.okv.response.OKVCertificateResponse;
import oracle.okv.response.OKVKeyPairUidResponse;
import oracle.okv.response.OKVKeyResponse;
import oracle.okv.response.OKVOpaqueDataResponse;
import oracle.okv.response.OKVPrivateKeyResponse;
import oracle.okv.response.OKVPublicKeyResponse;
import oracle.okv.response.OKVSecretDataResponse;

import org.junit.Test;

/**
 * Tests creating a key pair, and registering and getting back every object type, on the stand-in
 * server.
 */
public class OKVObjectTypesTest extends OKVServiceBaseTest {

    private static final OKVTagEnum RSA = OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_RSA;

    /**
     * Makes a new RSA pair on each call; the register tests pass 2048 as the length and expect it
     * back.
     */
    private static KeyPair rsaPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** The wallet's CA certificate, as keytool wrote it (PEM). */
    private static byte[] pemCertificate() throws Exception {
        // Reads the CA certificate file from the wallet folder unchanged, so the bytes are PEM
        // text.
        return Files.readAllBytes(new File(walletDir(), WalletMaker.CA_CERT).toPath());
    }

    /**
     * CertificateFactory accepts PEM as well as DER input, which turns the wallet's PEM file into
     * an X509Certificate.
     */
    private static X509Certificate certificate(byte[] pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem));
    }

    /** The value of a field of a structured attribute as the stand-in stored it. */
    private static Object stored(String uid, OKVTag attribute, OKVTag field) throws Exception {
        ManagedObject object = standIn().getStore().get(uid);
        return object.getAttributes(attribute.getName()).get(0)
                .okvTTLVGetFirstChildByTag(field).okvTTLVGetValue();
    }

    /** The first instance of an attribute of the object, read back through the service. */
    private static OKVTTLV attr(OKVService service, String uid, OKVTag attribute)
            throws OKVException {
        // Requests a single attribute by name and takes the first attribute object of the returned
        // template.
        return service.okvGetAttributes(uid, Collections.singletonList(attribute.getName()))
                .getTemplateAttributes().okvGetAttributeObject(0).getAttrTTLV();
    }

    /** An RSA-2048 pair reads back as keys the JDK loads and that belong together. */
    @Test
    public void createKeyPair() throws Exception {
        OKVService service = newService();
        OKVKeyPairUidResponse pair = service.okvCreateKeyPair(RSA, 2048, 0, 0, null, null, null,
                null);
        OKVPrivateKeyResponse priv = service.okvGetPrivateKey(pair.getPrivateKeyUid());
        OKVPublicKeyResponse pub = service.okvGetPublicKey(pair.getPublicKeyUid());
        assertEquals(pair.getPrivateKeyUid(), priv.getUid());
        assertEquals(RSA, pub.getPublicKeyAlg());
        assertEquals(2048, priv.getPrivateKeyLen());

        // The returned encodings are reloaded as PKCS#8 and X.509 keys, and a signature made with
        // one and verified with the other proves they belong together.
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        byte[] data = "to be signed".getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(rsa.generatePrivate(new PKCS8EncodedKeySpec(priv.getPrivateKey())));
        signer.update(data);
        byte[] signature = signer.sign();
        signer.initVerify(rsa.generatePublic(new X509EncodedKeySpec(pub.getPublicKey())));
        signer.update(data);
        assertTrue(signer.verify(signature));
    }

    /**
     * Create Key Pair sends the common attributes and the wallet for both keys and each key's own
     * mask (given, or the default) and attributes for that key alone; a Get of one key as the
     * other type is refused.
     */
    @Test
    public void keyPairTemplates() throws Exception {
        OKVService service = newService();
        // The common template and the "pairs" group apply to both keys, while the second template
        // is passed in the private key's slot and the public key's slot stays null.
        OKVTTLV common = OKVTTLV.okvEnvGetOpRequestObj();
        common.okvCustomAttrAddTextString("x-team", 0, "both");
        OKVTTLV own = OKVTTLV.okvEnvGetOpRequestObj();
        own.okvCustomAttrAddTextString("x-role", 0, "signer");
        int sign = OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_SIGN.getEnum();
        OKVKeyPairUidResponse pair = service.okvCreateKeyPair(RSA, 1024, sign, 0, common, own,
                null, "pairs");

        ManagedObject priv = standIn().getStore().get(pair.getPrivateKeyUid());
        ManagedObject pub = standIn().getStore().get(pair.getPublicKeyUid());
        String mask = OKVTag.CRYPTOGRAPHIC_USAGE_MASK.getName();
        // The private mask is the SIGN value given.
        assertEquals(sign, priv.getAttributeValue(mask));
        // The public mask was passed as 0, so the stored value is the default: verify, encrypt and
        // unwrap key ORed together.
        assertEquals(OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_VERIFY.getEnum()
                | OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_ENCRYPT.getEnum()
                | OKVTagEnum.CRYPTOGRAPHIC_USAGE_MASK_UNWRAP_KEY.getEnum(),
                pub.getAttributeValue(mask));
        for (ManagedObject key : new ManagedObject[] {priv, pub}) {
            assertEquals("both", key.getAttributeValue("x-team"));
            assertEquals("pairs", key.getAttributeValue(OKVTag.OBJECT_GROUP.getName()));
        }
        assertEquals("signer", priv.getAttributeValue("x-role"));
        // x-role came only in the private key's template, so the public key has none.
        assertNull(pub.getAttributeValue("x-role"));
        // Asking for a public key by a private key's uid must fail with the wrong-object-type
        // exception.
        assertThrows(OKVWrongObjectTypeException.class,
                () -> service.okvGetPublicKey(pair.getPrivateKeyUid()));
    }

    /** A registered AES key reads back with the same bytes, algorithm and length. */
    @Test
    public void registerKey() throws Exception {
        OKVService service = newService();
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // 192 bits gives a 24-byte key, and the same 192 is passed as the length to register.
        generator.init(192);
        byte[] key = generator.generateKey().getEncoded();
        String uid = service.okvRegKey(key, OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES, 192, 0, null,
                null).getUid();
        OKVKeyResponse got = service.okvGetKey(uid);
        assertArrayEquals(key, got.getKey());
        assertEquals(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES, got.getKeyAlg());
        assertEquals(192, got.getKeyLen());
    }

    /** A registered PKCS#8 private key reads back with the same bytes. */
    @Test
    public void registerPrivateKey() throws Exception {
        OKVService service = newService();
        // getEncoded yields PKCS#8 bytes, which are expected back unchanged.
        byte[] key = rsaPair().getPrivate().getEncoded();
        String uid = service.okvRegPrivateKey(key, RSA, 2048, 0, null, null).getUid();
        OKVPrivateKeyResponse got = service.okvGetPrivateKey(uid);
        assertArrayEquals(key, got.getPrivateKey());
        assertEquals(RSA, got.getPrivateKeyAlg());
        assertEquals(2048, got.getPrivateKeyLen());
    }

    /** A registered X.509 public key reads back with the same bytes. */
    @Test
    public void registerPublicKey() throws Exception {
        OKVService service = newService();
        // getEncoded yields X.509 SubjectPublicKeyInfo bytes.
        byte[] key = rsaPair().getPublic().getEncoded();
        String uid = service.okvRegPublicKey(key, RSA, 2048, 0, null, null, null).getUid();
        OKVPublicKeyResponse got = service.okvGetPublicKey(uid);
        assertArrayEquals(key, got.getPublicKey());
        assertEquals(RSA, got.getPublicKeyAlg());
        assertEquals(2048, got.getPublicKeyLen());
    }

    /**
     * A DER certificate reads back the same, its subject, issuer, serial number and
     * signature algorithm are sent; an EC certificate's algorithms are sent too; a value that is
     * not a certificate is refused.
     */
    @Test
    public void registerCertificate() throws Exception {
        OKVService service = newService();
        X509Certificate cert = certificate(pemCertificate());
        // Re-encoding the parsed PEM certificate gives the DER form registered here.
        byte[] der = cert.getEncoded();
        String uid = service.okvRegCertificate(OKVTagEnum.CERTIFICATE_TYPE_X_509,
                OKVTag.OKV_CERT_SUBTYPE_TRUSTPOINT, der, 0, null, null, null).getUid();
        OKVCertificateResponse got = service.okvGetCertificate(uid);
        assertArrayEquals(der, got.getCertificate());
        assertEquals(OKVTagEnum.CERTIFICATE_TYPE_X_509, got.getCertificateType());
        // The stored subject, issuer and serial are the bytes of X500Principal.toString() and of
        // the decimal serial string, so the library derives them from the certificate itself.
        assertArrayEquals(cert.getSubjectX500Principal().toString().getBytes(),
                (byte[]) stored(uid, OKVTag.X_509_CERTIFICATE_SUBJECT,
                        OKVTag.SUBJECT_DISTINGUISHED_NAME));
        assertArrayEquals(cert.getIssuerX500Principal().toString().getBytes(),
                (byte[]) stored(uid, OKVTag.X_509_CERTIFICATE_ISSUER,
                        OKVTag.ISSUER_DISTINGUISHED_NAME));
        assertArrayEquals(cert.getSerialNumber().toString().getBytes(),
                (byte[]) stored(uid, OKVTag.X_509_CERTIFICATE_IDENTIFIER,
                        OKVTag.CERTIFICATE_SERIAL_NUMBER));
        // No signature algorithm is passed to okvRegCertificate, so this value is also read out of
        // the certificate.
        assertEquals(OKVTagEnum.DSA_SHA_256_WITH_RSA_ENCRYPTION, attr(service, uid,
                OKVTag.DIGITAL_SIGNATURE_ALGORITHM).okvAttrGetDigitalSignAlgo(0));

        // The temporary file is deleted so that keytool writes a new keystore at that path instead
        // of opening an empty file; deleteOnExit removes the keystore later.
        File store = File.createTempFile("okv-ec", ".p12");
        store.delete();
        store.deleteOnExit();
        // Exit status 0 means keytool made a self-signed EC certificate under alias "ec", signed
        // with SHA384withECDSA.
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keyalg", "EC", "-sigalg", "SHA384withECDSA", "-alias", "ec",
                "-dname", "CN=EC", "-storetype", "PKCS12", "-storepass", WALLET_PASSWORD,
                "-keystore", store.getPath()).start().waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, WALLET_PASSWORD.toCharArray());
        }
        String ecUid = service.okvRegCertificate(OKVTagEnum.CERTIFICATE_TYPE_X_509,
                OKVTag.OKV_CERT_SUBTYPE_USER_CERT, keyStore.getCertificate("ec").getEncoded(), 0,
                null, null, null).getUid();
        // Both the ECDSA key algorithm and ECDSA-with-SHA384 are expected to be derived from the
        // EC certificate.
        assertEquals(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_ECDSA, attr(service, ecUid,
                OKVTag.CRYPTOGRAPHIC_ALGORITHM).okvAttrGetCryptoAlgo());
        assertEquals(OKVTagEnum.DSA_ECDSA_WITH_SHA384, attr(service, ecUid,
                OKVTag.DIGITAL_SIGNATURE_ALGORITHM).okvAttrGetDigitalSignAlgo(0));

        // Bytes that do not parse as a certificate are refused with a fixed message.
        OKVException e = assertThrows(OKVException.class,
                () -> service.okvRegCertificate(OKVTagEnum.CERTIFICATE_TYPE_X_509,
                        OKVTag.OKV_CERT_SUBTYPE_USER_CERT, "not a certificate".getBytes(), 0,
                        null, null, null));
        assertEquals("Error reading certificate.", e.getMessage());
    }

    /** A PEM certificate is decoded for its attributes and kept as PEM. */
    @Test
    public void registerPemCertificate() throws Exception {
        OKVService service = newService();
        // The PEM bytes are stored as given, even though the attributes come from decoding them.
        byte[] pem = pemCertificate();
        String uid = service.okvRegCertificate(OKVTagEnum.CERTIFICATE_TYPE_X_509,
                OKVTag.OKV_CERT_SUBTYPE_TRUSTPOINT, pem, 0, null, null, null).getUid();
        assertArrayEquals(pem, service.okvGetCertificate(uid).getCertificate());
        assertArrayEquals(certificate(pem).getSubjectX500Principal().toString().getBytes(),
                (byte[]) stored(uid, OKVTag.X_509_CERTIFICATE_SUBJECT,
                        OKVTag.SUBJECT_DISTINGUISHED_NAME));
    }

    /** A PKCS#10 request from keytool reads back with the same bytes and type. */
    @Test
    public void registerCertificateRequest() throws Exception {
        OKVService service = newService();
        // keytool -certreq prints a PEM PKCS#10 request for the wallet's "client" key to standard
        // output.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-certreq", "-alias", "client", "-storepass", WALLET_PASSWORD, "-keystore",
                new File(walletDir(), WalletMaker.CLIENT_PKCS12).getPath()).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = keytool.getInputStream();
        // Standard output is read to the end before waitFor, so the child cannot stall on a full
        // pipe.
        for (int b = in.read(); b >= 0; b = in.read()) {
            out.write(b);
        }
        assertEquals(0, keytool.waitFor());
        byte[] request = out.toByteArray();
        String uid = service.okvRegCertificateRequest(OKVTagEnum.CERTIFICATE_REQUEST_TYPE_PEM,
                request, null, "client-key", null).getUid();
        OKVCertificateRequestResponse got = service.okvGetCertificateRequest(uid);
        // The request bytes and the PEM type come back unchanged.
        assertArrayEquals(request, got.getCertificateRequest());
        assertEquals(OKVTagEnum.CERTIFICATE_REQUEST_TYPE_PEM, got.getCertificateRequestType());
    }

    /** Registered secret data reads back with the same bytes and type. */
    @Test
    public void registerSecretData() throws Exception {
        OKVService service = newService();
        byte[] secret = "pass phrase".getBytes(StandardCharsets.UTF_8);
        String uid = service.okvRegSecretData(OKVTagEnum.SECRET_DATA_TYPE_PASSWORD, secret, 0,
                null, null).getUid();
        OKVSecretDataResponse got = service.okvGetSecretData(uid);
        assertArrayEquals(secret, got.getSecretData());
        assertEquals(OKVTagEnum.SECRET_DATA_TYPE_PASSWORD.getEnum(), got.getSecretDataType());
    }

    /**
     * Registered opaque data reads back with the same bytes and type, the type being the
     * KMIP extension value 0x80000001.
     */
    @Test
    public void registerOpaqueData() throws Exception {
        OKVService service = newService();
        // The data includes the byte values 0 and 0xFF.
        byte[] data = {0, 1, 2, (byte) 0xFF};
        String uid = service.okvRegOpaqueData(OKVTagEnum.OPAQUE_DATA_TYPE_EXTENSIONS, data, null,
                null).getUid();
        OKVOpaqueDataResponse got = service.okvGetOpaqueData(uid);
        assertArrayEquals(data, got.getOpaqueData());
        assertEquals(OKVTagEnum.OPAQUE_DATA_TYPE_EXTENSIONS.getEnum(), got.getOpaqueDataType());
        // Looking up the opaque data type tag with the raw value 0x80000001 gives the same
        // constant that was sent.
        assertEquals(OKVTagEnum.OPAQUE_DATA_TYPE_EXTENSIONS, OKVTagEnum.getElemFromTagEnum(
                OKVTag.OPAQUE_DATA_TYPE.okvTTLVGetTag(), 0x80000001));
    }

    /** An object of the largest size (128 KiB) goes and comes back; one byte more is refused. */
    @Test
    public void objectSizeLimit() throws Exception {
        OKVService service = newService();
        // 128 × 1024 = 131072 bytes is exactly the limit and is accepted; 131073 bytes is refused
        // with the message checked below.
        byte[] data = new byte[128 * 1024];
        Arrays.fill(data, (byte) 7);
        String uid = service.okvRegOpaqueData(OKVTagEnum.OPAQUE_DATA_TYPE_EXTENSIONS, data, null,
                null).getUid();
        assertArrayEquals(data, service.okvGetOpaqueData(uid).getOpaqueData());
        OKVException e = assertThrows(OKVException.class, () -> service.okvRegOpaqueData(
                OKVTagEnum.OPAQUE_DATA_TYPE_EXTENSIONS, new byte[data.length + 1], null, null));
        assertEquals("Opaque Object length is greater than 131072 bytes.", e.getMessage());
    }

    /**
     * A template reads back with the same attributes; each attribute object built tells its
     * own place in the list.
     */
    @Test
    public void registerTemplate() throws Exception {
        OKVService service = newService();
        // The template holds three attributes in order: algorithm, length and a custom text
        // attribute.
        OKVTTLV attrs = OKVTTLV.okvEnvGetOpRequestObj();
        attrs.okvAddAttributeObject(OKVTag.CRYPTOGRAPHIC_ALGORITHM, 0)
                .okvAttrAddCryptoAlgo(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES);
        attrs.okvAddAttributeObject(OKVTag.CRYPTOGRAPHIC_LENGTH, 0).okvAttrAddCryptoLen(256);
        attrs.okvCustomAttrAddTextString("x-purpose", 0, "backups");
        // Index 1 is the second attribute, the length, which reports its own position in the list.
        assertEquals(Integer.valueOf(1), attrs.okvGetAttributeObject(1).getElemIndex());
        String uid = service.okvRegTemplate(attrs, "templates").getUid();
        OKVAttrsResponse got = service.okvGetTemplate(uid);
        assertEquals(uid, got.getUid());
        List<OKVTTLV> sent = attrs.getChildren();
        List<OKVTTLV> back = got.getTemplateAttributes().getChildren();
        assertEquals(sent.size(), back.size());
        // Each attribute is compared by its binary encoding, so order, tags and values must all
        // match.
        for (int i = 0; i < sent.size(); i++) {
            assertArrayEquals(sent.get(i).printTTLVtoBinary(), back.get(i).printTTLVtoBinary());
        }
    }

    /** A null mandatory value is refused before anything is sent. */
    @Test(expected = OKVInvalidArgumentException.class)
    public void nullValueIsRefused() throws Exception {
        // A null secret value is passed while every other argument is valid, so the test expects
        // OKVInvalidArgumentException for the null alone.
        newService().okvRegSecretData(OKVTagEnum.SECRET_DATA_TYPE_SEED, null, 0, null, null);
    }
}
