package oracle.okv.kmip;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.logging.Logger;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks the key management server's certificate chain through the X509 trust manager of the
 * factory it is made from, that is against the trusted certificates of the wallet.
 */
public class CustomX509TrustManager implements X509TrustManager {
    static final String CLASS_NAME = CustomX509TrustManager.class.getName();
    static final Logger logger = Logger.getLogger(CLASS_NAME);

    private X509TrustManager trustManager;

    /**
     * @param tmf an initialized trust manager factory
     */
    public CustomX509TrustManager(TrustManagerFactory tmf) {
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                trustManager = (X509TrustManager) tm;
                break;
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        logger.entering(CLASS_NAME, "checkClientTrusted");
        trustManager.checkClientTrusted(chain, authType);
        logger.exiting(CLASS_NAME, "checkClientTrusted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        logger.entering(CLASS_NAME, "checkServerTrusted");
        trustManager.checkServerTrusted(chain, authType);
        logger.exiting(CLASS_NAME, "checkServerTrusted");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
