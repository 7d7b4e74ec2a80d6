package oracle.okv.kmip;

import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.okv.exception.OKVConnectionException;
import oracle.okv.log.OKVFatalLogLevel;
import oracle.okv.utils.OKVFilePathUtils;

/**
 * Framing and retry layer over an OKVPrimitiveConnection. In auto manage mode every request opens
 * a connection, and reading its response closes it again.
 */
public final class OKVConnection {
    public static final String CLASS_NAME =
        oracle.okv.kmip.OKVConnection.class.getName();

    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    private OKVPrimitiveConnection primitiveConnection;
    /**
     * Header size: 3 tag bytes, 1 type byte and a 4-byte big-endian body length, read before the
     * body.
     */
    private static final int OKV_TAG_TYPE_LEN_BYTES = 8;
    /**
     * True by default, so a new instance connects per request unless setAutoManage(false) is
     * called.
     */
    private boolean autoManage = true;

    /**
     * Constructor used to create a OKVConnection.
     *
     * @param inPrimitiveConnection Primitive connection to set
     */
    public OKVConnection(OKVPrimitiveConnection inPrimitiveConnection) {
        setPrimitiveConnection(inPrimitiveConnection);
    }

    /**
     * Sends one request and returns the whole response, header included. At most two attempts are
     * made: counter starts at 0 and max is 1.
     */
    public byte[] okvConnSendRecvBytes(byte[] bytes)
        throws OKVConnectionException {
        logger.entering(CLASS_NAME, "okvConnSendRecvBytes");
        int counter = 0;
        int max = 1;
        byte[] outBytes = null;
        while (counter <= max) {
            try {
                logger.fine("Attempt Counter: " + counter);
                logger.fine("Sending request to the server...\n");
                send(bytes);
                logger.fine("Receiving response deom the server...\n");
                outBytes = recv();
                logger.fine("Received the reponse from the server.");
                break;
            } catch (IOException e) {
                logger.severe("Lost connection to OKV Server...\n");
                try {
                    // Reconnect is tried only in manual mode, because in auto manage mode send
                    // opens the connection itself. An auto manage failure goes straight to the
                    // throw below.
                    if ((++counter) <= max && !getAutoManage()) {
                        logger.fine("Trying to reconnect...\n");
                        close();
                        open();
                        logger.info(new StringBuilder(
                                "Connection to OKV Server re-established.").
                                append("Resuming send/receive...\n").
                                toString());
                    } else {
                        // An auto managed connection is closed, so the next request opens a
                        // fresh one instead of reading what is left of this response.
                        if (getAutoManage()) {
                            close();
                        }
                        throw new OKVConnectionException(
                                "Connection to OKV Server lost.  "
                                +  "Restart session\n", e);
                    }
                } catch (OKVConnectionException ex) {
                    // The throw above and a failed close or open both land here. Once counter
                    // reaches max the error is rethrown with its message only; the original cause
                    // is not attached.
                    logger.log(
                            OKVFatalLogLevel.FATAL,
                            "Connection Exception ",
                            ex);
                    if (counter >= max) {
                        throw new OKVConnectionException(
                                ex.getLocalizedMessage());
                    }
                }
            }
        }
        logger.exiting(CLASS_NAME, "okvConnSendRecvBytes");
        return outBytes;
    }

