package oracle.okv.kmip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import oracle.okv.exception.OKVConfigurationException;
import oracle.okv.exception.OKVConnectionException;
import oracle.okv.log.OKVFatalLogLevel;
import oracle.okv.utils.OKVSecureString;
import oracle.security.pki.OraclePKIProvider;

/**
 * Elementary SSL connection to the key management server. This class handles
 * opening and closing of connection to the OKV server.
 */

public final class OKVSSLConnection implements OKVPrimitiveConnection {
    static final String CLASS_NAME =
            oracle.okv.kmip.OKVSSLConnection.class.getName();

    static final Logger logger = Logger.getLogger(CLASS_NAME);

    static final String TLS_1_2 = "TLSv1.2";

    /**
     * File names inside walletLoc. Whether psd is null decides which file is read and which key
     * store type is used.
     */
    private static final String OKV_PKCS12_WALLET = "ewallet.p12";

    private static final String OKV_SSO_WALLET = "cwallet.sso";

    private static final String OKV_PKCS12 = "PKCS12";

    private static final String OKV_SSO = "SSO";

    private static final String ALG_SUNX509 = "SunX509";

    private static final String ALG_PKIX = "PKIX";

    /**
     * Only a field initializer; the constructor always overwrites it with its argument.
     */
    private static final int OKV_DEFAULT_PORT = 5696;

    private static final String PLATFORM = "os.name";

    private static final String AIX_ENV = "AIX";

    private String serverIP;

    private int serverPort = OKV_DEFAULT_PORT;

    private String walletLoc;

    private SSLSocket ssl_connection;

    private BufferedOutputStream bos;

    private BufferedInputStream bis;

    /**
     * Non-null selects the PKCS12 wallet and its password. Null selects the SSO wallet, loaded
     * without a password.
     */
    private OKVSecureString psd;

    /**
     * Creates an OKVSSLConnection to the key management server on the host.
     *
     * @param serverIP OKV server host
     * @param serverPort OKV server port
     * @param walletLoc Wallet location
     * @param psd password of the wallet
     * @throws OKVConnectionException If exception occurs during setting up SSL
     *             connection to key management server
     */
    public OKVSSLConnection(String serverIP, int serverPort,
            String walletLoc, OKVSecureString psd)
            throws OKVConnectionException {
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        this.walletLoc = walletLoc;
        this.psd = psd;
        // Construction already connects. A later open does nothing until this socket is closed.
        setupSSLConnection();
    }

