/*
 * Keeps the connection state for one environment: an ordered list of candidate servers, the
 * current KMIP connection, the index a scan starts from, a running count of connection attempts
 * and a flag for retrying skipped servers. The constructor builds the list once from the client
 * configuration, ordered by whether the operation writes. clientConnFindServer then probes servers
 * from serverIdx and opens an SSL connection to the first that answers. OKVEnv reads numConnsTried
 * and kmipConnection afterwards to decide whether to scan again; resetScanInfo returns every
 * server's marker to the first-round value.
 */
package oracle.okv.service;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.okv.exception.OKVConnectionException;
import oracle.okv.kmip.OKVConnection;
import oracle.okv.kmip.OKVSSLConnection;
import oracle.okv.utils.OKVFilePathUtils;
import oracle.okv.utils.OKVSecureString;

public class OKVConnCtx {
    public static final String CLASS_NAME =
            OKVConnCtx.class.getName();
    public static final Logger logger =
            Logger.getLogger(CLASS_NAME);
    /**
     * Order is priority: earlier entries are probed first when a scan starts at 0.
     */
    private List<OKVClientServerInfo> serverList;
    private OKVConnection kmipConnection;
    /**
     * Grows across scans; each call adds the servers it visited, skipped ones included, and OKVEnv
     * compares the total with twice the list size.
     */
    private int numConnsTried = 0;
    /**
     * After a successful scan it holds the index of the server connected to, so the next scan
     * starts there.
     */
    private int serverIdx = 0;
    /**
     * 1 lets servers with scan marker 0 be probed; any other value skips them.
     */
    private int trySkippedServers = 0;

    public OKVConnection getKmipConnection() {
        return kmipConnection;
    }

    public void setKmipConnection(OKVConnection kmipConnection) {
        this.kmipConnection = kmipConnection;
    }

    public List<OKVClientServerInfo> getServerList() {
        return serverList;
    }

    public void setServerList(List<OKVClientServerInfo> serverList) {
        this.serverList = serverList;
    }

    public int getNumConnsTried() {
        return numConnsTried;
    }

    public void setNumConnsTried(int numServersTried) {
        this.numConnsTried = numServersTried;
    }

    public int getServerIdx() {
        return serverIdx;
    }

    public void setServerIdx(int serverIdx) {
        this.serverIdx = serverIdx;
    }

    public int getTrySkippedServers() {
        return trySkippedServers;
    }

    public void setTrySkippedServers(int trySkippedServers) {
        this.trySkippedServers = trySkippedServers;
    }

    /**
     * Joins the five configured groups into serverList, passing over null or empty groups without
     * removing duplicates, so a server listed in two groups is probed twice per round.
     */
    public OKVConnCtx(OKVEnv env, boolean isWriteOp, boolean autoManageConn,
            int serverIndex) throws OKVConnectionException {

        logger.entering(CLASS_NAME, "OKVConnCtx Constructor");

        OKVClientConfig clientConfig = env.getClientConfig();

        serverList = new ArrayList<>();

        List<OKVClientServerInfo> localPrimaryServers =
                clientConfig.getLocalPrimaryServers();
        List<OKVClientServerInfo> remotePrimaryServers =
                clientConfig.getRemotePrimaryServers();
        List<OKVClientServerInfo> localReadServers =
                clientConfig.getLocalReadServers();
        List<OKVClientServerInfo> remoteReadServers =
                clientConfig.getRemoteReadServers();
        List<OKVClientServerInfo> standbyServers =
                clientConfig.getStandbyServers();

        // Writes put both primary groups before any read server: local primary, remote primary,
        // local read, remote read, then standby.
        if (isWriteOp) {
            if ((localPrimaryServers != null) &&
                    (!localPrimaryServers.isEmpty())) {
                serverList.addAll(localPrimaryServers);
            }
            if ((remotePrimaryServers != null) &&
                    (!remotePrimaryServers.isEmpty())) {
                serverList.addAll(remotePrimaryServers);
            }
            if ((localReadServers != null) &&
                    (!localReadServers.isEmpty())) {
                serverList.addAll(localReadServers);
            }
            if ((remoteReadServers != null) &&
                    (!remoteReadServers.isEmpty())) {
                serverList.addAll(remoteReadServers);
            }
            if ((standbyServers != null) &&
                    (!standbyServers.isEmpty())) {
                serverList.addAll(standbyServers);
            }
        } else {
            // Reads prefer nearby servers: local primary, local read, remote primary, remote read,
            // then standby.
            if ((localPrimaryServers != null) &&
                    (!localPrimaryServers.isEmpty())) {
                serverList.addAll(localPrimaryServers);
            }
            if ((localReadServers != null) &&
                    (!localReadServers.isEmpty())) {
                serverList.addAll(localReadServers);
            }
            if ((remotePrimaryServers != null) &&
                    (!remotePrimaryServers.isEmpty())) {
                serverList.addAll(remotePrimaryServers);
            }
            if ((remoteReadServers != null) &&
                    (!remoteReadServers.isEmpty())) {
                serverList.addAll(remoteReadServers);
            }
            if ((standbyServers != null) &&
                    (!standbyServers.isEmpty())) {
                serverList.addAll(standbyServers);
            }
        }

        // Taken as given; a value at or past the list size makes every scan return at once with no
        // connection and nothing added to numConnsTried.
        serverIdx = serverIndex;

        logger.exiting(CLASS_NAME, "OKVConnCtx Constructor");
    }

