/*
 * Applies the endpoint updates that an OKV server response carries to the client: the three
 * setters take the optional scan list, configuration parameter and certificate rotation
 * structures, and updateEndpointConfiguration then applies them in a fixed order. The scan list
 * and the "NAME=VALUE" parameters change the OKVClientConfig in place, and each change sets a bit
 * in its updated parameter mask. splitServers then divides the primary and read servers into local
 * and remote lists by the affinity counts. writeConfigFile rewrites only the masked keys in the
 * configuration file, the mask is cleared, and finally a rotated certificate and key are stored in
 * the wallet.
 */
package oracle.okv.service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import oracle.okv.exception.OKVEndpointUpdatesNotSuccessfulException;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.utils.OKVFilePathUtils;
import oracle.okv.utils.OKVSecureString;
import oracle.security.pki.OraclePKIProvider;

/**
 * Holds the endpoint updates that the OKV server sends in the vendor
 * extension of a response (scan list, configuration parameters and
 * certificate rotation) and applies them to the client configuration, the
 * OKV client configuration file and the wallet.
 */
public class OKVClientUpdates {

    static final String CLASS_NAME = OKVClientUpdates.class.getName();

    static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Wallet file loaded and rewritten when a connection password is given; the SSO file below is
     * used when there is none.
     */
    private static final String OKV_PKCS12_WALLET = "ewallet.p12";

    private static final String OKV_SSO_WALLET = "cwallet.sso";

    private static final String OKV_PKCS12 = "PKCS12";

    private static final String OKV_SSO = "SSO";

    /*
     * Alias of the endpoint key entry when the wallet holds none yet, and
     * prefix of the alias given to a new trusted CA certificate.
     */
    private static final String OKV_KEY_ALIAS = "okv_endpoint_key";

    /**
     * A new trusted CA entry is named with this prefix followed by its serial number in
     * hexadecimal; for example, serial 255 gives "okv_ca_ff".
     */
    private static final String OKV_CA_ALIAS_PREFIX = "okv_ca_";

    /* OKV_EP_SCAN_UPDATE_ST structure */
    private OKVTTLV scanListUpd;

    /* OKV_EP_CONFIG_PARAMS_ST structure */
    private OKVTTLV configParamsUpd;

    /* OKV_EP_CERT_ROT_ST structure */
    private OKVTTLV certRotUpd;

    /**
     * @param scanListUpd the OKV_EP_SCAN_UPDATE_ST structure: node info
     *        structures with host:port, DN and OKVServerState name, and the
     *        numbers of affinity read-write and read-only nodes
     */
    public void setScanListUpd(OKVTTLV scanListUpd) {
        this.scanListUpd = scanListUpd;
    }

    /**
     * @param configParamsUpd the OKV_EP_CONFIG_PARAMS_ST structure of
     *        "NAME=VALUE" configuration parameters
     */
    public void setConfigParamsUpd(OKVTTLV configParamsUpd) {
        this.configParamsUpd = configParamsUpd;
    }

    /**
     * @param certRotUpd the OKV_EP_CERT_ROT_ST structure with the PEM CA
     *        certificate, certificate and PKCS#8 private key
     */
    public void setCertRotUpd(OKVTTLV certRotUpd) {
        this.certRotUpd = certRotUpd;
    }

