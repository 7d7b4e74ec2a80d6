/*
 * Each test writes okvclient.ora lines into a temporary folder with writeConfig and parses that
 * file with OKVClientConfig.parseClientConfigFile. servers renders a server list as one string, so
 * one assertion checks host, port, DN, state and order together. The tests cover how a DN with
 * commas inside SERVER is parsed and how the affinity counts divide SERVER and READ_SERVER entries
 * into local and remote lists.
 */
package oracle.okv.service;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import oracle.okv.exception.OKVConfigurationException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests parsing of the server lists of the OKV client configuration file.
 */
public class OKVClientConfigTest extends OKVServiceBaseTest {

    /**
     * JUnit gives each test a new folder and deletes it afterwards. newFile throws if the file
     * already exists, so writeConfig can run only once per test.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the lines as okvclient.ora into the temporary folder.
     */
    static String writeConfig(TemporaryFolder folder, String... lines)
            throws IOException {
        File file = folder.newFile("okvclient.ora");
        // Each argument becomes one line of the file, written as UTF-8.
        Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        return file.getPath();
    }

    /**
     * Formats servers as "host:port[/DN]@STATE" separated by spaces.
     */
    static String servers(List<OKVClientServerInfo> servers) {
        StringBuilder sb = new StringBuilder();
        for (OKVClientServerInfo server : servers) {
            // The separator goes only between entries, so an empty list yields "". A null DN adds
            // no "/" part.
            sb.append(sb.length() > 0 ? " " : "")
              .append(server.getHostname()).append(":").append(server.getPort())
              .append(server.getServerDn() == null ? "" : "/" + server.getServerDn())
              .append("@").append(server.getState());
        }
        return sb.toString();
    }

    @Test
    public void splitsServerListsByAffinity() throws Exception {
        // The DN's commas, including the ones followed by spaces, stay part of the first server,
        // so SERVER names three servers. NUM_AFFINITY_RW_NODES=1 makes only the first a local
        // primary, and NUM_AFFINITY_RO_NODES=2 makes both read servers local.
        OKVClientConfig config = OKVClientConfig.parseClientConfigFile(writeConfig(tmp,
                "SERVER=10.0.0.1:5696/CN=node1, O=okv, C=US,10.0.0.2:5696,10.0.0.3:5697",
                "READ_SERVER=10.0.1.1:5696,10.0.1.2:5696",
                "STANDBY_SERVER=10.0.2.1:5696",
                "NUM_AFFINITY_RW_NODES=1",
                "NUM_AFFINITY_RO_NODES=2"));

        // The parsed DN comes back with the spaces after its commas removed.
        assertEquals("10.0.0.1:5696/CN=node1,O=okv,C=US@PRIMARY",
                servers(config.getLocalPrimaryServers()));
        assertEquals("10.0.0.2:5696@PRIMARY 10.0.0.3:5697@PRIMARY",
                servers(config.getRemotePrimaryServers()));
        assertEquals("10.0.1.1:5696@READ_SERVER 10.0.1.2:5696@READ_SERVER",
                servers(config.getLocalReadServers()));
        assertEquals("", servers(config.getRemoteReadServers()));
        assertEquals("10.0.2.1:5696@STANDBY", servers(config.getStandbyServers()));
    }

    @Test(expected = OKVConfigurationException.class)
    public void rejectsServerWithUnclosedDn() throws Exception {
        // Unlike the accepted SERVER line above, this DN ends the line with no server after it.
        // Parsing must throw OKVConfigurationException; any other exception fails the test.
        OKVClientConfig.parseClientConfigFile(writeConfig(tmp,
                "SERVER=10.0.0.1:5696/CN=node1,O=okv"));
    }
}
