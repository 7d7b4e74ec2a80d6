package kmipserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * STAND-IN KMIP 1.1 server, for testing and demonstrating the client library without the real key
 * vault server, which can't be had here. It is not a product server: objects live in memory only.
 * <p>
 * This class is the core: a TLS 1.2 server socket on 127.0.0.1 that requires the client's
 * certificate and checks it against the wallets' CA (see WalletMaker), the framing (one request
 * message per exchange, read until the client closes), the response message (header and one batch
 * item per request batch item), the dispatch of each batch item to its OperationHandler, and the
 * mapping of a KmipException to RESULT_REASON and RESULT_MESSAGE.
 * <p>
 * To serve another operation, write an OperationHandler and add one line to registerHandlers.
 * Objects and their attributes are reached through getStore() (see ObjectStore, ManagedObject).
 * <p>
 * For failover tests it can answer in restricted mode (setRestricted) and push an endpoint
 * update in its next reply (setEndpointUpdate, EndpointUpdate).
 * <p>
 * Run on its own: {@code java kmipserver.KmipServer [--port N] [--wallet DIR] ...} (see main).
 */
public final class KmipServer implements Closeable {
    public static final String CLASS_NAME = KmipServer.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /** The registered KMIP port, used by main when --port is not given. */
    public static final int DEFAULT_PORT = 5696;

    /** The cipher suites the client enables. */
    private static final String[] CIPHER_SUITES = {
        "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
        "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
    };

    /** Largest request message accepted, header included. */
    private static final int MAX_MESSAGE = 16 * 1024 * 1024;

    private static final int HEADER_LENGTH = 8;

    private final Map<OKVTagEnum, OperationHandler> handlers =
            new LinkedHashMap<OKVTagEnum, OperationHandler>();
    private final ObjectStore store = new ObjectStore();
    private final SSLServerSocket serverSocket;
    private final Set<Socket> clients =
            Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
    private final AtomicInteger connectionCount = new AtomicInteger();
    private volatile boolean restricted;
    private final AtomicReference<OKVTTLV> endpointUpdate = new AtomicReference<OKVTTLV>();
    private volatile X509Certificate lastClientCertificate;

    /**
     * Starts the server: loads WalletMaker.SERVER_KEYSTORE from the wallet folder, listens on
     * 127.0.0.1 and accepts connections in a daemon thread.
     *
     * @param walletDir folder made by WalletMaker.make
     * @param password the password given to WalletMaker.make
     * @param port the port, or 0 for a free one (see getPort)
     * @throws IOException if the keystore can't be read or the port can't be bound
     * @throws GeneralSecurityException if the keystore can't be used for TLS
     */
    public KmipServer(File walletDir, char[] password, int port)
            throws IOException, GeneralSecurityException {
        logger.entering(CLASS_NAME, "KmipServer: walletDir=" + walletDir + ", port=" + port);
        registerHandlers();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(walletDir, WalletMaker.SERVER_KEYSTORE));
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        // Only the CA is trusted, not the server's own certificate in its key entry.
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry(WalletMaker.CA_ALIAS,
                keyStore.getCertificate(WalletMaker.CA_ALIAS));

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(
                KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        serverSocket = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(
                port, 50, InetAddress.getByName("127.0.0.1"));
        serverSocket.setEnabledProtocols(new String[] {"TLSv1.2"});
        serverSocket.setEnabledCipherSuites(CIPHER_SUITES);
        serverSocket.setNeedClientAuth(true);

        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "kmipserver-accept-" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
        logger.exiting(CLASS_NAME, "KmipServer");
    }

    /**
     * The registry: one line per served operation.
     */
    private void registerHandlers() {
        register(new CreateHandler());
        register(new GetHandler());
        register(new CreateKeyPairHandler());
        register(new RegisterHandler());
        register(new ActivateHandler());
        register(new DestroyHandler());
        register(new QueryHandler());
        register(new RevokeHandler());
        register(new ReKeyHandler());
        register(new GetAttributesHandler(OKVTagEnum.OPERATION_GET_ATTRIBUTES));
        register(new GetAttributesHandler(OKVTagEnum.OPERATION_GET_ATTRIBUTE_LIST));
        register(new AttributeWriteHandler(OKVTagEnum.OPERATION_ADD_ATTRIBUTE));
        register(new AttributeWriteHandler(OKVTagEnum.OPERATION_MODIFY_ATTRIBUTE));
        register(new AttributeWriteHandler(OKVTagEnum.OPERATION_DELETE_ATTRIBUTE));
        register(new LocateHandler());
        register(new SymmetricCryptoHandler(OKVTagEnum.OPERATION_ENCRYPT));
        register(new SymmetricCryptoHandler(OKVTagEnum.OPERATION_DECRYPT));
        register(new SignatureHandler(OKVTagEnum.OPERATION_SIGN));
        register(new SignatureHandler(OKVTagEnum.OPERATION_SIGNATURE_VERIFY));
    }