    /**
     * Applies the updates that were set to the client configuration of the
     * environment, writes the updated parameters back into the OKV client
     * configuration file, and puts a rotated certificate and key into the
     * wallet the environment connects with.
     *
     * @param env the OKV environment to update
     *
     * @throws OKVEndpointUpdatesNotSuccessfulException
     *          If an update is malformed or cannot be stored.
     */
    public void updateEndpointConfiguration(OKVEnv env)
        throws OKVEndpointUpdatesNotSuccessfulException {
        logger.entering(CLASS_NAME, "updateEndpointConfiguration");

        // The configuration object is changed in place, so the environment sees the new servers
        // and parameters even if a later step fails.
        OKVClientConfig config = env.getClientConfig();
        try {
            // Each of the three structures is optional, and one that was never set leaves its part
            // of the configuration unchanged.
            if (scanListUpd != null) {
                applyScanList(config);
            }
            if (configParamsUpd != null) {
                List<OKVTTLV> params = configParamsUpd.getChildren();
                for (OKVTTLV param : params) {
                    // Only OKV_EP_CONFIG_PARAM children are applied, and other children are
                    // skipped. The value is cast to String, so a parameter of another type raises
                    // ClassCastException, which the catch below wraps.
                    if (param.getKmipTag() == OKVTag.OKV_EP_CONFIG_PARAM) {
                        applyConfigParam(config,
                                         (String) param.okvTTLVGetValue());
                    }
                }
            }
            // Runs even without a scan list, because a changed server list or affinity count from
            // a parameter also requires the local and remote lists to be divided again.
            splitServers(config);

            // The file is written before the mask is cleared because writeConfigFile reads the
            // mask to choose which keys to write. Clearing it afterwards keeps the same keys from
            // being rewritten by a later update.
            writeConfigFile(config, config.getConfigFile());
            config.clearParamMask();
            logger.fine("Updated the OKV client configuration file");

            // Rotation runs last, so a failure here leaves the configuration file already updated.
            if (certRotUpd != null) {
                rotateCertificate(config.getWalletLoc(), env.getConnPsd());
                logger.fine("Updated the wallet with the rotated certificate");
            }
        } catch (OKVEndpointUpdatesNotSuccessfulException ex) {
            // Rethrown as is, so that an exception raised inside the helpers is not wrapped a
            // second time.
            throw ex;
        } catch (Exception ex) {
            // Any other failure, such as a missing child (NullPointerException), an unparsable
            // number, or a keystore or I/O error, becomes one
            // OKVEndpointUpdatesNotSuccessfulException that keeps the cause.
            String msg = "Unable to apply the endpoint updates.";
            logger.severe(msg);
            throw new OKVEndpointUpdatesNotSuccessfulException(msg, ex);
        }
        logger.exiting(CLASS_NAME, "updateEndpointConfiguration");
    }

