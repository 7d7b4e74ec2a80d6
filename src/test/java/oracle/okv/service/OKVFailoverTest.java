package oracle.okv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kmipserver.EndpointUpdate;
import kmipserver.KmipException;
import kmipserver.KmipServer;
import oracle.okv.exception.OKVConnectionException;
import oracle.okv.exception.OKVItemNotFoundException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVQueryOperation;
import oracle.security.pki.OraclePKIProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests failing over between stand-in servers and the endpoint updates a server pushes.
 */
public class OKVFailoverTest extends OKVServiceBaseTest {

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    private final List<Closeable> servers = new ArrayList<Closeable>();

    @After
    public void closeServers() throws Exception {
        for (Closeable s : servers) {
            s.close();
        }
    }

    /** Starts a stand-in of its own on the wallets given. */
    private KmipServer start(File wallets) throws Exception {
        KmipServer s = new KmipServer(wallets, WALLET_PASSWORD.toCharArray(), 0);
        servers.add(s);
        return s;
    }

    private static String at(KmipServer s) {
        return "127.0.0.1:" + s.getPort();
    }

    /** A port of 127.0.0.1 where nothing listens. */
    private static String deadAddress() throws Exception {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        s.close();
        return "127.0.0.1:" + s.getLocalPort();
    }

    /** Writes okvclient.ora with the lines and the wallet, and makes a service from it. */
    private OKVService service(File wallets, String... lines) throws Exception {
        File file = tmp.newFile();
        List<String> all = new ArrayList<String>(Arrays.asList(lines));
        all.add("SSL_WALLET_LOC=" + wallets.getAbsolutePath());
        all.add("SERVER_POLL_TIMEOUT=3000");
        Files.write(file.toPath(), all, StandardCharsets.UTF_8);
        return OKVService.okvEnvSetConfig(file.getPath(), WALLET_PASSWORD.toCharArray());
    }

    private static String newKey(OKVService service) throws Exception {
        return service.okvCreateKey(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES, 128, 0, null, null)
                .getUid();
    }

    private static boolean holds(KmipServer s, String uid) {
        try {
            s.getStore().get(uid);
            return true;
        } catch (KmipException e) {
            return false;
        }
    }

    private static String configText(OKVService service) throws Exception {
        return new String(Files.readAllBytes(new File(
                service.getOKVEnv().getClientConfig().getConfigFile()).toPath()),
                StandardCharsets.UTF_8);
    }

