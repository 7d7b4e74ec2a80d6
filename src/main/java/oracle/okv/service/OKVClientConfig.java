package oracle.okv.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.okv.exception.OKVConfigurationException;
import oracle.okv.log.OKVFatalLogLevel;
import oracle.okv.utils.OKVFilePathUtils;
import oracle.okv.utils.OKVSecureString;

/**
 * This OKVClientConfig class represents the KMIP client configuration. It
 * defines an object that can be used to set and retrieve the contents of
 * OKV Client configuration file i.e okvclient.ora file during the processing.
 *
 */
public class OKVClientConfig {

    static final String CLASS_NAME = OKVClientConfig.class.getName();
    /*
     * Logger
     */
    static final Logger logger = Logger.getLogger(CLASS_NAME);

    private String configFile;
    /*
     * List of localPrimaryServers
     */
    private List<OKVClientServerInfo> localPrimaryServers;
    /*
     * List of localReadServers
     */
    private List<OKVClientServerInfo> localReadServers;
    /*
     * List of remotePrimaryServers
     */
    private List<OKVClientServerInfo> remotePrimaryServers;
    /*
     * List of remoteReadServers
     */
    private List<OKVClientServerInfo> remoteReadServers;
    /*
     * List of standbyServers
     */
    private List<OKVClientServerInfo> standbyServers;
    private String walletLoc;
    private Float serverPollTimeout;
    private Integer numAffinityRWNodes;
    private Integer numAffinityRONodes;

    private String confID;
    private String serverDN;
    private String genTimestamp;
    private String updTimestamp;
    private String epSwType;
    private String javaHome;
    private String okvJvmLibPath;
    private String epType;
    private String okvHostname;
    private Integer notStrictPKCS11;
    private Integer pkcs11NoKmipObjAccess;
    private Float pkcs11CacheTimeout;
    private Float pkcs11PersCacheTimeout;
    private Integer pkcs11PersCacheFirst;
    private Float pkcs11PersCacheRefreshWindow;
    private Float pkcs11ConfigParamRefreshInterval;

    private String traceDir;
    private Integer traceLevel;
    private String fipsConfig;

    private BitSet updatedParamMask = new BitSet();

    /**
     * These values are bit indexes for updatedParamMask, used with setUpdatedParamMaskBit and
     * getUpdatedParamMaskBit.
     */
    public static final Integer OKV_SERVER_PARAM = 0;
    public static final Integer OKV_STANDBY_SERVER_PARAM = 1;
    public static final Integer OKV_READ_SERVER_PARAM = 2;
    public static final Integer OKV_CONF_ID_PARAM = 3;
    public static final Integer OKV_HOSTNAME_PARAM = 4;
    public static final Integer OKV_SERVER_POLL_TIMEOUT_PARAM = 5;
    public static final Integer OKV_SSL_WALLET_LOC_PARAM = 6;
    public static final Integer OKV_PKCS11_CACHE_TIMEOUT_PARAM = 7;
    public static final Integer OKV_PKCS11_PCACHE_TIMEOUT_PARAM = 8;
    public static final Integer OKV_PKCS11_PCACHE_REFRESH_WINDOW_PARAM = 9;
    public static final Integer OKV_PKCS11_READ_PARAMS_INTERVAL_PARAM = 10;
    public static final Integer OKV_TRACE_PARAMS = 11;
    public static final Integer OKV_FIPS_CONFIG_PARAM = 12;
    public static final Integer OKV_RW_AFFINITY_PARAM = 13;
    public static final Integer OKV_RO_AFFINITY_PARAM = 14;

    /*
     *OKV Configuration parameters
     */
    public static final String CLIENT_CONFIG_SERVER = "SERVER";
    public static final String CLIENT_CONFIG_READ_SERVER = "READ_SERVER";
    public static final String CLIENT_CONFIG_STANDBY_SERVER = "STANDBY_SERVER";
    public static final String CLIENT_CONFIG_SSL_WALLET_LOC = "SSL_WALLET_LOC";
    public static final String CLIENT_CONFIG_SERVER_POLL_TIMEOUT =
        "SERVER_POLL_TIMEOUT";
    public static final String CLIENT_CONFIG_NUM_AFFINITY_RW_NODES =
                                                 "NUM_AFFINITY_RW_NODES";
    public static final String CLIENT_CONFIG_NUM_AFFINITY_RO_NODES =
                                                 "NUM_AFFINITY_RO_NODES";

    public static final String CLIENT_CONFIG_CONF_ID = "CONF_ID";
    public static final String CLIENT_CONFIG_SERVER_DN = "SERVER_DN";
    public static final String CLIENT_CONFIG_GEN_TIMESTAMP = "GEN_TIMESTAMP";
    public static final String CLIENT_CONFIG_UPDATE_TIMESTAMP =
        "UPDATE_TIMESTAMP";
    public static final String CLIENT_CONFIG_SW_TYPE = "SW_TYPE";
    public static final String CLIENT_CONFIG_JAVA_HOME = "JAVA_HOME";
    public static final String CLIENT_CONFIG_OKV_JVM_LIB_PATH =
        "OKV_JVM_LIB_PATH";
    public static final String CLIENT_CONFIG_EP_TYPE = "EP_TYPE";
    public static final String CLIENT_CONFIG_OKV_HOSTNAME = "OKV_HOSTNAME";
    public static final String CLIENT_CONFIG_NOT_STRICT_PKCS11 =
        "_NOT_STRICT_PKCS11";
    public static final String CLIENT_CONFIG_PKCS11_NO_KMIP_OBJECT_ACCESS_CHECK
                               = "PKCS11_NO_KMIP_OBJECT_ACCESS_CHECK";
    public static final String CLIENT_CONFIG_PKCS11_CACHE_TIMEOUT =
        "PKCS11_CACHE_TIMEOUT";
    public static final String CLIENT_CONFIG_PKCS11_PERSISTENT_CACHE_TIMEOUT =
        "PKCS11_PERSISTENT_CACHE_TIMEOUT";
    public static final String CLIENT_CONFIG_PKCS11_PERSISTENT_CACHE_FIRST =
        "PKCS11_PERSISTENT_CACHE_FIRST";
    public static final String CLIENT_CONFIG_PKCS11_PERSISTENT_CACHE_REFRESH_WINDOW =
        "PKCS11_PERSISTENT_CACHE_REFRESH_WINDOW";
    public static final String CLIENT_CONFIG_PKCS11_CONFIG_PARAM_REFRESH_INTERVAL =
        "PKCS11_CONFIG_PARAM_REFRESH_INTERVAL";
    public static final String CLIENT_CONFIG_TRACE_DIR = "_TRACE_DIR";
    public static final String CLIENT_CONFIG_TRACE_LEVEL = "_TRACE_LEVEL";
    public static final String CLIENT_CONFIG_FIPS_CONFIG = "FIPS_CONFIG";

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss z";