    /**
     * Replaces the primary, read and standby servers and the affinity counts
     * with those of the scan list. The primary and read servers are kept
     * unsplit in the local lists until splitServers runs.
     */
    private void applyScanList(OKVClientConfig config) throws OKVException {
        logger.entering(CLASS_NAME, "applyScanList");

        List<OKVClientServerInfo> primaryServers =
            new ArrayList<OKVClientServerInfo>();
        List<OKVClientServerInfo> readServers =
            new ArrayList<OKVClientServerInfo>();
        List<OKVClientServerInfo> standbyServers =
            new ArrayList<OKVClientServerInfo>();
        OKVTTLV numAfRWNodes = null;
        OKVTTLV numAfRONodes = null;

        // A node info structure must have IPPORT and STATE children. If either is missing, a
        // NullPointerException results, and a state text that is not an OKVServerState constant
        // name makes valueOf throw IllegalArgumentException.
        for (OKVTTLV item : scanListUpd.getChildren()) {
            if (item.getKmipTag() == OKVTag.OKV_EP_SCAN_NODE_INFO_ST) {
                OKVTTLV ipPort = item.okvTTLVGetFirstChildByTag(
                                     OKVTag.OKV_EP_SCAN_NODE_IPPORT);
                OKVTTLV dn = item.okvTTLVGetFirstChildByTag(
                                 OKVTag.OKV_EP_SCAN_NODE_DN);
                OKVTTLV stateTTLV = item.okvTTLVGetFirstChildByTag(
                                        OKVTag.OKV_EP_SCAN_NODE_STATE);
                OKVServerState state = OKVServerState.valueOf(
                    ((String) stateTTLV.okvTTLVGetValue()).trim());

                String server = ((String) ipPort.okvTTLVGetValue()).trim();
                if (dn != null) {
                    server = server + "/" + dn.okvTTLVGetValue();
                }

                // Any state other than READ_SERVER or STANDBY, including PRIMARY, puts the node in
                // the primary list.
                List<OKVClientServerInfo> servers = primaryServers;
                if (state == OKVServerState.READ_SERVER) {
                    servers = readServers;
                } else if (state == OKVServerState.STANDBY) {
                    servers = standbyServers;
                }
                OKVClientConfig.parseServerList(server, servers, state);
            } else if (item.getKmipTag() == OKVTag.OKV_EP_SCAN_AF_RW) {
                numAfRWNodes = item;
            } else if (item.getKmipTag() == OKVTag.OKV_EP_SCAN_AF_RO) {
                numAfRONodes = item;
            }
        }

        // A scan list with no nodes is rejected, so that an update cannot wipe out every server
        // the client knows.
        if (primaryServers.isEmpty() && readServers.isEmpty() &&
            standbyServers.isEmpty()) {
            throw new OKVEndpointUpdatesNotSuccessfulException(
                "Scan list update without servers.");
        }
        // An affinity count changes only when the scan list carries it. Otherwise the existing
        // count is used by splitServers.
        if (numAfRWNodes != null) {
            config.setNumAffinityRWNodes(
                ((Number) numAfRWNodes.okvTTLVGetValue()).intValue());
            config.setUpdatedParamMaskBit(
                OKVClientConfig.OKV_RW_AFFINITY_PARAM);
        }
        if (numAfRONodes != null) {
            config.setNumAffinityRONodes(
                ((Number) numAfRONodes.okvTTLVGetValue()).intValue());
            config.setUpdatedParamMaskBit(
                OKVClientConfig.OKV_RO_AFFINITY_PARAM);
        }
        // All primary and read servers are kept in the local lists for now and the remote lists
        // are set to null; splitServers then divides them by the affinity counts. All three server
        // masks are set, so even an empty list is written back to the file.
        config.setLocalPrimaryServers(primaryServers);
        config.setRemotePrimaryServers(null);
        config.setLocalReadServers(readServers);
        config.setRemoteReadServers(null);
        config.setStandbyServers(standbyServers);
        config.setUpdatedParamMaskBit(OKVClientConfig.OKV_SERVER_PARAM);
        config.setUpdatedParamMaskBit(OKVClientConfig.OKV_READ_SERVER_PARAM);
        config.setUpdatedParamMaskBit(OKVClientConfig.OKV_STANDBY_SERVER_PARAM);

        logger.fine("Applied the scan list " +
            OKVFilePathUtils.cleanString(primaryServers.toString() +
                readServers.toString() + standbyServers.toString()));
        logger.exiting(CLASS_NAME, "applyScanList");
    }