    /**
     * Walks the list once from serverIdx and wraps around; with 4 servers and serverIdx 2 the
     * order is 2, 3, 0, 1. Each server is probed with a plain TCP connect using pollTimeout
     * rounded to milliseconds. The first server that answers gets the SSL connection. If none
     * does, kmipConnection is left null, so the closed connection of an earlier scan is not taken
     * for a new one.
     */
    public void clientConnFindServer(String walletLoc, OKVSecureString pswd,
            Float pollTimeout, boolean autoManageConn)
            throws OKVConnectionException {

        logger.entering(CLASS_NAME, "clientConnFindServer");

        OKVSSLConnection conn;
        int serversTried = 0;
        int serverListSize = serverList.size();
        setKmipConnection(null);

        /*
         * The start index lies at or beyond the end of the server list, so
         * there is nothing left to scan.
         */
        if (serverIdx >= serverListSize) {
            setKmipConnection(null);
            return;
        }

        if (serverList != null && !serverList.isEmpty()) {
            // iter, not index, bounds the loop, so no more than serverListSize entries are visited
            // even though index wraps.
            for (int index = serverIdx, iter = 0; iter < serverListSize;
                    index = (index + 1) % serverListSize, iter++) {
                OKVClientServerInfo server = serverList.get(index);

                logger.info("Trying to reach server: " +
                        OKVFilePathUtils.cleanString(server.getHostname()));
                // Counted before the skip check, so a skipped server still adds to numConnsTried.
                serversTried++;

                try {
                    // A fresh socket per server, used only as a reachability probe and closed in
                    // the finally block whether or not the connect worked.
                    Socket socket = new Socket();
                    boolean reachable = false;
                    try {

                        SocketAddress socketAddress =
                                new InetSocketAddress(server.getHostname(),
                                        server.getPort());

                        int epScanTryAgain = server.getEpScanTryAgain();

                        /*
                         * It is being decided whether to test the server, based
                         * on the epScanTryAgain value. epScanTryAgain == 2
                         * indicates that the server could not be reached for
                         * the first time. Hence we double the timeout value.
                         */
                        if (epScanTryAgain == 0) {
                            /*
                             * epScanTryAgain == 0 ==> skip the server unless
                             * skipped servers are being retried.
                             */
                            if (getTrySkippedServers() == 1) {
                                logger.fine("Trying to " +
                                        "connect to skipped server " +
                                        OKVFilePathUtils.cleanString(
                                                server.getHostname()));
                                // Math.round of a Float gives an int taken as milliseconds; 0
                                // would make connect wait without limit.
                                socket.connect(socketAddress,
                                        Math.round(pollTimeout));
                            } else {
                                logger.fine("Skipping the server " +
                                        OKVFilePathUtils.cleanString(
                                                server.getHostname()) +
                                        "that responded previously ");
                                // Leaving through continue still runs the finally block, so the
                                // unused socket is closed before the next index.
                                continue;
                            }

                        } else if (server.getEpScanTryAgain() == 2) {
                            logger.fine("Trying the server " +
                                    OKVFilePathUtils.cleanString(
                                            server.getHostname()) +
                                    " for second time");
                            // Doubled after an earlier timeout: a pollTimeout of 2500.4 rounds to
                            // 2500, giving a 5000 ms wait.
                            socket.connect(socketAddress,
                                    2 * Math.round(pollTimeout));
                        } else {
                            logger.fine("Trying the server " +
                                    OKVFilePathUtils.cleanString(
                                            server.getHostname()) +
                                    " for first time");
                            socket.connect(socketAddress,
                                    Math.round(pollTimeout));
                        }

                        reachable = true;

                    } catch (SocketTimeoutException e) {
                        logger.warning("SocketTimeoutException " +
                                OKVFilePathUtils.cleanString(
                                        server.getHostname()) + ":" +
                                server.getPort() + ". " + e.getMessage());
                        /*
                         * Mark this server to be retried with a longer
                         * timeout.
                         *
                         * Note: Connection exception is not thrown from here,
                         * so that we can try the next server available.
                         */
                        server.setEpScanTryAgain(2);
                    } catch (IOException e) {
                        // Other failures, such as a refused connection or an unknown host, leave
                        // the marker unchanged, so the next round uses the same timeout.
                        logger.warning("IOException - " +
                                "Unable to connect to " +
                                OKVFilePathUtils.cleanString(
                                        server.getHostname()) + ":" +
                                server.getPort() + ". " + e.getMessage());
                    } finally {
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                logger.warning("IOException - " +
                                        "Unable to close the socket." +
                                        e.getMessage());
                            }
                        }
                    }

                    // The SSL connection is attempted only for a server that accepted the plain
                    // TCP connect.
                    if (!reachable) {
                        continue;
                    }

                    // Set before the SSL step, so if that step fails and no later server works,
                    // serverIdx still points at this server.
                    serverIdx = index;
                    conn = new OKVSSLConnection(server.getHostname(),
                            server.getPort(),
                            walletLoc, pswd);
                    kmipConnection = new OKVConnection(conn);
                    kmipConnection.setAutoManage(autoManageConn);
                    break;
                } catch (OKVConnectionException exp) {
                    logger.warning("Unable to establish connection " +
                            "with " + OKVFilePathUtils.cleanString(
                                    server.getHostname()));
                }
            }
        }

        // Added rather than assigned, so totals from earlier scans build up until OKVEnv resets
        // them.
        numConnsTried = numConnsTried + serversTried;
        logger.exiting(CLASS_NAME, "clientConnFindServer");
    }

    /**
     * Returns every listed server to marker 1, so a following scan uses the single timeout for all
     * of them.
     */
    public void resetScanInfo() {
        List<OKVClientServerInfo> serverList = getServerList();

        if (serverList != null) {
            for (OKVClientServerInfo server : serverList) {
                server.setEpScanTryAgain(1);
            }
        }
    }
}
