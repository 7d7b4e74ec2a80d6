package kmipserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import oracle.security.pki.OraclePKIProvider;

/**
 * STAND-IN part: makes the test wallets for the stand-in KMIP server and the client library, as
 * the real key vault server would hand them out. With the JDK's keytool (run as a process, since
 * the JDK's internal certificate classes are not reachable at release 8) it makes, all RSA 2048:
 * <ul>
 * <li>a CA (ca.p12, and its certificate ca.crt);</li>
 * <li>the server's key and certificate signed by the CA, with the CA as a trusted entry
 * (server.p12);</li>
 * <li>the client's key and certificate signed by the CA, with the CA as a trusted entry, in
 * ewallet.p12 (PKCS12, with the password) and cwallet.sso (the "SSO" key store type of
 * OraclePKIProvider, opened without a password).</li>
 * </ul>
 * Every store uses the same password. The folder must not be committed: use target/ or a
 * temporary folder.
 */
public final class WalletMaker {
    public static final String CLASS_NAME = WalletMaker.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    public static final String CLIENT_PKCS12 = "ewallet.p12";
    public static final String CLIENT_SSO = "cwallet.sso";
    public static final String SERVER_KEYSTORE = "server.p12";
    public static final String CA_KEYSTORE = "ca.p12";
    public static final String CA_CERT = "ca.crt";
    public static final String CA_ALIAS = "ca";

    /** The password the server's main uses for the wallets it makes. */
    public static final String DEFAULT_PASSWORD = "StandIn_Wallet1";

    private WalletMaker() {
    }

    /**
     * @param dir the wallet folder
     * @return true if the folder holds every file make writes
     */
    public static boolean exists(File dir) {
        for (String name : new String[] {CLIENT_PKCS12, CLIENT_SSO, SERVER_KEYSTORE, CA_CERT}) {
            if (!new File(dir, name).isFile()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes fresh wallets in the folder, replacing any there.
     *
     * @param dir the wallet folder, made if absent
     * @param password the password of every store
     * @throws IOException if keytool fails or a file can't be written
     * @throws GeneralSecurityException if the SSO wallet can't be made
     */
    public static void make(File dir, char[] password) throws IOException, GeneralSecurityException {
        logger.entering(CLASS_NAME, "make: dir=" + dir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot make " + dir);
        }
        for (String name : new String[] {CLIENT_PKCS12, CLIENT_SSO, SERVER_KEYSTORE, CA_KEYSTORE,
                CA_CERT}) {
            new File(dir, name).delete();
        }
        String pw = new String(password);

        keytool(dir, "-genkeypair", "-alias", CA_ALIAS, "-dname", "CN=Stand-in KMIP CA",
                "-ext", "bc:c", "-keystore", CA_KEYSTORE, "-storepass", pw, "-keypass", pw);
        keytool(dir, "-exportcert", "-rfc", "-alias", CA_ALIAS, "-file", CA_CERT,
                "-keystore", CA_KEYSTORE, "-storepass", pw);
        signedEntry(dir, pw, SERVER_KEYSTORE, "server", "san=ip:127.0.0.1,dns:localhost");
        signedEntry(dir, pw, CLIENT_PKCS12, "client", null);

        // cwallet.sso: the entries of ewallet.p12 in an SSO key store.
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(dir, CLIENT_PKCS12));
        try {
            p12.load(in, password);
        } finally {
            in.close();
        }
        KeyStore sso = KeyStore.getInstance("SSO", new OraclePKIProvider());
        sso.load(null, null);
        for (String alias : Collections.list(p12.aliases())) {
            if (p12.isKeyEntry(alias)) {
                sso.setKeyEntry(alias, p12.getKey(alias, password), null,
                        p12.getCertificateChain(alias));
            } else {
                sso.setCertificateEntry(alias, p12.getCertificate(alias));
            }
        }
        OutputStream out = new FileOutputStream(new File(dir, CLIENT_SSO));
        try {
            sso.store(out, null);
        } finally {
            out.close();
        }
        logger.exiting(CLASS_NAME, "make");
    }

    /**
     * Makes a key in the store, has the CA sign its certificate and puts the CA in as trusted.
     */
    static void signedEntry(File dir, String pw, String store, String alias, String ext)
            throws IOException {
        String csr = alias + ".csr";
        String crt = alias + ".crt";
        keytool(dir, "-genkeypair", "-alias", alias, "-dname", "CN=Stand-in KMIP " + alias,
                "-keystore", store, "-storepass", pw, "-keypass", pw);
        keytool(dir, "-certreq", "-alias", alias, "-file", csr, "-keystore", store,
                "-storepass", pw);
        List<String> gencert = new ArrayList<String>(Arrays.asList("-gencert", "-rfc",
                "-alias", CA_ALIAS, "-infile", csr, "-outfile", crt, "-validity", "3650",
                "-keystore", CA_KEYSTORE, "-storepass", pw));
        if (ext != null) {
            gencert.add("-ext");
            gencert.add(ext);
        }
        keytool(dir, gencert.toArray(new String[0]));
        keytool(dir, "-importcert", "-noprompt", "-alias", CA_ALIAS, "-file", CA_CERT,
                "-keystore", store, "-storepass", pw);
        keytool(dir, "-importcert", "-alias", alias, "-file", crt, "-keystore", store,
                "-storepass", pw);
        new File(dir, csr).delete();
        new File(dir, crt).delete();
    }

    /**
     * Runs the JDK's keytool in the folder; RSA 2048, PKCS12 and a ten-year validity are added to
     * a -genkeypair.
     */
    private static void keytool(File dir, String... args) throws IOException {
        logger.entering(CLASS_NAME, "keytool: " + args[0]);
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator
                + "keytool");
        cmd.addAll(Arrays.asList(args));
        if ("-genkeypair".equals(args[0])) {
            cmd.addAll(Arrays.asList("-keyalg", "RSA", "-keysize", "2048", "-sigalg",
                    "SHA256withRSA", "-storetype", "PKCS12", "-validity", "3650"));
        }
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            output.write(buf, 0, n);
        }
        int rc;
        try {
            rc = p.waitFor();
        } catch (InterruptedException e) {
            p.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while running keytool", e);
        }
        if (rc != 0) {
            throw new IOException("keytool " + args[0] + " failed (" + rc + "): " + output);
        }
        logger.exiting(CLASS_NAME, "keytool");
    }
}
