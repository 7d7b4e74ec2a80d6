package oracle.okv.service;

import java.util.Arrays;
import java.util.logging.Logger;

import oracle.okv.exception.OKVConnectionException;
import oracle.okv.exception.OKVException;
import oracle.okv.exception.OKVRestrictedModeException;
import oracle.okv.kmip.OKVConnection;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.operation.OKVOperation;

/**
 * <b> Oracle Key Vault SDK interface</b> <p>
 * <b> Implementation class for generic OKV operation transport method </b> <p>
 */
public class OKVTransporterImpl<TResponse>
                implements OKVTransporter<TResponse>{

    static final String CLASS_NAME =
            OKVTransporterImpl.class.getName();

    static final Logger logger = Logger.getLogger(CLASS_NAME);

    /* Instance enclosing specific operation */
    private OKVOperation<TResponse> okvOperation;

    /* Oracle Key Vault SDK environment */
    private OKVEnv env;

    /**
     * The operation is stored as given, and its request is built freshly on every executeOperation
     * call.
     */
    public OKVTransporterImpl(OKVEnv env,
                              OKVOperation<TResponse> inOKVOperation) {
        setOKVEnv(env);
        setOKVOperation(inOKVOperation);
    }

    /**
     * Sends the generated TTLV message over the OKVConnection.
     * Also receives the response TTLV message over the OKVConnection.
     * Decodes the response message to a response object.
     * Processes the vendor extensions in the response message. Updates
     * the client configuration using the vendor extensions.
     * 
     * @throws OKVException
     */
    @Override
    public TResponse executeOperation() throws OKVException {
        logger.entering(CLASS_NAME, "executeOperation");

        OKVTTLV responseTTLV = null;

        logger.fine("Creating TTLV request message.");
        OKVTTLV requestTtlv =
                OKVTTLV.createTTLVMessage();

        logger.fine("Add operation specific TTLV contents");
        requestTtlv.
                      addBatchItemListToTTLVMessage(
                                                    getOKVOperation().
                                                              composeRequest(
                                                                             env));

        logger.info(
             String.format("Operation message contents: \n%s\n",
                           requestTtlv.printTTLV()));

        logger.fine("Convert TTLV to binary.");

        // The request is serialized once, before the loop, so every retry and every server is sent
        // the same bytes.
        byte[] sendArray = requestTtlv.printTTLVtoBinary();

        OKVConnCtx ctx = env.getConnCtx();

        /* Iterate over all servers from first to last, and then from first to 
         * again, until a connection can be established with a server. At the
         * end of the two round run, if no connection can be established an
         * exception will be thrown.
         */
        while (true) {
            boolean tryNextServer = false;
            try {
                logger.fine(new StringBuilder("Sending the request over the")
                       .append(" connection and receive the response").toString());

                // The context is fetched again after setup on each pass. The null check, the catch
                // blocks and the finally block all work on this fresh context, not the one read
                // before the loop.
                env.setupConnectionCtx(null);
                ctx = env.getConnCtx();

                if (ctx == null) {
                    throw new OKVException("Unable to setup connection context.");
                }

                /* Production - Send message */
                OKVConnection conn = ctx.getKmipConnection();
                
                // Leaving here skips the retry count and goes straight to the final
                // OKVConnectionException.
                if (conn == null) {
                    logger.fine("Unable to setup connection to any server");
                    break;
                }
                byte[] receiveArray = conn.okvConnSendRecvBytes(sendArray);

                int len = receiveArray.length;
                logger.fine(String.format("Response message Length %d \n", len));

                responseTTLV = new OKVTTLV();
                logger.fine("Convert the binary response to TTLV");
                // Copying the full length gives the parser its own array, separate from the one
                // the connection returned.
                responseTTLV.
                        parseBinaryToTTLV(Arrays.copyOf(receiveArray, len));

                logger.info(
                      String.format("Response message contents: \n%s\n",
                                    responseTTLV.printTTLV()));

                OKVTTLV batchItem =
                        responseTTLV.okvTTLVGetFirstChildByTag(
                                                               OKVTag.BATCH_ITEM);

                boolean emptyPayload = false;

                if (batchItem == null) {
                    emptyPayload = true;
                }

                // The response is decoded even when it has no batch item. A failure here that is
                // not one of the two caught exception types leaves the method without trying
                // another server.
                logger.fine("Decomposing the the response TTLV to " +
                            "response object.");

                // This is the result
                TResponse response = 
                          getOKVOperation().decomposeResponse(responseTTLV);
                logger.exiting(CLASS_NAME, "executeOperation");

                // Extract vendor extensions and update client configuration
                if (!emptyPayload && batchItem != null) {
                    OKVTTLV messageExt =
                            batchItem.
                                      okvTTLVGetFirstChildByTag(
                                                                OKVTag.
                                                                MESSAGE_EXTENSION);
                    if (messageExt != null) {
                        OKVTTLV vendorExt =
                                messageExt.
                                           okvTTLVGetFirstChildByTag(
                                                                     OKVTag.
                                                                     VENDOR_EXTENSION);
                        if (vendorExt != null) {
                            // Extract vendor extensions and update client
                            // side config
                            OKVTTLV scanListUpdItem =
                                    vendorExt.
                                              okvTTLVGetFirstChildByTag(
                                                                        OKVTag.
                                                                        OKV_EP_SCAN_UPDATE_ST);
                            OKVTTLV configParamsUpdItem =
                                    vendorExt.
                                              okvTTLVGetFirstChildByTag(
                                                                        OKVTag.
                                                                        OKV_EP_CONFIG_PARAMS_ST);
                            OKVTTLV certRotItem =
                                    vendorExt.
                                              okvTTLVGetFirstChildByTag(
                                                                        OKVTag.
                                                                        OKV_EP_CERT_ROT_ST);
                            
                            // Each update field is set only when the server sent that item. With
                            // none of the three present, no configuration update or reconnect
                            // happens.
                            OKVClientUpdates okvClientUpd = new OKVClientUpdates();
                            
                            // Check if there are any OKV endpoint updates. If there 
                            // are no updates set okv client updates to null
                            if( scanListUpdItem == null && 
                                configParamsUpdItem == null &&
                                certRotItem == null) {
                                
                                okvClientUpd = null;
                                
                            } else {
                                
                                logger.fine("Received endpoint updates from OKV server." + 
                                            " Hence updating endpoint configuration on" +
                                            " the client side.");
    
                                if(scanListUpdItem != null) {
                                    okvClientUpd.setScanListUpd(scanListUpdItem);
                                }
                                if(configParamsUpdItem != null) {
                                    okvClientUpd.setConfigParamsUpd(configParamsUpdItem);
                                }
                                if(certRotItem != null) {
                                    okvClientUpd.setCertRotUpd(certRotItem);
                                }
                                
                                // Updates the configuration on the client side
                                // with the configuration received from server.
                                okvClientUpd.updateEndpointConfiguration(env);
                                
                                logger.fine("Updated endpoint configuration on the client side.");

                                // Close existing connection and update connection context
                                conn.close();
                                // Clearing ctx here makes the block below skip the counter reset.
                                // The environment's context is dropped, so the next operation sets
                                // up a new one against the updated endpoints.
                                ctx.setKmipConnection(null);
                                ctx = null;
                                env.setConnCtx(null);

                                logger.fine(new StringBuilder("Closed the existing connection ")
                                    .append("and set the connection context to ")
                                    .append("NULL since endpoint updates were ")
                                    .append("performed. A new connection context")
                                    .append(" will be set up on the next KMIP ")
                                    .append("operation.").toString());
                            }
                        }
                    }

                    // The attempt counter and scan info are reset only while the current context
                    // is kept after a successful reply.
                    if (ctx != null) {
                        /* 
                         * Set number of connection attempts to 0 so that sequential
                         * KMIP operations can make number connection attempts equals
                         * to twice the number of OKV servers.
                         */
                        ctx.setNumConnsTried(0);
                        
                        // Reset endpoint scanning information when connections
                        // are not auto-managed.
                        if (!env.isAutoManageConn()) {
                            // When the SDK does not manage connections itself, scan state is reset
                            // after every successful exchange.
                            ctx.resetScanInfo();
                        }
                    }

                    // This is the only successful return, and it requires a batch item in the
                    // response. A reply without one counts as a failed server.
                    return response;
                }

                // No batch item in the response; try the next server
                tryNextServer = true;

            } catch (OKVConnectionException ex) {
                ctx = env.getConnCtx();
                // Retries stop once attempts reach twice the server count. For example, with 3
                // servers the limit is 6, giving two full rounds.
                if (ctx.getNumConnsTried() >= 2 * ctx.getServerList().size()) {
                    logger.severe(new StringBuilder("Error occured during msg")
                                   .append(" exchange with the server. Unable to send")
                                   .append(" and receive data. Unable to connect to")
                                   .append(" any other node.").toString());
                    break;
                } else {
                    logger.warning("Error during msg exchange with the current server."); 
                    tryNextServer = true;
                }
            } catch (OKVRestrictedModeException e) {
                if (ctx.getNumConnsTried() >= 2 * ctx.getServerList().size()) {
                    logger.severe(new StringBuilder("OKV in restricted mode. ")
                                   .append("Unable to connect to any other node.").toString());
                    throw e;
                } else {
                    logger.warning("Current server in restricted mode."); 
                    // The restricted server is the one at the current index. Its try-again flag is
                    // cleared before the finally block moves the index on.
                    int idx = ctx.getServerIdx() ;
                    OKVClientServerInfo srv =
                                            ctx.getServerList().get(idx);
                    // Clear the endpoint scan try-again flag
                    srv.setEpScanTryAgain(0);
                    tryNextServer = true;
                }
            } catch (OKVException e) {
                // Any other failure, such as an error reply, ends the operation; the next one
                // starts with its full two rounds.
                if (ctx != null) {
                    ctx.setNumConnsTried(0);
                }
                throw e;
            }
            finally {
                /*
                 * Even if OKVConnectionException/OKVRestrictedModeException are 
                 * encountered due to connection/msg exchange errors on a 
                 * particular server, we should clear this connection from the
                 * cache. Close connection if it was used and not already closed.
                 * Set its reference in the connection context as NULL.
                 * Also change server index to the next server in the list.
                 */
                if (tryNextServer) {
                    // On any retry path the cached connection is closed if still open and then
                    // dropped. A failure to close is only logged, so the rotation still happens.
                    OKVConnection conn = ctx.getKmipConnection();
                    if (conn != null && !conn.isClosed()) {
                        try {
                            conn.close();
                        } catch (OKVConnectionException e) {
                            logger.warning("Unable to close the connection with the OKV Server."); 
                        }
                    }
                    ctx.setKmipConnection(null);
                    // The index wraps around the list. With 3 servers, index 2 moves to 0, which
                    // begins the second round.
                    ctx.setServerIdx((ctx.getServerIdx() + 1) % ctx.getServerList().size());
                }
            }
            /*
             * If two round of connection attempts was made and still no 
             * connection was established, throw exception. Else continue
             * round of connection attempts.
             */
            if (ctx.getNumConnsTried() >= 2 * ctx.getServerList().size()) {
                // This is checked after every failed pass, including a reply that had no batch
                // item, so the loop cannot run past two rounds.
                logger.warning("Tried all the OKV servers twice."); 
                break;
            }
        }

        // This is for auto manage connection scenario
        if (env.isAutoManageConn() && ctx != null) {
            // After giving up with auto-managed connections, scan info is reset so a later
            // operation starts scanning again.
            ctx.resetScanInfo();
        }

        // Every way out of the loop that does not return ends here, including the case where no
        // connection could be set up.
        throw new OKVConnectionException("Unable to connect to any server");

    }

    private void setOKVEnv(OKVEnv okvEnv) {
        this.env = okvEnv;
    }

    private OKVOperation<TResponse> getOKVOperation() {
        return okvOperation;
    }

    private void
                  setOKVOperation(OKVOperation<TResponse> okvOperation) {
        this.okvOperation = okvOperation;
    }

}