    /*
     * Used for determining max length of each property
     * while reading from okvclient.ora file.
     */
    private static final int MAX_ARG_LENGTH = 32767;

    /*
     * Default server poll timeout is 5 minutes.
     */
    private static final float defaultServerPollTimeout = 300F;

    /**
     * Default constructor.
     */
    public OKVClientConfig() {

    }

    /**
     * Locates and parses the OKV client configuration file and returns an
     * object of OKVClientConfig class which can be used during the OKV
     * communication.
     *
     * @param inConfigFileLoc
     *          String data type which contains the path
     *          to configuration file. If null or empty, the file is
     *          searched for in the default locations.
     *
     * @param pswd
     *          Wallet password; currently not used.
     *
     * @throws OKVConfigurationException
     *          If there is any error while reading the configuration file.
     *
     * @throws FileNotFoundException
     *          If the configuration file cannot be found.
     *
     * @return
     *         The cryptographic configuration for use in communicating with
     *         the Key Management Server Provider.
     */
    public OKVClientConfig clientConfigInitialize(final String inConfigFileLoc,
                                         final OKVSecureString pswd)
        throws FileNotFoundException,
               OKVConfigurationException {
        logger.entering(CLASS_NAME, "clientConfigInitialize");
        // This returns a new object built from the file, and this instance's own fields are not
        // changed. The pswd argument is not read.
        String configFile = setClientConfigFile(inConfigFileLoc);
        OKVClientConfig clientConfig = parseClientConfigFile(configFile);
        logger.exiting(CLASS_NAME, "clientConfigInitialize");
        return clientConfig;
    }

    /**
     * This is a private helper function to set the client config file based on
     * user's input and other available options for this purpose.
     *
     * @param inConfigFile
     *          String data type which contains the path
     *          to configuration file.
     *
     * @return the path of the configuration file to use
     *
     * @throws OKVConfigurationException
     *          If no configuration file could be found.
     */
    private static String setClientConfigFile(String inConfigFile)
        throws OKVConfigurationException {
        logger.entering(CLASS_NAME, "setClientConfigFile");

        // Only null or zero-length input falls through to the default search. The value is trimmed
        // after the check, so a whitespace-only argument is returned as "". An explicit path is
        // not checked for existence here, and a missing file fails later when it is opened.
        if (inConfigFile != null && !inConfigFile.isEmpty()) {
            logger.info(
                "Configuration File identified : " + inConfigFile);
            logger.exiting(CLASS_NAME, "setClientConfigFile");
            return inConfigFile.trim();
        }

        logger.info(
            "No configuration file has been given by the client.");

        final String OKV_CLIENT_ORA = "okvclient.ora";
        // Strings.concat turns an unset variable into the text "null", so the candidate path then
        // contains "null".
        final String okvHome = System.getenv("OKV_HOME");

        // Candidates are tried in order: OKV_HOME/conf, then ORACLE_BASE/okv/ORACLE_SID, then
        // ORACLE_HOME/okv/ORACLE_SID. The first regular file found wins.
        inConfigFile = okvHome + File.separator + "conf" + File.separator +
                       OKV_CLIENT_ORA;
        inConfigFile = OKVFilePathUtils.normalize(inConfigFile);

        File file = new File(inConfigFile);
        // A directory at the candidate path does not count as a match.
        if (file.exists() && !file.isDirectory()) {
            logger.info(
                "Configuration File identified : " + inConfigFile);
            logger.exiting(CLASS_NAME, "setClientConfigFile");
            return inConfigFile;
        }

        logger.info(
            "Could not find configuration file at " +
            inConfigFile);

        final String oracleBase = System.getenv("ORACLE_BASE");
        final String oracleSID = System.getenv("ORACLE_SID");

        inConfigFile = oracleBase + File.separator + "okv" + File.separator +
                       oracleSID + File.separator + OKV_CLIENT_ORA;
        inConfigFile = OKVFilePathUtils.normalize(inConfigFile);

        file = new File(inConfigFile);
        if (file.exists() && !file.isDirectory()) {
            logger.info(
                "Configuration File identified : " + inConfigFile);
            logger.exiting(CLASS_NAME, "setClientConfigFile");
            return inConfigFile;
        }

        logger.info(
            "Could not find configuration file at " +
            inConfigFile);

        final String oracleHome = System.getenv("ORACLE_HOME");

        inConfigFile = oracleHome + File.separator + "okv" + File.separator +
                       oracleSID + File.separator + OKV_CLIENT_ORA;
        inConfigFile = OKVFilePathUtils.normalize(inConfigFile);

        file = new File(inConfigFile);
        if (file.exists() && !file.isDirectory()) {
            logger.info(
                "Configuration File identified : " + inConfigFile);
            logger.exiting(CLASS_NAME, "setClientConfigFile");
            return inConfigFile;
        }
        logger.info(
            "Could not find configuration file at " +
            inConfigFile);

        // This is reached only after all three default locations have failed.
        throw new OKVConfigurationException("No configuration file " +
                                            "identified.");
    }

    /**
     * Read the next text line from the input buffered reader. A line is either
     * a sequence terminated by "\n" or by the end of the stream.
     * Throws if a line grows beyond MAX_ARG_LENGTH characters.
     *
     * @param br          the buffered reader to read from
     * @return            the next line from the input stream, or null at the
     *                    end of the stream
     * @throws IOException
     */
    public static String readLineRestricted(BufferedReader br)
                                            throws IOException {
        StringBuffer sb = new StringBuffer();
        int intC;
        while ((intC = br.read()) != -1) {
            char c = (char)intC;
            // The check runs before the append, so the exception fires on the first character read
            // once the buffer already holds more than MAX_ARG_LENGTH characters. Only '\n' ends a
            // line, so a '\r' from a CRLF file stays at the end of the returned text.
            if (c == '\n') {
                break;
            }
            if (sb.length() > MAX_ARG_LENGTH) {
                throw new IOException("Input is more than " + MAX_ARG_LENGTH +
                                      " characters in length");
            }
            sb.append(c);
        }
        // A final line with no trailing newline is still returned. Null is returned only when the
        // stream is exhausted and nothing was read, so a blank line before the end comes back as
        // "" and not null.
        return (intC == -1 && sb.length() == 0) ? null : sb.toString();
    }

