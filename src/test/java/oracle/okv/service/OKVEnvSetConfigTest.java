package oracle.okv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import kmipserver.WalletMaker;
import oracle.okv.exception.OKVConfigurationException;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVUidResponse;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests making an OKVService from a configuration file, from OKV_HOME, and with either wallet,
 * each followed by a call that reaches the stand-in server.
 */
public class OKVEnvSetConfigTest extends OKVServiceBaseTest {

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    private File okvHomeConfig;

    @After
    public void removeOkvHomeConfig() {
        if (okvHomeConfig != null) {
            okvHomeConfig.delete();
        }
    }

    /**
     * Creates a key and checks that the stand-in now holds it.
     */
    private static void assertReachesServer(OKVService service) throws Exception {
        OKVUidResponse response = service.okvCreateKey(
                OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES, 128, 0, null, null);
        assertEquals(OKVTagEnum.RESULT_STATUS_SUCCESS.getEnum(), response.getResultStatus());
        assertNotNull(standIn().getStore().get(response.getUid()));
    }

    /**
     * @return a wallet folder holding only the named file of the stand-in's wallets
     */
    private File walletWithOnly(String name) throws Exception {
        File dir = tmp.newFolder();
        Files.copy(new File(walletDir(), name).toPath(), new File(dir, name).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return dir;
    }

    /** A configuration file and a password. */
    @Test
    public void configFileAndPassword() throws Exception {
        assertReachesServer(OKVService.okvEnvSetConfig(configFile(),
                WALLET_PASSWORD.toCharArray()));
    }

    /** A SERVER value without a port is refused. */
    @Test(expected = OKVConfigurationException.class)
    public void malformedServer() throws Exception {
        File conf = tmp.newFile("okvclient.ora");
        writeClientConfig(conf, "127.0.0.1", walletDir());
        OKVService.okvEnvSetConfig(conf.getPath(), WALLET_PASSWORD.toCharArray());
    }

    private void writeOkvHomeConfig() throws Exception {
        String home = System.getenv("OKV_HOME");
        if (home == null) {
            fail("OKV_HOME is not set; the pom's surefire configuration sets it");
        }
        okvHomeConfig = new File(new File(home, "conf"), "okvclient.ora");
        writeClientConfig(okvHomeConfig, "127.0.0.1:" + standIn().getPort(), walletDir());
    }

    /** The okvclient.ora found under OKV_HOME/conf, SSO wallet. */
    @Test
    public void okvHomeWithoutPassword() throws Exception {
        writeOkvHomeConfig();
        assertReachesServer(OKVService.okvEnvSetConfig());
    }

    /** The okvclient.ora found under OKV_HOME/conf, PKCS12 wallet and password. */
    @Test
    public void okvHomeWithPassword() throws Exception {
        writeOkvHomeConfig();
        assertReachesServer(OKVService.okvEnvSetConfig(WALLET_PASSWORD.toCharArray()));
    }

    /**
     * A wallet folder holding only ewallet.p12 is opened with the password, one holding only
     * cwallet.sso without.
     */
    @Test
    public void eachWalletAlone() throws Exception {
        File p12 = tmp.newFile("p12.ora");
        writeClientConfig(p12, "127.0.0.1:" + standIn().getPort(),
                walletWithOnly(WalletMaker.CLIENT_PKCS12));
        assertReachesServer(OKVService.okvEnvSetConfig(p12.getPath(),
                WALLET_PASSWORD.toCharArray()));
        File sso = tmp.newFile("sso.ora");
        writeClientConfig(sso, "127.0.0.1:" + standIn().getPort(),
                walletWithOnly(WalletMaker.CLIENT_SSO));
        assertReachesServer(OKVService.okvEnvSetConfig(sso.getPath()));
    }
}
