package oracle.security.crypto.cert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

/**
 * STAND-IN for the maker's X.509 certificate class, which can't be had here. Reads a DER
 * certificate through java.security.cert and answers the members the library calls, naming the
 * key and signature algorithms as OKVTagEnum does ("ECDSA", "SHA-256 with RSA Encryption
 * (PKCS#1 v1.5)", "DSA with SHA256", ...).
 */
public class X509 {

    private final X509Certificate cert;

    /**
     * @param der the DER encoded certificate
     * @throws IOException if the bytes are not a certificate
     */
    public X509(byte[] der) throws IOException {
        try {
            cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der));
        } catch (CertificateException | RuntimeException e) {
            throw new IOException("Not an X.509 certificate", e);
        }
    }

    public PublicKey getPublicKey() {
        return new PublicKey(cert.getPublicKey());
    }

    public Principal getIssuerDN() {
        return cert.getIssuerX500Principal();
    }

    public Principal getSubjectDN() {
        return cert.getSubjectX500Principal();
    }

    public Date getNotAfterDate() {
        return cert.getNotAfter();
    }

    public BigInteger getSerialNo() {
        return cert.getSerialNumber();
    }

    public String getSigAlgName() {
        return kmipName(cert.getSigAlgName());
    }

    /**
     * @param jdkName a key or signature algorithm as the JDK names it ("EC", "SHA256withRSA")
     * @return the name OKVTagEnum gives it; another name as it is
     */
    static String kmipName(String jdkName) {
        if ("EC".equals(jdkName)) {
            return "ECDSA";
        }
        if ("RSASSA-PSS".equals(jdkName)) {
            return "RSASSA-PSS (PKCS#1 v2.1)";
        }
        int with = jdkName.indexOf("with");
        if (with < 0) {
            return jdkName;
        }
        String hash = jdkName.substring(0, with);
        String algorithm = jdkName.substring(with + 4);
        if ("RSA".equals(algorithm)) {
            return hash.replaceFirst("^SHA", "SHA-") + " with RSA Encryption (PKCS#1 v1.5)";
        }
        return algorithm + " with " + hash.replace("SHA1", "SHA-1");
    }

    /**
     * The certificate's public key: its algorithm name and its size in bits.
     */
    public static class PublicKey {

        private final java.security.PublicKey key;

        PublicKey(java.security.PublicKey key) {
            this.key = key;
        }

        public String getAlgorithm() {
            return kmipName(key.getAlgorithm());
        }

        public int getBitLength() {
            if (key instanceof RSAPublicKey) {
                return ((RSAPublicKey) key).getModulus().bitLength();
            }
            if (key instanceof ECPublicKey) {
                return ((ECPublicKey) key).getParams().getCurve().getField().getFieldSize();
            }
            if (key instanceof DSAPublicKey) {
                return ((DSAPublicKey) key).getParams().getP().bitLength();
            }
            return key.getEncoded().length * 8;
        }
    }
}