    /**
     * Read the contents of the input properties file and escape its
     * backslashes so that the Properties loader keeps them literally.
     * Lines ending with a backslash are treated as continuation lines.
     * See the javadoc for the java.util.Properties class for details.
     *
     * The assumption is that property keys are a legal Java identifier optionally
     * followed by dot and another legal identifier.
     *
     * @param inPropFile  the properties file to read
     * @return            a reader over the prepared contents
     * @throws IOException
     */
    private static Reader preparePropertyFile(File inPropFile)
                                              throws IOException {
        BufferedReader br = null;
        FileReader fr = null;
        StringReader strReader = null;
        try {
            fr = new FileReader(inPropFile);
            br = new BufferedReader(fr);

            // MAX_ARG_LENGTH is only the starting capacity here, not a limit. The limit is applied
            // per line by readLineRestricted, and the builder grows past it for longer files.
            StringBuilder result = new StringBuilder(MAX_ARG_LENGTH);
            String line;
            /*
             * If this is a continuation line, add an escaped backslash if
             * the contents would look like a new property definition.
             */
            boolean endingBackslash = false;

            // Each line is capped by readLineRestricted, and an overlong line ends the read with
            // an IOException.
            while((line = readLineRestricted(br)) != null) {

                if (endingBackslash) {

                    if (line.isEmpty() ||              // empty line
                        (line.startsWith("#")) ||      // comment
                        (line.matches("^\\w+(\\.\\w+)*="))) { // looks like a key=value definition
                        // This puts two backslash characters back at the end of the previous
                        // line, before its "\n". Properties.load reads them as one literal
                        // backslash.
                        result.insert(result.length() - 1, "\\\\");
                    }
                }

                /*
                 * If a line ends with a backslash, the next line is a
                 * continuation.
                 */
                if (line.endsWith("\\")) {
                    endingBackslash = true;
                    // The trailing backslash is removed and the line still gets its own "\n", so
                    // Properties.load never joins this line with the next one.
                    line = line.substring(0, line.length() - 1); // trim final backslash
                } else {
                    endingBackslash = false;
                }

                // Each backslash is doubled so that Properties.load turns it back into one literal
                // backslash. For example, SSL_WALLET_LOC=C:\okv\ssl is written as
                // SSL_WALLET_LOC=C:\\okv\\ssl and loads as C:\okv\ssl. Every line is written back
                // with its own "\n".
                result.append(line.replace("\\", "\\\\")).append("\n");
            }
            /*
             * If the last line ended with a backslash, append it escaped.
             */
            if (endingBackslash) {
                // The file ended on a continuation backslash, so the escaped pair is put back at
                // the end of the last line, before its "\n".
                result.insert(result.length() - 1, "\\\\");
            }
            logger.fine("OKV Configuration file contents: " + result.toString());
            // The whole file is held in memory, so the returned reader does not depend on the file
            // readers, and the finally block can close them here.
            strReader =  new StringReader(result.toString());
        } catch (IOException ioe) {
            logger.severe("Unable to read the configuration file. ");
            // The exception is rethrown after logging, and the finally block still closes both
            // readers.
            throw ioe;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ioe) {
                    logger.warning("Unable to close the buffered reader.");
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException ioe) {
                    logger.warning("Unable to close the file reader.");
                }
            }
        }
        return strReader;
    }

    /**
     * This function parses the configuration file and reads all the
     * possible configuration information out of it. It also sets the
     * default values of some parameters which are not present in the
     * configuration file. If no file is given, it tries to locate the
     * configuration file in the default locations.
     *
     * @param inConfigFile
     *          Path to the OKV Client configuration file to be parsed.
     *
     * @throws OKVConfigurationException
     *          If there is any error while reading the configuration file.
     *
     * @return
     *         The cryptographic configuration for use in communicating with
     *         the Key Management Server Provider.
     */
    public static OKVClientConfig parseClientConfigFile(String inConfigFile)
        throws OKVConfigurationException {

        logger.entering(CLASS_NAME, "parseClientConfigFile");

        // The path is resolved again here. When the call comes from clientConfigInitialize the
        // path is already non-empty, so it comes back trimmed without any search.
        String configFile = setClientConfigFile(inConfigFile);

        configFile = OKVFilePathUtils.normalize(configFile);

        FileInputStream configFileStream = null;
        Properties configProps = null;
        File confFile = null;
        Reader strReader = null;
        try {
            logger.fine("Reading properties file: " + configFile);
            // A missing file fails here with FileNotFoundException, which the catch below wraps
            // into OKVConfigurationException.
            configFileStream = new FileInputStream(configFile);

            logger.fine("Loading properties file: " + configFile);

            configProps = new Properties();

            /*
             *  Backslashes are escaped so that the Properties loader
             *  keeps them literally.
             */
            confFile = new File(configFile);
            strReader = preparePropertyFile(confFile);
            // Properties.load reads the prepared text, not the raw file, so backslashes in values
            // such as paths survive.
            configProps.load(strReader);

            logger.fine("Finished loading properties file: " + configFile);
            logger.fine("Environment configuration properties: "
                + OKVFilePathUtils.cleanString(configProps.toString()));

        } catch (Exception ex) {
            logger.log(OKVFatalLogLevel.FATAL,
                "Error loading properties: " + configFile, ex);
            // Every failure while reading or loading becomes OKVConfigurationException, with the
            // original exception kept as the cause.
            throw new OKVConfigurationException(String.format(
                "Error loading properties from file: %s\n", configFile), ex);
        } finally {
            if (configFileStream != null) {
                try {
                    configFileStream.close();
                } catch (IOException e) {
                    logger.warning("IOException: Unable to close configuration file " +
                        "input stream. " + e.getMessage());
                }
            }
            if (strReader != null) {
                try {
                    strReader.close();
                } catch (IOException ioe) {
                    logger.warning("Unable to close the reader.");
                }
            }
        }

        // This is always a new object. Values that are absent or blank leave their fields at null,
        // except where a default is set below.
        OKVClientConfig clientConfig = new OKVClientConfig();
        Integer num = 0;

        /*
         * Set config file location
         */
        clientConfig.setConfigFile(configFile);
        logger.fine("Successfully set the OKV configuration file location");

        /*
         * Set number of affinity read-write nodes
         */
        String numAfRWNodes = configProps.getProperty(
                                  CLIENT_CONFIG_NUM_AFFINITY_RW_NODES);
        // The affinity counts must be stored before the server lists are parsed, because the
        // splits below read them back through the getters.
        num = 0;
        if (numAfRWNodes != null && !numAfRWNodes.trim().isEmpty()) {
            numAfRWNodes = numAfRWNodes.trim();
            // A non-numeric value throws NumberFormatException. That is unchecked and thrown after
            // the load's try block, so it reaches the caller unwrapped, and the same holds for
            // every parseInt and parseFloat below.
            num = Integer.parseInt(numAfRWNodes);
        }
        clientConfig.setNumAffinityRWNodes(num);
        logger.fine("Successfully set the number of affinity Read-Write nodes");

        /*
         * Set number of affinity read-only nodes
         */
        String numAfRONodes = configProps.getProperty(
                                  CLIENT_CONFIG_NUM_AFFINITY_RO_NODES);
        num = 0;
        if (numAfRONodes != null && !numAfRONodes.trim().isEmpty()) {
            numAfRONodes = numAfRONodes.trim();
            num = Integer.parseInt(numAfRONodes);
        }
        clientConfig.setNumAffinityRONodes(num);
        logger.fine("Successfully set the number of affinity Read-Only nodes");

        /*
         * Parse the primary servers
         */
        String pServStr = configProps.getProperty(CLIENT_CONFIG_SERVER);

        if (pServStr != null && !pServStr.trim().isEmpty()) {
            pServStr = pServStr.trim();
            List<OKVClientServerInfo> primaryServers =
                new ArrayList<OKVClientServerInfo>();
            parseServerList(pServStr, primaryServers, OKVServerState.PRIMARY);

            int pslength = primaryServers.size();
            if (clientConfig.getNumAffinityRWNodes() > pslength) {
                throw new OKVConfigurationException(CLIENT_CONFIG_NUM_AFFINITY_RW_NODES +
                    " is greater than the number of servers in " + CLIENT_CONFIG_SERVER);
            }
            // subList needs 0 <= NUM_AFFINITY_RW_NODES <= number of parsed servers, otherwise it
            // throws IndexOutOfBoundsException. Both results are views over primaryServers. For
            // example, with 3 servers and an affinity of 1, local gets server 0 and remote gets
            // servers 1 and 2. With the default of 0, every server is remote.
            clientConfig.setLocalPrimaryServers(
                primaryServers.subList(0, clientConfig.getNumAffinityRWNodes()));
            clientConfig.setRemotePrimaryServers(
                primaryServers.subList(clientConfig.getNumAffinityRWNodes(), pslength));

            logger.fine("Parsed primary servers " +
                OKVFilePathUtils.cleanString(primaryServers.toString()));
        }

        /*
         * Parse the read servers
         */
        String rServStr = configProps.getProperty(
                              CLIENT_CONFIG_READ_SERVER);

        if (rServStr != null && !rServStr.trim().isEmpty()) {
            rServStr = rServStr.trim();
            List<OKVClientServerInfo> readServers =
                new ArrayList<OKVClientServerInfo>();
            parseServerList(rServStr, readServers, OKVServerState.READ_SERVER);

            int rslength = readServers.size();
            if (clientConfig.getNumAffinityRONodes() > rslength) {
                throw new OKVConfigurationException(CLIENT_CONFIG_NUM_AFFINITY_RO_NODES +
                    " is greater than the number of servers in " + CLIENT_CONFIG_READ_SERVER);
            }
            // The same bounds rule applies with NUM_AFFINITY_RO_NODES against the number of read
            // servers. The local and remote lists are views over readServers.
            clientConfig.setLocalReadServers(
                readServers.subList(0, clientConfig.getNumAffinityRONodes()));
            clientConfig.setRemoteReadServers(
                readServers.subList(clientConfig.getNumAffinityRONodes(), rslength));

            logger.fine("Parsed read servers " +
                OKVFilePathUtils.cleanString(readServers.toString()));
        }

        /*
         * Parse the standby servers
         */
        String sServStr = configProps.getProperty(
                              CLIENT_CONFIG_STANDBY_SERVER);

        if (sServStr != null && !sServStr.trim().isEmpty()) {
            sServStr = sServStr.trim();
            List<OKVClientServerInfo> standByServers =
                new ArrayList<OKVClientServerInfo>();
            parseServerList(sServStr, standByServers,
                OKVServerState.STANDBY);
            // Standby servers are not split by affinity. The whole parsed list is stored.
            clientConfig.setStandbyServers(standByServers);

            logger.fine("Parsed standby servers " +
                OKVFilePathUtils.cleanString(standByServers.toString()));
        }

        /*
         * Set wallet location
         */
        String walletLoc = configProps.getProperty(
                               CLIENT_CONFIG_SSL_WALLET_LOC);
        if (walletLoc != null && !walletLoc.trim().isEmpty()) {
            walletLoc = walletLoc.trim();
            clientConfig.setWalletLoc(walletLoc);

            logger.fine("Successfully set the wallet location");
        }
        /*
         * Set server poll timeout
         */
        String timeoutStr = configProps.getProperty(
                                CLIENT_CONFIG_SERVER_POLL_TIMEOUT);
        // SERVER_POLL_TIMEOUT is the only float setting with a default. The PKCS11 float settings
        // below stay null when they are absent.
        Float timeout = defaultServerPollTimeout; // Default timeout to be set
        if (timeoutStr != null && !timeoutStr.trim().isEmpty()) {
            timeoutStr = timeoutStr.trim();
            timeout = Float.parseFloat(timeoutStr);
        }
        clientConfig.setServerPollTimeout(timeout);

        logger.fine("Successfully set the server poll timeout");

        /*
         * Set conf ID
         */
        String confId = configProps.getProperty(CLIENT_CONFIG_CONF_ID);

        if (confId != null && !confId.trim().isEmpty()) {
            confId = confId.trim();
            clientConfig.setConfID(confId);

            logger.fine("Successfully set the Conf ID");
        }

        /*
         * Set server DN
         */
        String serverDn = configProps.getProperty(CLIENT_CONFIG_SERVER_DN);

        if (serverDn != null && !serverDn.trim().isEmpty()) {
            serverDn = serverDn.trim();
            clientConfig.setServerDN(serverDn);

            logger.fine("Successfully set the Server DN");
        }

        /*
         * Set Generation timestamp
         */
        String genTimestmp = configProps.getProperty(
                                 CLIENT_CONFIG_GEN_TIMESTAMP);

        if (genTimestmp != null && !genTimestmp.trim().isEmpty()) {
            genTimestmp = genTimestmp.trim();
            clientConfig.setGenTimestamp(genTimestmp);

            logger.fine("Successfully set the Gen Timestamp");
        }

        /*
         * Set Update timestamp
         */
        String updTimestmp = configProps.getProperty(
                                 CLIENT_CONFIG_UPDATE_TIMESTAMP);

        if (updTimestmp != null && !updTimestmp.trim().isEmpty()) {
            updTimestmp = updTimestmp.trim();
            clientConfig.setUpdTimestamp(updTimestmp);

            logger.fine("Successfully set the Update Timestamp");
        }

        /*
         * Set Software type
         */
        String endptSwTyp = configProps.getProperty(CLIENT_CONFIG_SW_TYPE);

        if (endptSwTyp != null && !endptSwTyp.trim().isEmpty()) {
            endptSwTyp = endptSwTyp.trim();
            clientConfig.setEpSwType(endptSwTyp);

            logger.fine("Successfully set the Endpoint Software type");
        }

        /*
         * Set Java Home
         */
        String javaHome = configProps.getProperty(CLIENT_CONFIG_JAVA_HOME);

        if (javaHome != null && !javaHome.trim().isEmpty()) {
            javaHome = javaHome.trim();
            clientConfig.setJavaHome(javaHome);

            logger.fine("Successfully set Java Home");
        }

        /*
         * Set OKV JVM library path
         */
        String jvmLibPath = configProps.getProperty(
                                CLIENT_CONFIG_OKV_JVM_LIB_PATH);

        if (jvmLibPath != null && !jvmLibPath.trim().isEmpty()) {
            jvmLibPath = jvmLibPath.trim();
            clientConfig.setOkvJvmLibPath(jvmLibPath);

            logger.fine("Successfully set OKV JVM library path");
        }

        /*
         * Set Endpoint type
         */
        String endptTyp = configProps.getProperty(CLIENT_CONFIG_EP_TYPE);

        if (endptTyp != null && !endptTyp.trim().isEmpty()) {
            endptTyp = endptTyp.trim();
            clientConfig.setEpType(endptTyp);

            logger.fine("Successfully set the Endpoint type");
        }

        /*
         * Set OKV Hostname
         */
        String okvHostName = configProps.getProperty(
                                 CLIENT_CONFIG_OKV_HOSTNAME);

        if (okvHostName != null && !okvHostName.trim().isEmpty()) {
            okvHostName = okvHostName.trim();
            clientConfig.setOkvHostname(okvHostName);

            logger.fine("Successfully set OKV Hostname");
        }

        /*
         * Set not strict PKCS11
         */
        String numNotStrictPKCS11 = configProps.getProperty(
                                        CLIENT_CONFIG_NOT_STRICT_PKCS11);
        // Integer flags default to 0 when the key is absent or blank, so their getters never
        // return null after parsing.
        num = 0;
        if (numNotStrictPKCS11 != null && !numNotStrictPKCS11.trim().isEmpty()) {
            numNotStrictPKCS11 = numNotStrictPKCS11.trim();
            num = Integer.parseInt(numNotStrictPKCS11);
        }
        clientConfig.setNotStrictPKCS11(num);

        /*
         * Set PKCS11 no KMIP keyObject access check
         */
        String numPkcs11NoKmipObjAccess = configProps.getProperty(
           CLIENT_CONFIG_PKCS11_NO_KMIP_OBJECT_ACCESS_CHECK);
        num = 0;
        if (numPkcs11NoKmipObjAccess != null
            && !numPkcs11NoKmipObjAccess.trim().isEmpty()) {
            numPkcs11NoKmipObjAccess = numPkcs11NoKmipObjAccess.trim();
            num = Integer.parseInt(numPkcs11NoKmipObjAccess);
        }
        clientConfig.setPkcs11NoKmipObjAccess(num);

        /*
         * Set PKCS11 cache timeout
         */
        String pkcs11CacheTimeoutStr = configProps.getProperty(
                                           CLIENT_CONFIG_PKCS11_CACHE_TIMEOUT);

        // When the key is absent or blank, the setter is not called and the field stays null.
        if (pkcs11CacheTimeoutStr != null &&
            !pkcs11CacheTimeoutStr.trim().isEmpty()) {

            pkcs11CacheTimeoutStr = pkcs11CacheTimeoutStr.trim();

            clientConfig.setPkcs11CacheTimeout(
                Float.parseFloat(pkcs11CacheTimeoutStr));
        }

        /*
         * Set PKCS11 persistent cache timeout
         */
        String pkcs11PersCacheTimeoutStr = configProps.getProperty(
           CLIENT_CONFIG_PKCS11_PERSISTENT_CACHE_TIMEOUT);

        if (pkcs11PersCacheTimeoutStr != null &&
            !pkcs11PersCacheTimeoutStr.trim().isEmpty()) {

            pkcs11PersCacheTimeoutStr = pkcs11PersCacheTimeoutStr.trim();
            clientConfig.setPkcs11PersCacheTimeout(
                Float.parseFloat(pkcs11PersCacheTimeoutStr));
        }

        /*
         * Set PKCS11 persistent cache first
         */
        String numpkcs11PersCacheFirst = configProps.getProperty(
                                             CLIENT_CONFIG_PKCS11_PERSISTENT_CACHE_FIRST);
        num = 0;
        if (numpkcs11PersCacheFirst != null
            && !numpkcs11PersCacheFirst.trim().isEmpty()) {
            numpkcs11PersCacheFirst = numpkcs11PersCacheFirst.trim();
            num = Integer.parseInt(numpkcs11PersCacheFirst);
        }
        clientConfig.setPkcs11PersCacheFirst(num);

        /*
         * Set PKCS11 persistent cache refresh window
         */
        String pkcs11PersCacheRefreshWindowStr = configProps.getProperty(
                                                     CLIENT_CONFIG_PKCS11_PERSISTENT_CACHE_REFRESH_WINDOW);

        if (pkcs11PersCacheRefreshWindowStr != null &&
            !pkcs11PersCacheRefreshWindowStr.trim().isEmpty()) {

            pkcs11PersCacheRefreshWindowStr = pkcs11PersCacheRefreshWindowStr.trim();
            clientConfig.setPkcs11PersCacheRefreshWindow(
                Float.parseFloat(pkcs11PersCacheRefreshWindowStr));
        }

        /*
         * Set PKCS11 config param refresh interval
         */
        String pkcs11ConfigParamRefreshIntervalStr = configProps.getProperty(
                                                         CLIENT_CONFIG_PKCS11_CONFIG_PARAM_REFRESH_INTERVAL);

        if (pkcs11ConfigParamRefreshIntervalStr != null &&
            !pkcs11ConfigParamRefreshIntervalStr.trim().isEmpty()) {

            pkcs11ConfigParamRefreshIntervalStr = pkcs11ConfigParamRefreshIntervalStr.trim();
            clientConfig.setPkcs11ConfigParamRefreshInterval(
                Float.parseFloat(pkcs11ConfigParamRefreshIntervalStr));
        }

        logger.fine("Successfully set the PKCS parameters");

        /*
         * Set Trace directory.
         */
        String trcDir = configProps.getProperty(CLIENT_CONFIG_TRACE_DIR);

        if (trcDir != null && !trcDir.trim().isEmpty()) {
            trcDir = trcDir.trim();
            clientConfig.setTraceDir(trcDir);

            logger.fine("Successfully set the Trace directory");
        }

        /*
         * Set Trace level
         */
        String numTrcLvl = configProps.getProperty(CLIENT_CONFIG_TRACE_LEVEL);
        num = 0;
        if (numTrcLvl != null && !numTrcLvl.trim().isEmpty()) {
            numTrcLvl = numTrcLvl.trim();
            num = Integer.parseInt(numTrcLvl);
        }
        // Trace level defaults to 0 when not configured.
        clientConfig.setTraceLevel(num);

        logger.fine("Successfully set the Trace level");

        /*
         * Set FIPS config
         */
        String fipsCfg = configProps.getProperty(CLIENT_CONFIG_FIPS_CONFIG);

        if (fipsCfg != null && !fipsCfg.trim().isEmpty()) {
            fipsCfg = fipsCfg.trim();
            clientConfig.setFipsConfig(fipsCfg);

            logger.fine("Successfully set FIPS config");
        }

        logger.exiting(CLASS_NAME, "parseClientConfigFile");
        return clientConfig;
    }

    /**
     * Splits the server list from the configuration file into its servers,
     * ports and optional server DNs and adds them to the given list.
     *
     * @param serverList
     *          String data type which contains the list of all IPs/Hostnames
     *          with their ports present in the configuration file.
     *
     * @param servers
     *          list of OKVClientServerInfo objects to which the parsed
     *          server information is added.
     *
     * @param state
     *          the state assigned to each parsed server.
     *
     * @throws OKVConfigurationException
     */
    public static void parseServerList(final String serverList,
                                        List<OKVClientServerInfo> servers,
                                        OKVServerState state)
        throws OKVConfigurationException {
        logger.entering(CLASS_NAME, "parseServerList");

        // Callers in this class pass trimmed, non-empty text, so this guards external callers.
        if (serverList == null || serverList.isEmpty()) {
            String msg = "Server value is NULL/empty string in OKV " +
                         "Configuration file.";
            logger.severe(msg);
            throw new OKVConfigurationException(msg);
        }

        // Values are read as a small state machine. isIP is true while expecting
        // "host:port[/dn-start]". It turns false while collecting the pieces of a DN that the
        // comma split has broken apart, until a piece beginning "C=" closes it.
        boolean isIP = true;
        String hostname = null;
        Integer port = 0;
        StringBuilder dn = new StringBuilder(MAX_ARG_LENGTH);

        String[] values = serverList.split(",");

        if (values != null) {
            for (String val : values) {
                val = val.trim();
                if (isIP) {
                    // A "/" marks the start of a DN. If nothing follows it, the branch below adds
                    // the server without a DN and sets isIP back to true.
                    if (val.contains("/")) {
                        isIP = false;
                    }

                    // Only the first two ":" parts are used, so anything after a second colon is
                    // ignored.
                    String[] ipdetails = val.split(":");
                    if (ipdetails[0] == null || ipdetails[0].trim().isEmpty()) {
                        String msg = "Invalid server hostname/IP in configuration file.";
                        logger.severe(msg);
                        throw new OKVConfigurationException(msg);
                    }

                    hostname = ipdetails[0].trim();

                    if (ipdetails.length > 1 && ipdetails[1] != null &&
                        !ipdetails[1].trim().isEmpty()) {

                        String[] portDnDetails = ipdetails[1].split("/");
                        if (portDnDetails[0] == null ||
                            portDnDetails[0].trim().isEmpty()) {

                            String msg = "Invalid server port in configuration file.";
                            logger.severe(msg);
                            throw new OKVConfigurationException(msg);
                        }

                        // A non-numeric port throws NumberFormatException, which is not wrapped.
                        port = Integer.parseInt(portDnDetails[0].trim());
                        if (portDnDetails.length > 1 && portDnDetails[1] != null &&
                            !portDnDetails[1].trim().isEmpty()) {

                            // The server is not added yet. It is added once a later piece starting
                            // with "C=" closes the DN.
                            dn.append(portDnDetails[1].trim());
                        } else {
                            // A port of 0 is rejected here. Servers with a DN are checked when the
                            // DN closes.
                            if (hostname == null || port == 0) {
                                String msg = "Unable to fetch server hostname and " +
                                              "port values from configuration file.";
                                logger.severe(msg);
                                throw new OKVConfigurationException(msg);
                            }

                            OKVClientServerInfo server =
                                new OKVClientServerInfo();
                            server.setState(state);
                            server.setHostname(hostname);
                            server.setPort(port);
                            // Servers are appended to the caller's list as they are parsed.
                            // Entries added before a later exception remain in that list.
                            servers.add(server);

                            // Resetting these makes the next comma piece start a new server.
                            isIP = true;
                            hostname = null;
                            port = 0;
                        }
                    } else {
                        String msg = "Missing server port in configuration file.";
                        logger.severe(msg);
                        throw new OKVConfigurationException(msg);
                    }
                } else {
                    // The comma taken out by split is put back so the DN keeps its original form.
                    dn.append("," + val);

                    // Only a piece starting "C=" ends a DN. Every other piece, including one that
                    // looks like "host:port", is added to the DN.
                    if (val.startsWith("C=")) {
                        if (hostname == null || port == 0 || dn.length() == 0) {
                            String msg = "Unable to fetch server hostname, " +
                                          "port and DN values from configuration " +
                                          "file.";
                            logger.severe(msg);
                            throw new OKVConfigurationException(msg);
                        }
                        String serverDN = dn.toString();

                        OKVClientServerInfo server =
                            new OKVClientServerInfo();

                        server.setState(state);
                        server.setHostname(hostname);
                        server.setPort(port);
                        server.setServerDn(serverDN);
                        servers.add(server);

                        isIP = true;
                        hostname = null;
                        port = 0;
                        // The builder is reused, so it must be emptied before the next server's
                        // DN.
                        dn.delete(0, dn.length());
                    }
                }
            }

            // A non-empty dn here means a DN was opened and never closed by "C=". The size test
            // uses the caller's list, so entries that were already in it also count.
            if (dn.length() == 0 && servers.size() != 0) {
                logger.exiting(CLASS_NAME, "parseServerList");
                return;
            }

            String msg = "Invalid/Malformed Server value in configuration file.";
            logger.severe(msg);
            throw new OKVConfigurationException(msg);
        }

        String msg = "Invalid Server values in OKV Configuration file.";
        logger.severe(msg);
        throw new OKVConfigurationException(msg);
    }

    /**
     * @return the configFile
     */
    public String getConfigFile() {
        return configFile;
    }

    /**
     * @param configFile the configFile to set
     */
    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    /**
     * @return the localPrimaryServers
     */
    public List<OKVClientServerInfo> getLocalPrimaryServers() {
        return localPrimaryServers;
    }

    /**
     * @param primaryServers the localPrimaryServers to set
     */
    public void setLocalPrimaryServers(List<OKVClientServerInfo> primaryServers) {
        this.localPrimaryServers = primaryServers;
    }

    /**
     * @return the localReadServers
     */
    public List<OKVClientServerInfo> getLocalReadServers() {
        return localReadServers;
    }

    /**
     * @param readServers the localReadServers to set
     */
    public void setLocalReadServers(
        List<OKVClientServerInfo> readServers) {
        this.localReadServers = readServers;
    }

    public List<OKVClientServerInfo> getRemotePrimaryServers() {
        return remotePrimaryServers;
    }

    public void setRemotePrimaryServers(
        List<OKVClientServerInfo> primaryServers) {
        this.remotePrimaryServers = primaryServers;
    }

    public List<OKVClientServerInfo> getRemoteReadServers() {
        return remoteReadServers;
    }

    public void setRemoteReadServers(List<OKVClientServerInfo> readServers) {
        this.remoteReadServers = readServers;
    }

    /**
     * @return the standbyServers
     */
    public List<OKVClientServerInfo> getStandbyServers() {
        return standbyServers;
    }

    /**
     * @param standbyServers the standbyServers to set
     */
    public void setStandbyServers(List<OKVClientServerInfo> standbyServers) {
        this.standbyServers = standbyServers;
    }

    /**
     * @return the walletLoc
     */
    public String getWalletLoc() {
        return walletLoc;
    }

    /**
     * @param walletLoc the walletLoc to set
     */
    public void setWalletLoc(String walletLoc) {
        this.walletLoc = walletLoc;
    }

    /**
     * @return the serverPollTimeout
     */
    public Float getServerPollTimeout() {
        return serverPollTimeout;
    }

    /**
     * @param serverPollTimeout the serverPollTimeout to set
     */
    public void setServerPollTimeout(Float serverPollTimeout) {
        this.serverPollTimeout = serverPollTimeout;
    }

    /**
     * @return the number of affinity RW nodes
     */
    public Integer getNumAffinityRWNodes() {
        return numAffinityRWNodes;
    }

    /**
     * @param numAffinityRWNodes the number of affinity RW nodes to be set;
     *        null sets 0
     */
    public void setNumAffinityRWNodes(Integer numAffinityRWNodes) {
        // Null is stored as 0, so once set the getter never returns null. Before any set the field
        // is null.
        if (numAffinityRWNodes != null)
            this.numAffinityRWNodes = numAffinityRWNodes;
        else
            this.numAffinityRWNodes = 0;
    }

    /**
     * @return the number of affinity RO nodes
     */
    public Integer getNumAffinityRONodes() {
        return numAffinityRONodes;
    }

    /**
     * @param numAffinityRONodes the number of affinity RO nodes to be set;
     *        null sets 0
     */
    public void setNumAffinityRONodes(Integer numAffinityRONodes) {
        // Null is stored as 0, so once set the getter never returns null. Before any set the field
        // is null.
        if (numAffinityRONodes != null)
            this.numAffinityRONodes = numAffinityRONodes;
        else
            this.numAffinityRONodes = 0;
    }

    /**
     * @return the confId
     */
    public String getConfID() {
        return confID;
    }

    /**
     * @param confID the confID to set
     */
    public void setConfID(String confID) {
        this.confID = confID;
    }

    /**
     * @return the serverDN
     */
    public String getServerDN() {
        return serverDN;
    }

    /**
     * @param serverDN the serverDN to set
     */
    public void setServerDN(String serverDN) {
        this.serverDN = serverDN;
    }

    /**
     * @return the genTimestamp
     */
    public String getGenTimestamp() {
        return genTimestamp;
    }

    /**
     * @param genTimestamp the genTimestamp to set
     */
    public void setGenTimestamp(String genTimestamp) {
        // A null argument leaves the current value unchanged and does not clear it.
        if (genTimestamp != null) {
            this.genTimestamp = genTimestamp.replaceAll("\\\\:", ":");
        }
    }

    /**
     * @return the updTimestamp
     */
    public String getUpdTimestamp() {
        return updTimestamp;
    }

    /**
     * @param updTimestamp the updTimestamp to set
     */
    public void setUpdTimestamp(String updTimestamp) {
        // A null argument leaves the current value unchanged and does not clear it.
        if (updTimestamp != null) {
            this.updTimestamp = updTimestamp.replaceAll("\\\\:", ":");
        }
    }

    /**
     * @return the epSwType
     */
    public String getEpSwType() {
        return epSwType;
    }

    /**
     * @param epSwType the epSwType to set
     */
    public void setEpSwType(String epSwType) {
        this.epSwType = epSwType;
    }

    /**
     * @return the javaHome
     */
    public String getJavaHome() {
        return javaHome;
    }

    /**
     * @param javaHome the javaHome to set
     */
    public void setJavaHome(String javaHome) {
        this.javaHome = javaHome;
    }

    /**
     * @return the okvJvmLibPath
     */
    public String getOkvJvmLibPath() {
        return okvJvmLibPath;
    }

    /**
     * @param okvJvmLibPath the okvJvmLibPath to set
     */
    public void setOkvJvmLibPath(String okvJvmLibPath) {
        this.okvJvmLibPath = okvJvmLibPath;
    }

    /**
     * @return the epType
     */
    public String getEpType() {
        return epType;
    }

    /**
     * @param epType the epType to set
     */
    public void setEpType(String epType) {
        this.epType = epType;
    }

    /**
     * @return the okvHostname
     */
    public String getOkvHostname() {
        return okvHostname;
    }

    /**
     * @param okvHostname the okvHostname to set
     */
    public void setOkvHostname(String okvHostname) {
        this.okvHostname = okvHostname;
    }

    /**
     * @return the notStrictPKCS11
     */
    public Integer getNotStrictPKCS11() {
        return notStrictPKCS11;
    }

    /**
     * @param notStrictPKCS11 the notStrictPKCS11 to set
     */
    public void setNotStrictPKCS11(Integer notStrictPKCS11) {
        this.notStrictPKCS11 = notStrictPKCS11;
    }

    /**
     * @return the pkcs11NoKmipObjAccess
     */
    public Integer getPkcs11NoKmipObjAccess() {
        return pkcs11NoKmipObjAccess;
    }

    /**
     * @param pkcs11NoKmipObjAccess the pkcs11NoKmipObjAccess to set
     */
    public void setPkcs11NoKmipObjAccess(Integer pkcs11NoKmipObjAccess) {
        this.pkcs11NoKmipObjAccess = pkcs11NoKmipObjAccess;
    }

    /**
     * @return the pkcs11CacheTimeout
     */
    public Float getPkcs11CacheTimeout() {
        return pkcs11CacheTimeout;
    }

    /**
     * @param pkcs11CacheTimeout the pkcs11CacheTimeout to set
     */
    public void setPkcs11CacheTimeout(Float pkcs11CacheTimeout) {
        this.pkcs11CacheTimeout = pkcs11CacheTimeout;
    }

    /**
     * @return the pkcs11PersCacheTimeout
     */
    public Float getPkcs11PersCacheTimeout() {
        return pkcs11PersCacheTimeout;
    }

    /**
     * @param pkcs11PersCacheTimeout the pkcs11PersCacheTimeout to set
     */
    public void setPkcs11PersCacheTimeout(Float pkcs11PersCacheTimeout) {
        this.pkcs11PersCacheTimeout = pkcs11PersCacheTimeout;
    }

    /**
     * @return the pkcs11PersCacheFirst
     */
    public Integer getPkcs11PersCacheFirst() {
        return pkcs11PersCacheFirst;
    }

    /**
     * @param pkcs11PersCacheFirst the pkcs11PersCacheFirst to set
     */
    public void setPkcs11PersCacheFirst(Integer pkcs11PersCacheFirst) {
        this.pkcs11PersCacheFirst = pkcs11PersCacheFirst;
    }

    /**
     * @return the pkcs11PersCacheRefreshWindow
     */
    public Float getPkcs11PersCacheRefreshWindow() {
        return pkcs11PersCacheRefreshWindow;
    }

    /**
     * @param pkcs11PersCacheRefreshWindow the pkcs11PersCacheRefreshWindow to set
     */
    public void setPkcs11PersCacheRefreshWindow(Float pkcs11PersCacheRefreshWindow) {
        this.pkcs11PersCacheRefreshWindow = pkcs11PersCacheRefreshWindow;
    }

    /**
     * @return the pkcs11ConfigParamRefreshInterval
     */
    public Float getPkcs11ConfigParamRefreshInterval() {
        return pkcs11ConfigParamRefreshInterval;
    }

    /**
     * @param pkcs11ConfigParamRefreshInterval the pkcs11ConfigParamRefreshInterval to set
     */
    public void setPkcs11ConfigParamRefreshInterval(Float pkcs11ConfigParamRefreshInterval) {
        this.pkcs11ConfigParamRefreshInterval = pkcs11ConfigParamRefreshInterval;
    }

    /**
     * @return the traceDir
     */
    public String getTraceDir() {
        return traceDir;
    }

    /**
     * @param traceDir the traceDir to set
     */
    public void setTraceDir(String traceDir) {
        this.traceDir = traceDir;
    }

    /**
     * @return the traceLevel
     */
    public Integer getTraceLevel() {
        return traceLevel;
    }

    /**
     * @param traceLevel the traceLevel to set
     */
    public void setTraceLevel(Integer traceLevel) {
        this.traceLevel = traceLevel;
    }

    /**
     * @return the fipsConfig
     */
    public String getFipsConfig() {
        return fipsConfig;
    }

    /**
     * @param fipsConfig the fipsConfig to set
     */
    public void setFipsConfig(String fipsConfig) {
        this.fipsConfig = fipsConfig;
    }

    public void setUpdatedParamMaskBit(Integer paramIndex) {
        // Parsing never sets bits, so only callers set them. A null index throws
        // NullPointerException on unboxing, and a negative one throws IndexOutOfBoundsException.
        updatedParamMask.set(paramIndex);
    }

    public boolean getUpdatedParamMaskBit(Integer paramIndex) {
        // An index that was never set reads as false.
        return updatedParamMask.get(paramIndex);
    }

    public void clearParamMask() {
        updatedParamMask.clear();
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("ClientConfig=[");

        // Only the local primary and local read lists are printed under these labels. The remote
        // lists are not included. Each server is followed by a comma, including the last.
        if (localPrimaryServers != null && !localPrimaryServers.isEmpty()) {
            strBuilder.append("primaryServers=[");
            for (OKVClientServerInfo server : localPrimaryServers) {
                strBuilder.append(server.toString()).append(",");
            }
            strBuilder.append("]");
        }

        if (localReadServers != null && !localReadServers.isEmpty()) {
            strBuilder.append("readServers=[");
            for (OKVClientServerInfo server : localReadServers) {
                strBuilder.append(server.toString()).append(",");
            }
            strBuilder.append("]");
        }

        if (standbyServers != null && !standbyServers.isEmpty()) {
            strBuilder.append("standByServers=[");
            for (OKVClientServerInfo server : standbyServers) {
                strBuilder.append(server.toString()).append(",");
            }
            strBuilder.append("]");
        }

        strBuilder.append("walletLoc=").append(walletLoc).append(",");
        strBuilder.append("serverPollTimeout=").append(serverPollTimeout);

        strBuilder.append("]");
        return strBuilder.toString();
    }
}
