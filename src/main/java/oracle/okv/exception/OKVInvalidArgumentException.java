package oracle.okv.exception;

/**
 * This exception represents an error that occurs when an incorrect argument was supplied by the caller.
 */
public class OKVInvalidArgumentException extends OKVException {

    /**
     * Creates a new instance of <code>OKVInvalidArgumentException</code>
     * with given message.
     *
     * @param msg the exception message
     */
    public OKVInvalidArgumentException(String msg) {
        // No KMIP response is attached; the message alone describes the bad argument.
        super(msg);
    }
}