    private void register(OperationHandler handler) {
        handlers.put(handler.getOperation(), handler);
    }

    /**
     * @return the handlers by operation, in registration order (read-only)
     */
    public Map<OKVTagEnum, OperationHandler> getHandlers() {
        return Collections.unmodifiableMap(handlers);
    }

    public ObjectStore getStore() {
        return store;
    }

    /**
     * @return the port listened on
     */
    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * @return how many connections have carried at least one request so far (a client's plain
     *         reachability probe does not count)
     */
    public int getConnectionCount() {
        return connectionCount.get();
    }

    /**
     * @param restricted true to answer every request batch item with the result reason
     *        RESULT_REASON_OKV_RESTRICTED_MODE, as a server in restricted mode does
     */
    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /**
     * Sets the endpoint update that the next reply carries in its first batch item.
     *
     * @param messageExtension a MESSAGE_EXTENSION (see EndpointUpdate), or null for none
     */
    public void setEndpointUpdate(OKVTTLV messageExtension) {
        endpointUpdate.set(messageExtension);
    }

    /**
     * @return the certificate the client authenticated with on the latest connection that
     *         carried a request, or null before any
     */
    public X509Certificate getLastClientCertificate() {
        return lastClientCertificate;
    }

    /**
     * Stops listening and closes every open connection.
     */
    @Override
    public void close() throws IOException {
        logger.entering(CLASS_NAME, "close");
        serverSocket.close();
        for (Socket s : clients) {
            s.close();
        }
        logger.exiting(CLASS_NAME, "close");
    }