    /**
     * Sets up an SSL connection to OKV.
     *
     * @throws OKVConnectionException if exception occurs during setting up the
     *             connection
     */
    private void setupSSLConnection() throws OKVConnectionException {
        logger.entering(CLASS_NAME, "setupSSLConnection");
        FileInputStream wks = null;
        FileInputStream wts = null;
        int pkiProviderLoc = 0;
        try {
            String os = System.getProperty(PLATFORM);
            // Provider position depends on the platform
            if (os != null && os.trim().startsWith(AIX_ENV)) {
                // The provider goes to position 2 on AIX and to 3 elsewhere. It is removed again
                // in the finally block, so it is registered only during setup.
                pkiProviderLoc = 2;
            } else {
                pkiProviderLoc = 3;
            }
            Security.insertProviderAt(new OraclePKIProvider(), pkiProviderLoc);

            String walletLocation = getWalletLocation();
            String walletType = getWalletType();
            char[] password = null;
            if (psd != null) {
                password = psd.secureCopy();
            }

            KeyStore ks = KeyStore.getInstance(walletType);
            // The same wallet file is read twice: once as the key store for the client credentials
            // and once as the trust store for checking the server.
            wks = new FileInputStream(walletLocation);
            ks.load(wks, password);
            logger.fine(
                    new StringBuilder("Successfully loaded the keyStore ").
                    append("from the inputstream.").toString());

            wts = new FileInputStream(walletLocation);
            KeyStore cks = KeyStore.getInstance(walletType);
            cks.load(wts, password);
            logger.fine(new StringBuilder("Successfully loaded the ").
                    append("trustStore from the inputstream.").toString());

            String kmfDefAlg = KeyManagerFactory.getDefaultAlgorithm();
            logger.fine(new StringBuilder(
                    "Key Manager Factory default algorithm: ").
                    append(kmfDefAlg).toString());
            // Any default other than SunX509 or PKIX is replaced by PKIX, so the factory lookup
            // always uses one of these two names.
            if (!kmfDefAlg.equals(ALG_SUNX509) && !kmfDefAlg.equals(ALG_PKIX)) {
                kmfDefAlg = ALG_PKIX;
                logger.fine(new StringBuilder("Successfully set PKIX".
                        concat(" as key manager factory algorithm.")).toString());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(kmfDefAlg);
            kmf.init(ks, password);
            logger.fine(new StringBuilder(
                    "Successfully obtained the instance of ").
                    append("KeyManagerFactory from the keyStore.").toString());

            String tmfDefAlg = KeyManagerFactory.getDefaultAlgorithm();
            logger.fine(new StringBuilder(
                    "Trust Manager Factory default algorithm: ").
                    append(tmfDefAlg).toString());
            if (!tmfDefAlg.equals(ALG_SUNX509) && !tmfDefAlg.equals(ALG_PKIX)) {
                tmfDefAlg = ALG_PKIX;
                logger.fine(new StringBuilder(
                        "Successfully set PKIX as trust manager ").
                        append("factory algorithm.").toString());
            }
            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(tmfDefAlg);
            tmf.init(cks);
            logger.fine(new StringBuilder(
                    "Successfully obtained the instance of ").
                    append("TrustManagerFactory from the keyStore.").toString());
            // Server certificate checks go through CustomX509TrustManager, which is built from the
            // factory above.
            TrustManager[] tms = new TrustManager[] {
                new CustomX509TrustManager(tmf)
            };

            SSLContext sslctx = SSLContext.getInstance(TLS_1_2);
            // A null random source makes the context use the default SecureRandom.
            sslctx.init(
                    kmf.getKeyManagers(),
                    tms,
                    null);

            logger.fine(new StringBuilder("Successfully initialized the SSL ").
                    append("context with keyStoreManager and ").
                    append("trustStoreManager.").toString());

            SSLSocketFactory sf = sslctx.getSocketFactory();
            logger.fine("Successfully obtained the SSLSocketFactory.");

            // This connects over TCP now. The TLS handshake waits until the first read, write or
            // getSession, so the protocol and cipher suites set next still apply to it.
            ssl_connection =
                    (SSLSocket) sf.createSocket(serverIP, serverPort);
            logger.fine(new StringBuilder(
                    "Successfully obtained the SSL socket from the "). append(
                    "SSLSocketFactory.").toString());

            ssl_connection.setEnabledProtocols(new String[] {TLS_1_2});
            // Only ECDHE suites with AES-GCM are enabled. A server that supports none of them
            // fails the handshake.
            ssl_connection.setEnabledCipherSuites(new String[] {
                    "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
                    "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
                    "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
                    "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
            });

            ssl_connection.setKeepAlive(true);
            logger.fine(new StringBuilder(
                    "Successfully set the enabled protocol as TLSv1.2, ").
                    append("enabled approved cipher suites ").
                    append("and set keepAlive as true.").toString());

            // Get input and output streams
            bos = new BufferedOutputStream(ssl_connection.getOutputStream());
            // Both streams are buffered, so send must flush. A read may return fewer bytes than
            // requested.
            bis = new BufferedInputStream(ssl_connection.getInputStream());
            logger.fine("Successfully obtained the input and output streams.");
        }  catch (Exception ex) {
            String msg = "Error connecting to key management server.";
            logger.log(OKVFatalLogLevel.FATAL, msg, ex);
            throw new OKVConnectionException(msg + "\n", ex);
        } finally {
            if (wks != null) {
                try {
                    wks.close();
                } catch (IOException e) {
                    logger.warning(
                            new StringBuilder("Unable to close the ").
                            append("inputstream for reading the wallet for ").
                            append("keystore initialization.").toString());
                }
            }
            if (wts != null) {
                try {
                    wts.close();
                } catch (IOException e) {
                    logger.warning(
                            new StringBuilder("Unable to close the ").
                            append("inputstream for reading the wallet for ").
                            append("truststore initialization.").toString());
                }
            }
            // Remove Provider that was used for establishing connection.
            Security.removeProvider(new OraclePKIProvider().getName());
        }
        logger.info("Connection to OKV Server successful...\n");
        logger.exiting(CLASS_NAME, "setupSSLConnection");
    }

    /**
     * Sends the bytes to the OKV server.
     *
     * @param bytes bytes to be sent to the server.
     * @throws IOException If any exception occurs while writing to the output
     *             stream.
     */
    @Override
    public void send(byte[] bytes) throws IOException {
        logger.entering(CLASS_NAME, "send");
        bos.write(bytes);
        logger.finer("Successfully wrote the bytes to the output stream");
        // The output is buffered. Without this flush the request could stay in memory and the
        // server would never reply.
        bos.flush();
        logger.finer("Successfully flushed the output stream");
        logger.exiting(CLASS_NAME, "send");
    }

    /**
     * Opens the connection to the OKV server.
     *
     * @throws IOException If any exception occurs during opening an SSLSocket
     *             initially.
     * @throws OKVConnectionException If any exception occurs during opening an
     *             okv connection.
     */
    @Override
    public void open() throws IOException, OKVConnectionException {
        logger.entering(CLASS_NAME, "open");
        // No need to open an already open connection
        if (null == ssl_connection || ssl_connection.isClosed()) {
            // Each reopen builds a new SSL context and socket and reads the wallet again.
            logger.info("Opening connection to OKV Server...\n");
            setupSSLConnection();
        }
        logger.exiting(CLASS_NAME, "open");
    }

    /**
     * Checks if the connection to the OKV server is open and returns the
     * status.
     *
     * @return True if connection is closed else false
     */
    @Override
    public boolean isClosed() {
        logger.entering(CLASS_NAME, "isClosed");
        boolean connCls = false;
        if (ssl_connection == null || ssl_connection.isClosed()) {
            connCls = true;
            logger.exiting(CLASS_NAME, "isClosed: ".concat("Connection is closed."));
        } else {
            connCls = false;
            logger.exiting(CLASS_NAME, "isClosed: ".concat("Connection is open."));
        }
        return connCls;
    }

    /**
     * Closes the connection to the OKV server.
     *
     * @throws IOException If any IO exception occurs during closing the
     *             connection.
     */
    @Override
    public void close() throws IOException {
        logger.entering(CLASS_NAME, "close");
        // Closing the socket also closes its streams. A later open creates new ones.
        if (!ssl_connection.isClosed()) {
            ssl_connection.close();
            logger.info("Connection to OKV Server closed...\n");
        }
        logger.exiting(CLASS_NAME, "close");
    }

    /**
     * Reads the bytes from the input stream.
     *
     * @param bytes Array to read the bytes value into
     * @param offset Position in the array at which to start storing
     * @param len Length of the bytes to read
     * @return The number of bytes were read.
     */
    @Override
    public int recv(byte[] bytes, int offset, int len) {
        logger.entering(CLASS_NAME, "recv");
        int bytesRead = 0;
        try {
            // Returns -1 at end of stream. On IOException the count stays 0. OKVConnection.recv
            // stops reading on either value.
            bytesRead = bis.read(bytes, offset, len);
        } catch (IOException e) {
            logger.severe(
                    "Obtained IOException while reading from the input stream.");
        }
        logger.exiting(CLASS_NAME, "recv");
        return bytesRead;
    }

    /**
     * Gets the wallet location corresponding to the wallet type.
     *
     * @return The wallet location.
     * @throws OKVConfigurationException if the wallet location is not set in
     *             the configuration file.
     */
    private String getWalletLocation() throws OKVConfigurationException {
        logger.entering(CLASS_NAME, "getWalletLocation");
        String walletDir = walletLoc;

        if (walletDir != null) {
            walletDir = walletDir.trim();
        }

        // A path made only of whitespace counts as missing.
        if (walletDir == null || walletDir.isEmpty()) {
            String msg = " wallet location has not been set in the".
                    concat(" configuration file.");
            logger.severe(msg);
            throw new OKVConfigurationException(msg);
        }

        if (psd != null) {
            logger.fine("Using the PKCS12 wallet location.");
            logger.exiting(CLASS_NAME, "getWalletLocation");
            // Joins the directory and the file name, e.g. "/w" becomes "/w/ewallet.p12" where the
            // separator is '/'.
            return walletDir + File.separator + OKV_PKCS12_WALLET;
        }
        logger.fine("Using the SSO wallet location.");
        logger.exiting(CLASS_NAME, "getWalletLocation");
        return walletDir + File.separator + OKV_SSO_WALLET;
    }

    /**
     * Gets the wallet type.
     *
     * @return The wallet type.
     */
    private String getWalletType() {
        logger.entering(CLASS_NAME, "getWalletType");
        if (psd != null) {
            logger.fine("Using the PKCS12 wallet type.");
            logger.exiting(CLASS_NAME, "getWalletType");
            return OKV_PKCS12;
        }
        logger.fine("Using the SSO wallet type.");
        logger.exiting(CLASS_NAME, "getWalletType");
        return OKV_SSO;
    }

    /**
     * Gets the CA (trust point) certificate from the SSL connection from which
     * the service certificate has been used.
     * @param userCertIssuerDN Issuer DN of the user certificate, matched
     *          against the subject DN of the local certificates.
     * @return The byte array of the CA (trust point) certificate.
     */
    public byte[] getCACertFromSSLConnection(String userCertIssuerDN) {
        logger.entering(CLASS_NAME, "getCACertFromSSLConnection");
        byte[] certBytes = null;
        try {
            if (ssl_connection != null) {
                // getSession performs the handshake if it has not happened yet. The local
                // certificates are the chain this client sent.
                X509Certificate[] certs = (X509Certificate[]) ssl_connection.
                        getSession().getLocalCertificates();
                for (X509Certificate cert : certs) {
                    String certSubjectDN = cert.getSubjectDN().toString();
                    // The trimmed subject DN is compared case-insensitively with the issuer DN.
                    // The first match wins. The result is null if nothing matches or encoding
                    // fails.
                    if ((certSubjectDN != null) && (certSubjectDN.trim().
                            equalsIgnoreCase(userCertIssuerDN))) {
                        logger.fine("Got the required CA certificate " +
                                "from SSL connection.");
                        certBytes = cert.getEncoded();
                        break;
                    }
                }
            }
        } catch (CertificateEncodingException e) {
            logger.severe(e.getLocalizedMessage());
        }
        logger.exiting(CLASS_NAME, "getCACertFromSSLConnection");
        return certBytes;
    }
}