    /**
     * Sends the bytes to the OKV server.
     *
     * @param bytes bytes to be sent to the server.
     * @throws IOException If any exception occurs while writing to the output
     *             stream.
     * @throws OKVConnectionException If exception occurs during re-connection.
     */
    public void send(byte[] bytes) throws IOException,
        OKVConnectionException {
        logger.entering(CLASS_NAME, "send");
        try {
            // Auto manage opens before every send. OKVSSLConnection.open does nothing while its
            // socket is still open.
            if (getAutoManage()) {
                logger.fine(new StringBuilder("Automanage is set to ").
                        append(getAutoManage()).
                        append(". Hence, opening a connection to the server.").
                        toString());
                open();
                logger.fine(
                        "Successfully opened the connection to the server.");
            } else {
                // Manual mode never reopens here; the caller must have connected first.
                if (isClosed()) {
                    throw new OKVConnectionException(
                            new StringBuilder("Connection to the OKV server ").
                                append("is not available.").
                                append(" Please perform okvConnect or set auto").
                                append(" manage connection to true.").toString()
                    );
                }
            }
            getPrimitiveConnection().send(bytes);
            logger.fine("Successfully sent the bytes to the server.");
        } catch (IOException ex) {
            logger.severe("Send to OKV Server failed...\n");
            throw ex;
        }
        logger.exiting(CLASS_NAME, "send");
    }

    /**
     * Receives the bytes from the OKV server. While reading from the input
     * stream of the socket a loop is used to ensure to read all the bytes and
     * OKV Tag and Type to know the size of the TTLV expected to be returned
     * from the OKV server. Once, all the bytes have been received the
     * connection to the OKV server is closed if auto manage is set to true.
     *
     * @return The byte array containing the bytes returned by the server.
     * @throws IOException If not all bytes could be read from the input stream
     *             or if received something other than TTLV response from the
     *             server.
     * @throws OKVConnectionException If exception occurs closing the
     *             connection to the server.
     */
    public byte[] recv() throws IOException, OKVConnectionException {
        logger.entering(CLASS_NAME, "recv");
        int ttlv_len = 0;
        // Starts at the header size and grows as body bytes arrive.
        byte[] ret = new byte[OKV_TAG_TYPE_LEN_BYTES];

        // Ask primitive conn to recv, not self
        int n = getPrimitiveConnection().recv(
                ret, 0, OKV_TAG_TYPE_LEN_BYTES);
        // The header must arrive in a single read; a partial header is not read again.
        if (n != OKV_TAG_TYPE_LEN_BYTES) {
            logger.severe("Receive from OKV Server failed...\n");
            throw new IOException("Short read from socket: " + n);
        }

        // Validate it's a proper TTLV response
        if (ret[0] != 'B' || ret[1] != 0 || ret[2] != 0x7B || ret[3] != 1) {
            // Bytes 0 to 2 hold the tag and byte 3 the type. Only this exact tag and type are
            // accepted.
            logger.severe("Received something other than a TTLV Response: "
                    + OKVFilePathUtils.cleanString(ret[0] + " " + ret[1] +
                            " " + ret[2] + " " + ret[3]));
            throw new IOException(
                    "Received something other than a TTLV Response: " +
                            String.format("%02X%02X%02X%02X",
                                    ret[0], ret[1], ret[2], ret[3]));
        }
        logger.fine("Received response of type TTLV.");
        // Received full OKV Tag and Type in TTLV.  Now get the Length
        ttlv_len = ret[4] & 0xFF;
        // The length is big-endian, e.g. bytes 00 00 01 02 give (1 << 8) | 2 = 258.
        ttlv_len = ttlv_len << 8 | ret[5] & 0xFF;
        ttlv_len = ttlv_len << 8 | ret[6] & 0xFF;
        ttlv_len = ttlv_len << 8 | ret[7] & 0xFF;

        // If the top bit of byte 4 is set, the int is negative. The upper bound keeps total = 8 +
        // length from overflowing an int.
        if (ttlv_len < 0
                || ttlv_len > Integer.MAX_VALUE - OKV_TAG_TYPE_LEN_BYTES) {
            logger.severe("Received an invalid TTLV response length.");
            throw new IOException("Invalid TTLV response length: "
                    + (ttlv_len & 0xFFFFFFFFL));
        }

        // The buffer grows with the data actually received, up to the
        // length announced in the TTLV header.
        int total = OKV_TAG_TYPE_LEN_BYTES + ttlv_len;
        int length = OKV_TAG_TYPE_LEN_BYTES;
        while (ttlv_len > 0) {
            // Capacity doubles but never passes total, e.g. a 100-byte body grows the buffer 8,
            // 16, 32, 64, 108.
            if (length == ret.length) {
                ret = Arrays.copyOf(ret,
                        (int) Math.min((long) total, 2L * ret.length));
            }
            // Each read asks for no more than the bytes still owed, so nothing past this message
            // is taken from the stream.
            n = getPrimitiveConnection().recv(ret, length, ret.length - length);
            // Zero or negative means end of stream or a read error. The missing byte count is
            // reported below.
            if (n <= 0) {
                break;
            }
            length += n;
            ttlv_len -= n;
        }

        if (ttlv_len > 0) { // Failed to read what we expected
            throw new IOException("Failed to read complete response.  " +
                "Missing " + ttlv_len + " bytes.");
        }
        logger.fine("Successfuly received the bytes from the server.");
        // This is one place the connection can be closed
        if (getAutoManage()) {
            // Reached only after the whole body is read. An incomplete response throws above, and
            // okvConnSendRecvBytes closes the connection then.
            close();
            logger.fine("Successfully closed the connection to the server");
        }
        logger.exiting(CLASS_NAME, "recv");
        // The array length is exactly 8 plus the announced length.
        return ret;
    }