    /**
     * Sets the field that the key of a "NAME=VALUE" parameter sets in the
     * configuration file, and marks it as updated. Keys that the
     * configuration cannot mark as updated are ignored.
     */
    private static void applyConfigParam(OKVClientConfig config,
                                         String nameValue) throws OKVException {
        logger.entering(CLASS_NAME, "applyConfigParam");

        // A null value or one without '=' is rejected. Only the first '=' separates the pair, so
        // "A=b=c" gives name "A" and value "b=c".
        int idx = (nameValue == null) ? -1 : nameValue.indexOf('=');
        if (idx < 0) {
            throw new OKVEndpointUpdatesNotSuccessfulException(
                "Malformed configuration parameter update.");
        }
        String name = nameValue.substring(0, idx).trim();
        String value = nameValue.substring(idx + 1).trim();

        Integer param;
        // Each case stores the parsed value and chooses its mask bit. The trace directory and the
        // trace level share OKV_TRACE_PARAMS, so updating either one writes both back. A value
        // that cannot be parsed throws NumberFormatException, which the caller wraps.
        switch (name) {
        case OKVClientConfig.CLIENT_CONFIG_SERVER:
            List<OKVClientServerInfo> primaryServers =
                new ArrayList<OKVClientServerInfo>();
            OKVClientConfig.parseServerList(value, primaryServers,
                                            OKVServerState.PRIMARY);
            config.setLocalPrimaryServers(primaryServers);
            config.setRemotePrimaryServers(null);
            param = OKVClientConfig.OKV_SERVER_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_READ_SERVER:
            List<OKVClientServerInfo> readServers =
                new ArrayList<OKVClientServerInfo>();
            OKVClientConfig.parseServerList(value, readServers,
                                            OKVServerState.READ_SERVER);
            config.setLocalReadServers(readServers);
            config.setRemoteReadServers(null);
            param = OKVClientConfig.OKV_READ_SERVER_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_STANDBY_SERVER:
            List<OKVClientServerInfo> standbyServers =
                new ArrayList<OKVClientServerInfo>();
            OKVClientConfig.parseServerList(value, standbyServers,
                                            OKVServerState.STANDBY);
            config.setStandbyServers(standbyServers);
            param = OKVClientConfig.OKV_STANDBY_SERVER_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_NUM_AFFINITY_RW_NODES:
            config.setNumAffinityRWNodes(Integer.parseInt(value));
            param = OKVClientConfig.OKV_RW_AFFINITY_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_NUM_AFFINITY_RO_NODES:
            config.setNumAffinityRONodes(Integer.parseInt(value));
            param = OKVClientConfig.OKV_RO_AFFINITY_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_CONF_ID:
            config.setConfID(value);
            param = OKVClientConfig.OKV_CONF_ID_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_OKV_HOSTNAME:
            config.setOkvHostname(value);
            param = OKVClientConfig.OKV_HOSTNAME_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_SERVER_POLL_TIMEOUT:
            config.setServerPollTimeout(Float.parseFloat(value));
            param = OKVClientConfig.OKV_SERVER_POLL_TIMEOUT_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_SSL_WALLET_LOC:
            config.setWalletLoc(value);
            param = OKVClientConfig.OKV_SSL_WALLET_LOC_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_PKCS11_CACHE_TIMEOUT:
            config.setPkcs11CacheTimeout(Float.parseFloat(value));
            param = OKVClientConfig.OKV_PKCS11_CACHE_TIMEOUT_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_PKCS11_PERSISTENT_CACHE_TIMEOUT:
            config.setPkcs11PersCacheTimeout(Float.parseFloat(value));
            param = OKVClientConfig.OKV_PKCS11_PCACHE_TIMEOUT_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_PKCS11_PERSISTENT_CACHE_REFRESH_WINDOW:
            config.setPkcs11PersCacheRefreshWindow(Float.parseFloat(value));
            param = OKVClientConfig.OKV_PKCS11_PCACHE_REFRESH_WINDOW_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_PKCS11_CONFIG_PARAM_REFRESH_INTERVAL:
            config.setPkcs11ConfigParamRefreshInterval(Float.parseFloat(value));
            param = OKVClientConfig.OKV_PKCS11_READ_PARAMS_INTERVAL_PARAM;
            break;
        case OKVClientConfig.CLIENT_CONFIG_TRACE_DIR:
            config.setTraceDir(value);
            param = OKVClientConfig.OKV_TRACE_PARAMS;
            break;
        case OKVClientConfig.CLIENT_CONFIG_TRACE_LEVEL:
            config.setTraceLevel(Integer.parseInt(value));
            param = OKVClientConfig.OKV_TRACE_PARAMS;
            break;
        case OKVClientConfig.CLIENT_CONFIG_FIPS_CONFIG:
            config.setFipsConfig(value);
            param = OKVClientConfig.OKV_FIPS_CONFIG_PARAM;
            break;
        default:
            // An unknown key returns before any mask bit is set, so it is neither stored nor
            // written to the file.
            logger.warning("Ignoring the configuration parameter " +
                OKVFilePathUtils.cleanString(name));
            logger.exiting(CLASS_NAME, "applyConfigParam");
            return;
        }
        config.setUpdatedParamMaskBit(param);
        logger.exiting(CLASS_NAME, "applyConfigParam");
    }

