package oracle.okv.service;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import kmipserver.KmipServer;
import kmipserver.WalletMaker;

import org.junit.Rule;

/**
 * Base class of the service tests: names each test in the log as it starts, and gives the tests
 * that talk to a server the stand-in KMIP server (kmipserver.KmipServer). The stand-in is started
 * on first use, once per test JVM, on a free port of 127.0.0.1, with wallets made fresh in a
 * temporary folder next to an okvclient.ora that points to it; both go when the JVM ends.
 */
public abstract class OKVServiceBaseTest {

    static final Logger logger = Logger.getLogger(OKVServiceBaseTest.class.getName());

    /** Password of the test wallets (ewallet.p12). */
    protected static final String WALLET_PASSWORD = WalletMaker.DEFAULT_PASSWORD;

    private static KmipServer server;
    private static File walletDir;
    private static File configFile;

    @Rule
    public final OKVServiceBaseTestWatcher watcher = new OKVServiceBaseTestWatcher(this);

    /**
     * Starts the stand-in server on first use.
     *
     * @return the running stand-in server
     * @throws Exception if the wallets can't be made or the server can't start
     */
    protected static synchronized KmipServer standIn() throws Exception {
        if (server == null) {
            final File dir = Files.createTempDirectory("okv-standin").toFile();
            walletDir = new File(dir, "wallet");
            WalletMaker.make(walletDir, WALLET_PASSWORD.toCharArray());
            server = new KmipServer(walletDir, WALLET_PASSWORD.toCharArray(), 0);
            configFile = new File(dir, "okvclient.ora");
            writeClientConfig(configFile, "127.0.0.1:" + server.getPort(), walletDir);
            logger.info("Stand-in KMIP server on port " + server.getPort() + ", wallets in "
                    + walletDir);
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    try {
                        server.close();
                    } catch (IOException e) {
                        // the JVM is ending
                    }
                    delete(dir);
                }
            });
        }
        return server;
    }

    /**
     * @return the stand-in's wallet folder (ewallet.p12, cwallet.sso, ...)
     * @throws Exception if the stand-in can't start
     */
    protected static File walletDir() throws Exception {
        standIn();
        return walletDir;
    }

    /**
     * @return the path of an okvclient.ora that points to the stand-in and its wallets
     * @throws Exception if the stand-in can't start
     */
    protected static String configFile() throws Exception {
        standIn();
        return configFile.getPath();
    }

    /**
     * @return a service made from configFile() with the PKCS12 wallet and its password
     * @throws Exception if the stand-in can't start or the service can't be made
     */
    protected static OKVService newService() throws Exception {
        return OKVService.okvEnvSetConfig(configFile(), WALLET_PASSWORD.toCharArray());
    }

    /**
     * Writes an okvclient.ora.
     *
     * @param file the file to write; its folder is made if absent
     * @param serverValue the SERVER value, such as 127.0.0.1:5696
     * @param wallets the SSL_WALLET_LOC folder
     * @throws IOException if it can't be written
     */
    protected static void writeClientConfig(File file, String serverValue, File wallets)
            throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot make " + parent);
        }
        Writer w = new OutputStreamWriter(Files.newOutputStream(file.toPath()),
                StandardCharsets.UTF_8);
        try {
            w.write("SERVER=" + serverValue + "\n");
            w.write("SSL_WALLET_LOC=" + wallets.getAbsolutePath() + "\n");
            w.write("SERVER_POLL_TIMEOUT=3000\n");
        } finally {
            w.close();
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