    /**
     * Reads the UNIQUE_IDENTIFIER of a request payload.
     *
     * @param request the request payload
     * @return the identifier
     * @throws KmipException Missing Data if the payload has none
     */
    public static String uniqueId(OKVTTLV request) throws KmipException {
        OKVTTLV uid = request.okvTTLVGetFirstChildByTag(OKVTag.UNIQUE_IDENTIFIER);
        if (uid == null) {
            throw new KmipException(OKVTagEnum.RESULT_REASON_MISSING_DATA,
                    "No Unique Identifier in the request");
        }
        return (String) uid.okvTTLVGetValue();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final SSLSocket socket = (SSLSocket) serverSocket.accept();
                clients.add(socket);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "kmipserver-conn-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    logger.log(Level.WARNING, "Accept failed", e);
                }
            }
        }
    }

    /**
     * Answers request messages on one connection until the client closes it.
     */
    private void serve(SSLSocket socket) {
        logger.entering(CLASS_NAME, "serve");
        boolean counted = false;
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            byte[] request;
            while ((request = readMessage(in)) != null) {
                if (!counted) {
                    connectionCount.incrementAndGet();
                    lastClientCertificate =
                            (X509Certificate) socket.getSession().getPeerCertificates()[0];
                    counted = true;
                }
                // One write, so the response header and body leave together.
                out.write(process(request).printTTLVtoBinary());
                out.flush();
            }
        } catch (IOException e) {
            // A reachability probe closes before the handshake; a client may drop the line.
            logger.log(Level.FINE, "Connection ended", e);
        } finally {
            clients.remove(socket);
            try {
                socket.close();
            } catch (IOException e) {
                logger.log(Level.FINE, "Close failed", e);
            }
        }
        logger.exiting(CLASS_NAME, "serve");
    }

    /**
     * Reads one message: the 8-byte header (tag, type, length), then the length it gives.
     *
     * @return the whole message, or null at end of stream before a header
     */
    private static byte[] readMessage(DataInputStream in) throws IOException {
        byte[] header = new byte[HEADER_LENGTH];
        int first = in.read();
        if (first < 0) {
            return null;
        }
        header[0] = (byte) first;
        in.readFully(header, 1, HEADER_LENGTH - 1);
        int length = ((header[4] & 0xFF) << 24) | ((header[5] & 0xFF) << 16)
                | ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
        if (length < 0 || length > MAX_MESSAGE - HEADER_LENGTH) {
            throw new EOFException("Bad message length " + length);
        }
        byte[] message = new byte[HEADER_LENGTH + length];
        System.arraycopy(header, 0, message, 0, HEADER_LENGTH);
        in.readFully(message, HEADER_LENGTH, length);
        return message;
    }

    /**
     * Answers one request message.
     *
     * @param bytes the request message
     * @return the RESPONSE_MESSAGE
     */
    OKVTTLV process(byte[] bytes) {
        logger.entering(CLASS_NAME, "process");
        OKVTTLV request = new OKVTTLV();
        List<OKVTTLV> items;
        try {
            request.parseBinaryToTTLV(bytes);
            if (request.okvTTLVGetTag() != OKVTag.REQUEST_MESSAGE) {
                throw new IllegalArgumentException("Not a request message");
            }
            items = new ArrayList<OKVTTLV>();
            for (OKVTTLV child : request.getChildren()) {
                if (child.okvTTLVGetTag() == OKVTag.BATCH_ITEM) {
                    items.add(child);
                }
            }
        } catch (RuntimeException e) {
            logger.log(Level.WARNING, "Unreadable request message", e);
            items = null;
        }

        OKVTTLV response = OKVTTLV.createTTLVStruct(OKVTag.RESPONSE_MESSAGE);
        OKVTTLV header = OKVTTLV.createTTLVStructinStruct(OKVTag.RESPONSE_HEADER, response);
        OKVTTLV version = OKVTTLV.createTTLVStructinStruct(OKVTag.PROTOCOL_VERSION, header);
        OKVTTLV.createTTLVinStruct(OKVTag.PROTOCOL_VERSION_MAJOR, Integer.valueOf(1), version);
        OKVTTLV.createTTLVinStruct(OKVTag.PROTOCOL_VERSION_MINOR, Integer.valueOf(1), version);
        OKVTTLV.createTTLVinStruct(OKVTag.TIME_STAMP, new Date(), header);
        OKVTTLV.createTTLVinStruct(OKVTag.BATCH_COUNT,
                Integer.valueOf(items == null ? 1 : items.size()), header);

        if (items == null) {
            OKVTTLV item = OKVTTLV.createTTLVStruct(OKVTag.BATCH_ITEM);
            addFailure(item, new KmipException(OKVTagEnum.RESULT_REASON_INVALID_MESSAGE,
                    "Unreadable request message"));
            response.addToTTLVStruct(item);
        } else {
            for (OKVTTLV item : items) {
                response.addToTTLVStruct(processBatchItem(item));
            }
        }
        OKVTTLV first = response.okvTTLVGetFirstChildByTag(OKVTag.BATCH_ITEM);
        OKVTTLV update = first == null ? null : endpointUpdate.getAndSet(null);
        if (update != null) {
            first.addToTTLVStruct(update);
        }
        logger.exiting(CLASS_NAME, "process");
        return response;
    }

    /**
     * Answers one request batch item: echoes its operation and batch item id, dispatches it to its
     * handler and adds the result.
     */
    private OKVTTLV processBatchItem(OKVTTLV item) {
        logger.entering(CLASS_NAME, "processBatchItem");
        OKVTTLV out = OKVTTLV.createTTLVStruct(OKVTag.BATCH_ITEM);
        OKVTTLV operation = item.okvTTLVGetFirstChildByTag(OKVTag.OPERATION);
        OKVTTLV batchItemId = item.okvTTLVGetFirstChildByTag(OKVTag.UNIQUE_BATCH_ITEM_ID);
        OKVTTLV request = item.okvTTLVGetFirstChildByTag(OKVTag.REQUEST_PAYLOAD);
        if (request == null) {
            request = OKVTTLV.createTTLVStruct(OKVTag.REQUEST_PAYLOAD);
        }
        if (operation != null && operation.okvTTLVGetValue() instanceof Integer) {
            OKVTTLV.createTTLVinStruct(OKVTag.OPERATION, operation.okvTTLVGetValue(), out);
        }
        if (batchItemId != null && batchItemId.okvTTLVGetValue() instanceof byte[]
                && ((byte[]) batchItemId.okvTTLVGetValue()).length > 0) {
            OKVTTLV.createTTLVinStruct(OKVTag.UNIQUE_BATCH_ITEM_ID,
                    batchItemId.okvTTLVGetValue(), out);
        }

        OKVTTLV response = OKVTTLV.createTTLVStruct(OKVTag.RESPONSE_PAYLOAD);
        try {
            OKVTagEnum op = operation == null ? null : OKVTagEnum.getElemFromTagEnum(
                    OKVTag.OPERATION.okvTTLVGetTag(), (Integer) operation.okvTTLVGetValue());
            if (restricted) {
                throw new KmipException(OKVTagEnum.RESULT_REASON_OKV_RESTRICTED_MODE,
                        "The server is in restricted mode");
            }
            OperationHandler handler = op == null ? null : handlers.get(op);
            if (handler == null) {
                throw new KmipException(OKVTagEnum.RESULT_REASON_OPERATION_NOT_SUPPORTED,
                        "Operation not supported: "
                        + (operation == null ? "none" : operation.okvTTLVGetValue()));
            }
            handler.handle(this, request, response);
            OKVTTLV.createTTLVinStruct(OKVTag.RESULT_STATUS, OKVTagEnum.RESULT_STATUS_SUCCESS, out);
            out.addToTTLVStruct(response);
        } catch (KmipException e) {
            logger.fine("Batch item failed: " + e.getReason() + ": " + e.getMessage());
            addFailure(out, e);
        } catch (RuntimeException e) {
            // A field of the wrong type in the request, or a fault of a handler.
            logger.log(Level.WARNING, "Batch item failed", e);
            addFailure(out, new KmipException(OKVTagEnum.RESULT_REASON_GENERAL_FAILURE,
                    "General failure: " + e));
        }
        logger.exiting(CLASS_NAME, "processBatchItem");
        return out;
    }

    private static void addFailure(OKVTTLV item, KmipException e) {
        OKVTTLV.createTTLVinStruct(OKVTag.RESULT_STATUS,
                OKVTagEnum.RESULT_STATUS_OPERATION_FAILED, item);
        OKVTTLV.createTTLVinStruct(OKVTag.RESULT_REASON, e.getReason(), item);
        String message = e.getMessage();
        OKVTTLV.createTTLVinStruct(OKVTag.RESULT_MESSAGE,
                message == null || message.isEmpty() ? e.getReason().getName() : message, item);
    }

    /**
     * Writes an okvclient.ora that points to this server and to the wallet folder.
     *
     * @param file the file to write
     * @param walletDir the wallet folder
     * @throws IOException if it can't be written
     */
    public void writeClientConfig(File file, File walletDir) throws IOException {
        Writer w = new OutputStreamWriter(new FileOutputStream(file),
                StandardCharsets.UTF_8);
        try {
            w.write("# Written by the stand-in KMIP server (kmipserver.KmipServer).\n");
            w.write("SERVER=127.0.0.1:" + getPort() + "\n");
            w.write("SSL_WALLET_LOC=" + walletDir.getAbsolutePath() + "\n");
            w.write("SERVER_POLL_TIMEOUT=3000\n");
        } finally {
            w.close();
        }
    }

    /**
     * Starts the stand-in server until the process is stopped. Options: --port N (default 5696),
     * --wallet DIR (default target/standin-wallet; made with fresh wallets if it has none),
     * --restricted (see setRestricted), and what the first reply pushes (see EndpointUpdate):
     * --push-scan-list "HOST:PORT[/DN]@STATE;..." (affinity counts 0), --push-params
     * "NAME=VALUE;...", --push-cert-rotation. It writes okvclient.ora into the wallet folder and
     * prints the paths, port and password.
     *
     * @param args the options
     * @throws Exception if the server can't start
     */
    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        File walletDir = new File("target", "standin-wallet");
        boolean restricted = false;
        boolean rotation = false;
        List<OKVTTLV> updates = new ArrayList<OKVTTLV>();
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--wallet".equals(args[i]) && i + 1 < args.length) {
                walletDir = new File(args[++i]);
            } else if ("--restricted".equals(args[i])) {
                restricted = true;
            } else if ("--push-scan-list".equals(args[i]) && i + 1 < args.length) {
                updates.add(EndpointUpdate.scanList(0, 0, args[++i].split(";")));
            } else if ("--push-params".equals(args[i]) && i + 1 < args.length) {
                updates.add(EndpointUpdate.configParams(args[++i].split(";")));
            } else if ("--push-cert-rotation".equals(args[i])) {
                rotation = true;
            } else {
                System.err.println("Usage: java kmipserver.KmipServer [--port N] [--wallet DIR]"
                        + " [--restricted] [--push-scan-list HOST:PORT[/DN]@STATE;...]"
                        + " [--push-params NAME=VALUE;...] [--push-cert-rotation]");
                System.exit(2);
            }
        }
        walletDir = walletDir.getAbsoluteFile();
        char[] password = WalletMaker.DEFAULT_PASSWORD.toCharArray();
        if (!WalletMaker.exists(walletDir)) {
            System.out.println("Making wallets in " + walletDir + " ...");
            WalletMaker.make(walletDir, password);
        }
        KmipServer server = new KmipServer(walletDir, password, port);
        server.setRestricted(restricted);
        if (rotation) {
            updates.add(EndpointUpdate.certRotation(walletDir, password));
        }
        if (!updates.isEmpty()) {
            server.setEndpointUpdate(EndpointUpdate.messageExtension(
                    updates.toArray(new OKVTTLV[0])));
        }
        File conf = new File(walletDir, "okvclient.ora");
        server.writeClientConfig(conf, walletDir);
        System.out.println("Stand-in KMIP server listening on 127.0.0.1:" + server.getPort());
        System.out.println("Wallet folder: " + walletDir);
        System.out.println("Wallet password (ewallet.p12): " + WalletMaker.DEFAULT_PASSWORD);
        System.out.println("Client configuration: " + conf);
        System.out.println("Stop it with Ctrl-C.");
        Thread.currentThread().join();
    }
}
