/*
 * Every SSO key store call is forwarded to one wrapped PKCS12 key store, and where the SPI
 * signature allows no KeyStoreException, that exception is rethrown as IllegalStateException or,
 * on store, as IOException.
 */
package oracle.security.pki;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

/**
 * STAND-IN for the maker's PKI provider, which can't be had here. A JCA provider that adds the
 * key store type "SSO", the auto-login wallet cwallet.sso that opens without the user's password.
 * Stand-in format: a PKCS12 store under a fixed store password, so whatever password the caller
 * gives (null included) is passed over on load, store and key reads.
 */
public class OraclePKIProvider extends Provider {

    private static final long serialVersionUID = 1L;

    public OraclePKIProvider() {
        super("OraclePKI", 1.0, "Stand-in provider of the SSO key store type");
        put("KeyStore.SSO", SSOKeyStore.class.getName());
    }

    /**
     * The "SSO" key store: a PKCS12 store kept under a fixed password.
     */
    public static final class SSOKeyStore extends KeyStoreSpi {

        private static final char[] STORE_PASSWORD = "auto-login".toCharArray();

        private final KeyStore pkcs12;

        public SSOKeyStore() throws KeyStoreException {
            pkcs12 = KeyStore.getInstance("PKCS12");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password)
                throws IOException, NoSuchAlgorithmException, CertificateException {
            // The password argument is dropped and the stream is parsed as PKCS12. So in this stub
            // a real auto-login cwallet.sso, whose format is not PKCS12, fails to load, while the
            // real provider opens it without any password.
            pkcs12.load(stream, STORE_PASSWORD);
        }

        @Override
        public void engineStore(OutputStream stream, char[] password)
                throws IOException, NoSuchAlgorithmException, CertificateException {
            try {
                pkcs12.store(stream, STORE_PASSWORD);
            } catch (KeyStoreException e) {
                throw new IOException(e);
            }
        }

        @Override
        public Key engineGetKey(String alias, char[] password)
                throws NoSuchAlgorithmException, UnrecoverableKeyException {
            try {
                return pkcs12.getKey(alias, STORE_PASSWORD);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password,
                Certificate[] chain) throws KeyStoreException {
            pkcs12.setKeyEntry(alias, key, STORE_PASSWORD, chain);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
                throws KeyStoreException {
            pkcs12.setKeyEntry(alias, key, chain);
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert)
                throws KeyStoreException {
            pkcs12.setCertificateEntry(alias, cert);
        }

        @Override
        public void engineDeleteEntry(String alias) throws KeyStoreException {
            pkcs12.deleteEntry(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            try {
                return pkcs12.getCertificateChain(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            try {
                return pkcs12.getCertificate(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            try {
                return pkcs12.getCreationDate(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            try {
                return pkcs12.aliases();
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            try {
                return pkcs12.containsAlias(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int engineSize() {
            try {
                return pkcs12.size();
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            try {
                return pkcs12.isKeyEntry(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            try {
                return pkcs12.isCertificateEntry(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            try {
                return pkcs12.getCertificateAlias(cert);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
