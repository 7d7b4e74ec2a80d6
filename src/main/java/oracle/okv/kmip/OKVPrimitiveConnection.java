package oracle.okv.kmip;

import java.io.IOException;

import oracle.okv.exception.OKVConnectionException;

//Interface for the OKVPrimitiveConnection
public interface OKVPrimitiveConnection {

     /**
     * Sends the bytes to the key management server.
     *
     * @param bytes bytes to be sent to the server.
     * @throws IOException If any exception occurs while writing to the output
     *             stream.
     */
    public void send(byte[] bytes) throws IOException;

    /**
     * Reads up to len bytes from the input stream into the byte array bytes,
     * starting at the offset position.
     *
     * @param bytes Array to read the bytes value into.
     * @param offset Position in the byte array at which to start storing.
     * @param len Length of the bytes to read.
     * @return The number of bytes read.
     *
     */
    public int recv(byte[] bytes, int offset, int len);

 /**
     * Open the connection to the key management server.
     *
     * @throws IOException If exception occurs while opening the connection
     *             to the server.
     * @throws OKVConnectionException If exception occurs while opening the
     *             connection to the server.
     */
    public void open() throws IOException, OKVConnectionException;

    /**
     * Closes the connection with the key management server.
     *
     * @throws IOException If exception occurs closing the connection
     *             to the server.
     */
    public void close() throws IOException;

    /**
     * Checks if the connection to the OKV server is open and returns the
     * status.
     *
     * @return True if connection is closed else false
     */
    public boolean isClosed();

}
