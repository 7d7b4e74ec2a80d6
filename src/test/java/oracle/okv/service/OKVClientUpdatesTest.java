/*
 * Builds a vendor extension holding a scan list update of four nodes with affinity counts, plus a
 * configuration parameter update. It round-trips the extension through binary TTLV and applies it
 * with OKVClientUpdates to an OKVEnv loaded from a freshly written temporary configuration file.
 * The @Before method runs before each test, so both tests start from the same file and the same
 * applied updates. They check the shared config field in memory and the configFile contents on
 * disk.
 */
package oracle.okv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests applying the scan list and configuration parameter updates of a
 * vendor extension to the client configuration and its file.
 */
public class OKVClientUpdatesTest extends OKVServiceBaseTest {

    /**
     * JUnit makes a new temporary folder for each test and deletes it afterwards; it holds both
     * the configuration file and the wallet folder.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Path of the configuration file written in setup; OKVEnv reads it and the update rewrites it
     * in place.
     */
    private String configFile;

    /**
     * An existing folder is needed for SSL_WALLET_LOC; the expected file lines repeat this path
     * verbatim.
     */
    private String wallets;

    /**
     * Client configuration as it stands after the updates were applied.
     */
    private OKVClientConfig config;

    @Before
    public void applyUpdates() throws Exception {
        wallets = tmp.newFolder("ssl").getPath();
        // Starting state: two primaries, one standby and a poll timeout of 30. The comment line
        // and key order matter, because the rewritten file is expected to keep them and append new
        // keys at the end.
        configFile = OKVClientConfigTest.writeConfig(tmp,
                "# endpoint configuration",
                "SERVER=10.0.0.1:5696,10.0.0.2:5696",
                "STANDBY_SERVER=10.0.2.1:5696",
                "SSL_WALLET_LOC=" + wallets,
                "SERVER_POLL_TIMEOUT=30",
                "CONF_ID=conf1");
        OKVEnv env = new OKVEnv(configFile);

        OKVTTLV ext = OKVTTLV.createTTLVStruct(OKVTag.VENDOR_EXTENSION);
        OKVTTLV scan = OKVTTLV.createTTLVStructinStruct(OKVTag.OKV_EP_SCAN_UPDATE_ST, ext);
        // The scan list lists every node, with one DN and the states PRIMARY, READ_SERVER and
        // STANDBY; the old SERVER and STANDBY_SERVER entries are expected to disappear.
        addNode(scan, "10.1.0.1:5696", "CN=node1,O=okv,C=US", "PRIMARY");
        addNode(scan, "10.1.0.2:5696", null, "PRIMARY");
        addNode(scan, "10.1.1.1:5696", null, "READ_SERVER");
        addNode(scan, "10.1.2.1:5696", null, "STANDBY");
        OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_SCAN_AF_RW, 1, scan);
        OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_SCAN_AF_RO, 0, scan);
        OKVTTLV params = OKVTTLV.createTTLVStructinStruct(OKVTag.OKV_EP_CONFIG_PARAMS_ST, ext);
        // A parameter travels as one "NAME=value" string; here it raises the poll timeout from 30
        // to 120.
        OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_CONFIG_PARAM, "SERVER_POLL_TIMEOUT=120", params);

        // Decoded from binary, as the extension arrives in a response.
        OKVTTLV received = new OKVTTLV();
        // The updates then read children of a parsed tree rather than the objects built above,
        // which exercises decoding as well.
        received.parseBinaryToTTLV(ext.printTTLVtoBinary());

        OKVClientUpdates updates = new OKVClientUpdates();
        updates.setScanListUpd(received.okvTTLVGetFirstChildByTag(OKVTag.OKV_EP_SCAN_UPDATE_ST));
        updates.setConfigParamsUpd(received.okvTTLVGetFirstChildByTag(OKVTag.OKV_EP_CONFIG_PARAMS_ST));
        // Both updates are set before this single call, which applies them to the environment.
        updates.updateEndpointConfiguration(env);
        config = env.getClientConfig();
    }

    /**
     * Appends one node structure to the scan list; the DN tag is left out entirely when dn is
     * null, as for nodes without one.
     */
    private static void addNode(OKVTTLV scan, String ipPort, String dn, String state) {
        OKVTTLV node = OKVTTLV.createTTLVStructinStruct(OKVTag.OKV_EP_SCAN_NODE_INFO_ST, scan);
        OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_SCAN_NODE_IPPORT, ipPort, node);
        if (dn != null) {
            OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_SCAN_NODE_DN, dn, node);
        }
        OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_SCAN_NODE_STATE, state, node);
    }

    @Test
    public void replacesServerListsAndAppliesParameter() {
        // The expected format is "ip:port/DN@STATE", with the DN part present only for the node
        // that carried one.
        assertEquals("10.1.0.1:5696/CN=node1,O=okv,C=US@PRIMARY",
                OKVClientConfigTest.servers(config.getLocalPrimaryServers()));
        assertEquals("10.1.0.2:5696@PRIMARY",
                OKVClientConfigTest.servers(config.getRemotePrimaryServers()));
        assertEquals("", OKVClientConfigTest.servers(config.getLocalReadServers()));
        assertEquals("10.1.1.1:5696@READ_SERVER",
                OKVClientConfigTest.servers(config.getRemoteReadServers()));
        assertEquals("10.1.2.1:5696@STANDBY",
                OKVClientConfigTest.servers(config.getStandbyServers()));
        assertEquals(120f, config.getServerPollTimeout(), 0f);
    }

    @Test
    public void writesUpdatesBackToConfigFile() throws Exception {
        // SERVER joins local and remote primaries, local first, each with its DN after a slash.
        // READ_SERVER and both NUM_AFFINITY lines are appended after the existing lines, and the
        // timeout is written as a float, so "120" becomes "120.0".
        assertEquals(Arrays.asList(
                "# endpoint configuration",
                "SERVER=10.1.0.1:5696/CN=node1,O=okv,C=US,10.1.0.2:5696",
                "STANDBY_SERVER=10.1.2.1:5696",
                "SSL_WALLET_LOC=" + wallets,
                "SERVER_POLL_TIMEOUT=120.0",
                "CONF_ID=conf1",
                "READ_SERVER=10.1.1.1:5696",
                "NUM_AFFINITY_RW_NODES=1",
                "NUM_AFFINITY_RO_NODES=0"),
                Files.readAllLines(Paths.get(configFile), StandardCharsets.UTF_8));
        // The updated-parameter mask bit for the server list reads false once the updates have
        // been applied and written.
        assertFalse(config.getUpdatedParamMaskBit(OKVClientConfig.OKV_SERVER_PARAM));
    }
}
