package oracle.okv.service;

import java.util.logging.Logger;

import oracle.okv.exception.OKVConfigurationException;
import oracle.okv.exception.OKVConnectionException;
import oracle.okv.kmip.OKVConnection;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.utils.OKVSecureString;

/**
 * Holds the parsed client config and one shared connection context. The context is created on
 * first use and reused, so later calls keep its server order and scan position.
 */
public class OKVEnv {
    public static final String CLASS_NAME =
            OKVEnv.class.getName();
    public static final Logger logger =
            Logger.getLogger(CLASS_NAME);
    private String connConfigFile;
    private OKVSecureString connPsd;
    private OKVClientConfig clientConfig;
    private OKVConnCtx okvConnCtx;
    private boolean autoManageConn = true;

    /**
     * Creates and initializes the OKV configuration.
     *
     * @param connPsd
     *        Password for the Wallet
     *
     * @throws OKVConfigurationException
     *
     */
    public OKVEnv(OKVSecureString connPsd)
            throws OKVConfigurationException {
        this.connConfigFile = null;
        this.connPsd = connPsd;
        clientConfig =
                OKVClientConfig.parseClientConfigFile(this.connConfigFile);
    }

    /**
     * Creates and initializes the OKV configuration.
     *
     * @param connConfigFile
     *        Configuration file
     *
     * @throws OKVConfigurationException
     */
    public OKVEnv(String connConfigFile)
            throws OKVConfigurationException {
        this.connConfigFile = connConfigFile;
        // No wallet password, so getConnPsd returns null for this environment.
        this.connPsd = null;
        clientConfig =
                OKVClientConfig.parseClientConfigFile(this.connConfigFile);
    }

    /**
     * Creates and initializes the OKV configuration.
     *
     * @param connConfigFile
     *        Configuration file
     *
     * @param connPsd
     *        Password for the Wallet
     *
     * @throws OKVConfigurationException
     *
     */
    public OKVEnv(String connConfigFile, OKVSecureString connPsd)
            throws OKVConfigurationException {
        this.connConfigFile = connConfigFile;
        this.connPsd = connPsd;
        clientConfig =
                OKVClientConfig.parseClientConfigFile(this.connConfigFile);
    }

    /*
     * This needs to be called in each place where the connection needs to be
     * re-established
     *
     * A null opCode is treated as a write op to get a connection.
     */
    public void setupConnectionCtx(OKVTagEnum opCode)
            throws OKVConnectionException {

        logger.entering(CLASS_NAME, "setupConnectionCtx");

        // An open connection is returned as is, and opCode is then ignored.
        OKVConnCtx connCtx = getConnCtx();

        if (connCtx != null) {
            OKVConnection conn = connCtx.getKmipConnection();
            if ((conn != null) && !conn.isClosed()) {
                logger.fine("Connection is already available. " +
                        "Hence, returning..");
                logger.exiting(CLASS_NAME, "setupConnectionCtx");
                return;
            }
        }
        boolean isWriteOp;
        if (opCode == null) {
            isWriteOp = true;
        } else {
            isWriteOp = isKMIPWriteOp(opCode);
        }
        logger.fine("Is write operation:" + isWriteOp);

        // The context is built only once. The isWriteOp value of the first call fixes the server
        // order for all later calls.
        OKVConnCtx ctx = null;
        if (getConnCtx() == null) {
            ctx = new OKVConnCtx(this, isWriteOp, isAutoManageConn(), 0);
            setConnCtx(ctx);
        } else {
            ctx = getConnCtx();
        }

        // Each pass scans the list once. The loop ends on a connection, or once twice the list
        // size in attempts is counted; with 3 servers it stops at 6. A count left at that limit
        // by an operation that gave up is cleared, so each new operation gets its two rounds. An
        // empty list stops at once and ends in the exception below.
        if (ctx.getNumConnsTried() >= 2 * ctx.getServerList().size()) {
            ctx.setNumConnsTried(0);
        }
        while (true) {
            OKVClientConfig clientConfig = getClientConfig();
            ctx.clientConnFindServer(clientConfig.getWalletLoc(),
                    getConnPsd(),
                    clientConfig.
                            getServerPollTimeout(),
                    autoManageConn);
            if (ctx.getKmipConnection() != null) {
                logger.fine("Connected to a server..");
                break;
            }
            if (ctx.getNumConnsTried() >= 2 * ctx.getServerList().size()) {
                logger.fine("Tried two rounds. Unable to connect " +
                        "to any server");
                break;
            }
            // No other server answered, so the next pass also tries the servers skipped for
            // restricted mode.
            ctx.setTrySkippedServers(1);
        }
        ctx.setTrySkippedServers(0);

        /*
         * No server could be reached, so there is no usable connection.
         */
        if (ctx.getKmipConnection() == null) {
            logger.severe("Unable to connect to any servers.");
            throw new OKVConnectionException("Unable to connect " +
                    "to any servers.");
        }
        logger.exiting(CLASS_NAME, "setupConnectionCtx");
    }

    /**
     * The listed operations create, change or remove objects or attributes, so they count as
     * writes. Every other tag is treated as a read. A null opCode would throw in the switch, so
     * setupConnectionCtx checks for null first.
     */
    public boolean isKMIPWriteOp(OKVTagEnum opCode) {

        logger.entering(CLASS_NAME, "isKMIPWriteOp");

        switch (opCode) {
            case OPERATION_CREATE:
            case OPERATION_CREATE_KEY_PAIR:
            case OPERATION_REGISTER:
            case OPERATION_RE_KEY:
            case OPERATION_ADD_ATTRIBUTE:
            case OPERATION_MODIFY_ATTRIBUTE:
            case OPERATION_DELETE_ATTRIBUTE:
            case OPERATION_ACTIVATE:
            case OPERATION_REVOKE:
            case OPERATION_DESTROY:
                logger.exiting(CLASS_NAME, "Operation is a write operation.");
                return true;
            default:
                logger.exiting(CLASS_NAME,
                        "Operation is not a write operation.");
                return false;
        }
    }

    public String getConnConfigFile() {
        return connConfigFile;
    }

    public void setConnConfigFile(String connConfigFile) {
        this.connConfigFile = connConfigFile;
    }

    public OKVSecureString getConnPsd() {
        return connPsd;
    }

    public void setConnPsd(OKVSecureString connPsd) {
        this.connPsd = connPsd;
    }

    public OKVConnCtx getConnCtx() {
        return okvConnCtx;
    }

    public void setConnCtx(OKVConnCtx connCtx) {
        this.okvConnCtx = connCtx;
    }

    public OKVClientConfig getClientConfig() {
        return clientConfig;
    }

    public void setClientConfig(OKVClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    public boolean isAutoManageConn() {
        return autoManageConn;
    }

    public void setAutoManageConn(boolean autoManageConn) {
        this.autoManageConn = autoManageConn;
    }

}