    /**
     * Splits the primary and read servers into local and remote servers by
     * the affinity counts, as parseClientConfigFile does.
     */
    private static void splitServers(OKVClientConfig config) {
        // Local and remote servers are joined and then cut at the affinity count. For example,
        // five primaries with an RW count of 2 give two local servers and three remote ones. A
        // count that is negative or larger than the list throws IndexOutOfBoundsException, which
        // the caller wraps.
        List<OKVClientServerInfo> primaryServers = joinServers(
            config.getLocalPrimaryServers(), config.getRemotePrimaryServers());
        // An empty joined list leaves both lists as they were.
        if (!primaryServers.isEmpty()) {
            // The stored lists are subList views of the joined list built just above.
            config.setLocalPrimaryServers(
                primaryServers.subList(0, config.getNumAffinityRWNodes()));
            config.setRemotePrimaryServers(
                primaryServers.subList(config.getNumAffinityRWNodes(),
                                       primaryServers.size()));
        }

        List<OKVClientServerInfo> readServers = joinServers(
            config.getLocalReadServers(), config.getRemoteReadServers());
        if (!readServers.isEmpty()) {
            config.setLocalReadServers(
                readServers.subList(0, config.getNumAffinityRONodes()));
            config.setRemoteReadServers(
                readServers.subList(config.getNumAffinityRONodes(),
                                    readServers.size()));
        }
    }

    private static List<OKVClientServerInfo> joinServers(
        List<OKVClientServerInfo> localServers,
        List<OKVClientServerInfo> remoteServers) {
        // Null lists count as empty. Local servers come first, so a join followed by a split keeps
        // the original order.
        List<OKVClientServerInfo> servers =
            new ArrayList<OKVClientServerInfo>();
        if (localServers != null) {
            servers.addAll(localServers);
        }
        if (remoteServers != null) {
            servers.addAll(remoteServers);
        }
        return servers;
    }