    /**
     * Nothing listens on the first server listed and the second takes the connection but
     * drops it; the call goes through the third.
     */
    @Test
    public void failsOverPastServersDown() throws Exception {
        ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        servers.add(dropping);
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    dropping.accept().close();
                }
            } catch (IOException e) {
                // closed after the test
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        KmipServer up = start(walletDir());
        OKVService service = service(walletDir(), "SERVER=" + deadAddress()
                + ",127.0.0.1:" + dropping.getLocalPort() + "," + at(up));
        assertTrue(holds(up, newKey(service)));
    }

    /** The first server listed is in restricted mode; the call goes through the next. */
    @Test
    public void failsOverPastRestrictedServer() throws Exception {
        KmipServer restricted = start(walletDir());
        restricted.setRestricted(true);
        KmipServer up = start(walletDir());
        OKVService service = service(walletDir(),
                "SERVER=" + at(restricted) + "," + at(up));
        String uid = newKey(service);
        assertTrue(holds(up, uid));
        assertEquals(uid, service.okvGetKey(uid).getUid());
    }

    /**
     * After three error replies the first server turns restricted and the call still goes
     * through the second; when the second stops, the skipped first server is tried again.
     */
    @Test
    public void failsOverAfterErrorReplies() throws Exception {
        KmipServer first = start(walletDir());
        KmipServer second = start(walletDir());
        OKVService service = service(walletDir(), "SERVER=" + at(first) + "," + at(second));
        for (int i = 0; i < 3; i++) {
            assertThrows(OKVItemNotFoundException.class, () -> service.okvGetKey("none"));
        }
        first.setRestricted(true);
        assertTrue(holds(second, newKey(service)));
        first.setRestricted(false);
        second.close();
        assertTrue(holds(first, newKey(service)));
    }

    /** Once every server was in restricted mode, the same service reaches them when back. */
    @Test
    public void recoversAfterEveryServerRestricted() throws Exception {
        KmipServer first = start(walletDir());
        KmipServer second = start(walletDir());
        first.setRestricted(true);
        second.setRestricted(true);
        OKVService service = service(walletDir(), "SERVER=" + at(first) + "," + at(second));
        assertThrows(OKVConnectionException.class, () -> newKey(service));
        first.setRestricted(false);
        second.setRestricted(false);
        assertTrue(holds(first, newKey(service)));
    }

    /**
     * With every server down, each call gives up after two rounds over the list, also one
     * through okvOpsExecuteOp, which sets up no connection before the transporter.
     */
    @Test
    public void allServersDownEndsAfterTwoRounds() throws Exception {
        String list = "SERVER=" + deadAddress() + "," + deadAddress();
        OKVService service = service(walletDir(), list);
        for (int call = 0; call < 2; call++) {
            assertThrows(OKVConnectionException.class, () -> newKey(service));
            assertEquals(4, service.getOKVEnv().getConnCtx().getNumConnsTried());
        }
        try {
            service(walletDir(), list).okvOpsExecuteOp(new OKVQueryOperation(
                    Arrays.asList(OKVTagEnum.QUERY_FUNCTION_QUERY_OPERATIONS)));
            fail("no server is up");
        } catch (OKVConnectionException e) {
            // expected
        }
    }

    /** A scan that starts at the end of the server list finds no server. */
    @Test
    public void scanFromEndOfListFindsNoServer() throws Exception {
        OKVService service = service(walletDir(), "SERVER=" + deadAddress());
        OKVConnCtx ctx = new OKVConnCtx(service.getOKVEnv(), true, true, 1);
        ctx.clientConnFindServer(null, null, 3000f, true);
        assertNull(ctx.getKmipConnection());
    }

    /** A write goes to the primary though a local read server comes first for reads. */
    @Test
    public void writeGoesToPrimaryBeforeReadServer() throws Exception {
        KmipServer read = start(walletDir());
        KmipServer primary = start(walletDir());
        OKVService service = service(walletDir(), "READ_SERVER=" + at(read),
                "NUM_AFFINITY_RO_NODES=1", "SERVER=" + at(primary));
        String uid = newKey(service);
        assertTrue(holds(primary, uid));
        assertFalse(holds(read, uid));
    }

    /** A scan list update naming a second server moves the next call there, and the file. */
    @Test
    public void scanListUpdateMovesToNewServer() throws Exception {
        KmipServer first = start(walletDir());
        KmipServer second = start(walletDir());
        OKVService service = service(walletDir(), "SERVER=" + at(first));
        first.setEndpointUpdate(EndpointUpdate.messageExtension(
                EndpointUpdate.scanList(1, 0, at(second) + "@PRIMARY")));
        assertTrue(holds(first, newKey(service)));
        assertTrue(holds(second, newKey(service)));
        assertTrue(configText(service).contains("SERVER=" + at(second) + "\n"));
    }

    /** A configuration parameter update changes the configuration and its file. */
    @Test
    public void configParamUpdateChangesConfig() throws Exception {
        KmipServer s = start(walletDir());
        OKVService service = service(walletDir(), "SERVER=" + at(s));
        s.setEndpointUpdate(EndpointUpdate.messageExtension(
                EndpointUpdate.configParams("SERVER_POLL_TIMEOUT=1500")));
        newKey(service);
        assertEquals(1500f, service.getOKVEnv().getClientConfig().getServerPollTimeout(), 0f);
        assertTrue(configText(service).contains("SERVER_POLL_TIMEOUT=1500.0\n"));
    }

    /**
     * After a certificate rotation the wallet the service opens (ewallet.p12 with the
     * password, cwallet.sso without) holds the new certificate, and the next call connects with it.
     */
    @Test
    public void certRotationRenewsWalletCertificate() throws Exception {
        File wallets = tmp.newFolder();
        for (File f : walletDir().listFiles()) {
            Files.copy(f.toPath(), new File(wallets, f.getName()).toPath());
        }
        KmipServer s = start(wallets);
        OKVService p12 = service(wallets, "SERVER=" + at(s));
        OKVService sso = OKVService.okvEnvSetConfig(p12.getOKVEnv().getConnConfigFile());
        X509Certificate before = clientCert(wallets, "ewallet.p12", KeyStore.getInstance("PKCS12"));
        OKVTTLV rotation = EndpointUpdate.messageExtension(
                EndpointUpdate.certRotation(wallets, WALLET_PASSWORD.toCharArray()));
        s.setEndpointUpdate(rotation);
        String uid = newKey(p12);
        s.setEndpointUpdate(rotation);
        newKey(sso);

        X509Certificate after = clientCert(wallets, "ewallet.p12", KeyStore.getInstance("PKCS12"));
        assertNotEquals(before, after);
        assertEquals(after, clientCert(wallets, "cwallet.sso",
                KeyStore.getInstance("SSO", new OraclePKIProvider())));
        p12.okvGetKey(uid);
        assertEquals(after, s.getLastClientCertificate());
    }

    private static X509Certificate clientCert(File wallets, String file, KeyStore ks)
            throws Exception {
        InputStream in = new FileInputStream(new File(wallets, file));
        try {
            ks.load(in, WALLET_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        for (String alias : Collections.list(ks.aliases())) {
            if (ks.isKeyEntry(alias)) {
                return (X509Certificate) ks.getCertificate(alias);
            }
        }
        return null;
    }
}