    /**
     * Open the connection to the OKV server.
     *
     * @throws OKVConnectionException If exception occurs opening the connection
     *             to the server.
     */
     public void open() throws OKVConnectionException {
         logger.entering(CLASS_NAME, "open");
         try {
             getPrimitiveConnection().open();
         } catch (IOException ex) {
             String msg = "Error opening connection to key management server";
             logger.log(
                     Level.SEVERE,
                     msg,
                     ex);
             // Only IOException is wrapped here. An OKVConnectionException thrown by the primitive
             // open passes through unchanged.
             throw new OKVConnectionException(msg, ex);
         }
         logger.fine("Successfully opened the connection to OKV server.");
         logger.exiting(CLASS_NAME, "open");
     }

    /**
     * Checks if the connection to the OKV server is open and returns the
     * status.
     *
     * @return True if connection is closed else false
     */
     public boolean isClosed() {
         return getPrimitiveConnection().isClosed();
     }

    /**
     * Closes the connection with the key management server.
     *
     * @throws OKVConnectionException If exception occurs closing the connection
     *             to the server.
     */
     public void close() throws OKVConnectionException {
         logger.entering(CLASS_NAME, "close");
         try {
             // Ask primary connection to close.  Not self

             getPrimitiveConnection().close();
         } catch (IOException ex) {
             String msg = "Error closing connection to key management server\n";
             logger.log(
                     Level.SEVERE,
                     msg,
                     ex);
             throw new OKVConnectionException(msg, ex);
         }
         logger.fine("Successfully closed the connection to OKV server.");
         logger.exiting(CLASS_NAME, "close");
     }

    /**
     * Gets the OKVPrimitiveConnection.
     *
     * @return The OKVPrimitiveConnection
     */
    public OKVPrimitiveConnection getPrimitiveConnection() {
        // Every connection method dereferences this, so it must be set before send, recv, open,
        // close or isClosed is used.
        return primitiveConnection;
    }

    /**
     * Sets the OKVPrimitiveConnection.
     *
     * @param primitiveConnection The OKVPrimitiveConnection to set
     */
    public void setPrimitiveConnection(
               OKVPrimitiveConnection primitiveConnection) {
        this.primitiveConnection = primitiveConnection;
    }

    /**
     * Gets the autoManage mode.
     *
     * @return Is Automanage mode set to true
     */
    private boolean getAutoManage() {
        return this.autoManage;
    }

    /**
     * Sets the autoManage mode.
     *
     * @param autoConnect set to true or false
     */
    public void setAutoManage(boolean autoConnect) {
        this.autoManage = autoConnect;
    }
}