    /**
     * Formats servers as in the configuration file: host:port[/DN],...
     */
    private static String formatServers(List<OKVClientServerInfo> servers) {
        // Servers are joined with commas. For example, a:5696 without a DN and b:5697 with DN
        // "CN=b" give "a:5696,b:5697/CN=b".
        StringBuilder sb = new StringBuilder();
        for (OKVClientServerInfo server : servers) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(server.getHostname()).append(":").append(server.getPort());
            if (server.getServerDn() != null) {
                sb.append("/").append(server.getServerDn());
            }
        }
        return sb.toString();
    }

    private static void putIfUpdated(Map<String, String> params,
                                     OKVClientConfig config, Integer param,
                                     String name, Object value) {
        // Only parameters whose mask bit is set are collected, and a null value is written as an
        // empty string.
        if (config.getUpdatedParamMaskBit(param)) {
            params.put(name, (value == null) ? "" : value.toString());
        }
    }

    /**
     * Writes the parameters marked in the updated parameter mask into the
     * configuration file. A marked key replaces the first line that sets it
     * and later lines setting it are dropped; keys the file lacks are
     * appended. All other lines are kept.
     */
    private static void writeConfigFile(OKVClientConfig config,
                                        String configFile) throws IOException {
        logger.entering(CLASS_NAME, "writeConfigFile");

        // A LinkedHashMap keeps insertion order, so keys missing from the file are appended in the
        // order of these calls.
        Map<String, String> params = new LinkedHashMap<String, String>();
        putIfUpdated(params, config, OKVClientConfig.OKV_SERVER_PARAM,
            OKVClientConfig.CLIENT_CONFIG_SERVER, formatServers(joinServers(
                config.getLocalPrimaryServers(),
                config.getRemotePrimaryServers())));
        putIfUpdated(params, config, OKVClientConfig.OKV_READ_SERVER_PARAM,
            OKVClientConfig.CLIENT_CONFIG_READ_SERVER, formatServers(joinServers(
                config.getLocalReadServers(), config.getRemoteReadServers())));
        putIfUpdated(params, config, OKVClientConfig.OKV_STANDBY_SERVER_PARAM,
            OKVClientConfig.CLIENT_CONFIG_STANDBY_SERVER, formatServers(
                joinServers(config.getStandbyServers(), null)));
        putIfUpdated(params, config, OKVClientConfig.OKV_RW_AFFINITY_PARAM,
            OKVClientConfig.CLIENT_CONFIG_NUM_AFFINITY_RW_NODES,
            config.getNumAffinityRWNodes());
        putIfUpdated(params, config, OKVClientConfig.OKV_RO_AFFINITY_PARAM,
            OKVClientConfig.CLIENT_CONFIG_NUM_AFFINITY_RO_NODES,
            config.getNumAffinityRONodes());
        putIfUpdated(params, config, OKVClientConfig.OKV_CONF_ID_PARAM,
            OKVClientConfig.CLIENT_CONFIG_CONF_ID, config.getConfID());
        putIfUpdated(params, config, OKVClientConfig.OKV_HOSTNAME_PARAM,
            OKVClientConfig.CLIENT_CONFIG_OKV_HOSTNAME,
            config.getOkvHostname());
        putIfUpdated(params, config,
            OKVClientConfig.OKV_SERVER_POLL_TIMEOUT_PARAM,
            OKVClientConfig.CLIENT_CONFIG_SERVER_POLL_TIMEOUT,
            config.getServerPollTimeout());
        putIfUpdated(params, config, OKVClientConfig.OKV_SSL_WALLET_LOC_PARAM,
            OKVClientConfig.CLIENT_CONFIG_SSL_WALLET_LOC,
            config.getWalletLoc());
        putIfUpdated(params, config,
            OKVClientConfig.OKV_PKCS11_CACHE_TIMEOUT_PARAM,
            OKVClientConfig.CLIENT_CONFIG_PKCS11_CACHE_TIMEOUT,
            config.getPkcs11CacheTimeout());
        putIfUpdated(params, config,
            OKVClientConfig.OKV_PKCS11_PCACHE_TIMEOUT_PARAM,
            OKVClientConfig.CLIENT_CONFIG_PKCS11_PERSISTENT_CACHE_TIMEOUT,
            config.getPkcs11PersCacheTimeout());
        putIfUpdated(params, config,
            OKVClientConfig.OKV_PKCS11_PCACHE_REFRESH_WINDOW_PARAM,
            OKVClientConfig.CLIENT_CONFIG_PKCS11_PERSISTENT_CACHE_REFRESH_WINDOW,
            config.getPkcs11PersCacheRefreshWindow());
        putIfUpdated(params, config,
            OKVClientConfig.OKV_PKCS11_READ_PARAMS_INTERVAL_PARAM,
            OKVClientConfig.CLIENT_CONFIG_PKCS11_CONFIG_PARAM_REFRESH_INTERVAL,
            config.getPkcs11ConfigParamRefreshInterval());
        putIfUpdated(params, config, OKVClientConfig.OKV_TRACE_PARAMS,
            OKVClientConfig.CLIENT_CONFIG_TRACE_DIR, config.getTraceDir());
        putIfUpdated(params, config, OKVClientConfig.OKV_TRACE_PARAMS,
            OKVClientConfig.CLIENT_CONFIG_TRACE_LEVEL, config.getTraceLevel());
        putIfUpdated(params, config, OKVClientConfig.OKV_FIPS_CONFIG_PARAM,
            OKVClientConfig.CLIENT_CONFIG_FIPS_CONFIG, config.getFipsConfig());

        // With nothing marked, the file is neither read nor rewritten.
        if (params.isEmpty()) {
            logger.exiting(CLASS_NAME, "writeConfigFile");
            return;
        }

        // The parser reads the file with the default charset and takes every
        // value literally, so values are written back unescaped.
        Path path = Paths.get(configFile);
        Charset charset = Charset.defaultCharset();
        List<String> lines = new ArrayList<String>();
        Set<String> written = new HashSet<String>();
        for (String line : Files.readAllLines(path, charset)) {
            // The key is the text of the trimmed line before the first '=', ':' or whitespace, so
            // "  KEY = v" gives "KEY". A blank line gives "", which is never a parameter name, so
            // it is kept.
            String name = line.trim().split("[=:\\s]", 2)[0];
            if (!params.containsKey(name)) {
                lines.add(line);
            } else if (written.add(name)) {
                lines.add(name + "=" + params.get(name));
            }
        }
        // Keys that no existing line set are appended at the end of the file.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!written.contains(param.getKey())) {
                lines.add(param.getKey() + "=" + param.getValue());
            }
        }
        // The whole file is rewritten with the kept and replaced lines, in the same default
        // charset it was read with.
        Files.write(path, lines, charset);

        logger.exiting(CLASS_NAME, "writeConfigFile");
    }

    private String getCertRotText(OKVTag tag) {
        // The child must be present, or the chained call throws NullPointerException.
        return (String) certRotUpd.okvTTLVGetFirstChildByTag(tag)
            .okvTTLVGetValue();
    }

    /**
     * Replaces the key entry of the wallet with the rotated private key and
     * certificate, and adds the CA certificate as trusted if the wallet
     * lacks it. The PKCS12 wallet is used when a password is given, else
     * the SSO wallet.
     */
    private void rotateCertificate(String walletLoc, OKVSecureString psd)
        throws GeneralSecurityException, IOException {
        logger.entering(CLASS_NAME, "rotateCertificate");

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // The PEM text is parsed directly by the X.509 CertificateFactory, which accepts Base64
        // with BEGIN and END lines.
        X509Certificate caCert = (X509Certificate) cf.generateCertificate(
            new ByteArrayInputStream(getCertRotText(
                OKVTag.OKV_EP_CERT_ROT_CACRT).getBytes(StandardCharsets.US_ASCII)));
        X509Certificate cert = (X509Certificate) cf.generateCertificate(
            new ByteArrayInputStream(getCertRotText(
                OKVTag.OKV_EP_CERT_ROT_CRT).getBytes(StandardCharsets.US_ASCII)));
        // The BEGIN and END armour lines are removed, and the MIME decoder ignores the remaining
        // line breaks in the Base64 body.
        byte[] keyDer = Base64.getMimeDecoder().decode(
            getCertRotText(OKVTag.OKV_EP_CERT_ROT_PKEY)
                .replaceAll("-----[^-]*-----", ""));
        // The key algorithm comes from the certificate's public key, so an RSA certificate needs
        // an RSA PKCS#8 key. A key that does not match the algorithm throws
        // InvalidKeySpecException.
        PrivateKey key = KeyFactory.getInstance(
            cert.getPublicKey().getAlgorithm()).generatePrivate(
                new PKCS8EncodedKeySpec(keyDer));

        KeyStore ks;
        Path wallet;
        char[] password = null;
        // With a password, the PKCS12 wallet is loaded and protected with it. Without one, the SSO
        // wallet is loaded through OraclePKIProvider with a null password.
        if (psd != null) {
            ks = KeyStore.getInstance(OKV_PKCS12);
            wallet = Paths.get(walletLoc.trim(), OKV_PKCS12_WALLET);
            password = psd.secureCopy();
        } else {
            ks = KeyStore.getInstance(OKV_SSO, new OraclePKIProvider());
            wallet = Paths.get(walletLoc.trim(), OKV_SSO_WALLET);
        }
        // The wallet file must already exist, because a missing file makes newInputStream throw.
        try (InputStream in = Files.newInputStream(wallet)) {
            ks.load(in, password);
        }

        String keyAlias = OKV_KEY_ALIAS;
        // Every key entry is deleted, and the alias of the last one found is reused for the new
        // key. If the wallet holds no key entry, the default alias is used.
        for (String alias : Collections.list(ks.aliases())) {
            if (ks.isKeyEntry(alias)) {
                keyAlias = alias;
                ks.deleteEntry(alias);
            }
        }
        // The chain is ordered leaf certificate first, then the CA certificate.
        ks.setKeyEntry(keyAlias, key, password,
                       new Certificate[] {cert, caCert});
        // The CA certificate is added as a trusted entry only when no entry already holds the same
        // certificate.
        if (ks.getCertificateAlias(caCert) == null) {
            ks.setCertificateEntry(OKV_CA_ALIAS_PREFIX +
                caCert.getSerialNumber().toString(16), caCert);
        }
        // The wallet file is overwritten with the same password it was loaded with.
        try (OutputStream out = Files.newOutputStream(wallet)) {
            ks.store(out, password);
        }
        logger.exiting(CLASS_NAME, "rotateCertificate");
    }
}
