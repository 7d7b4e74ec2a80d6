package oracle.okv.exception;

/**
 * This exception represents an overall base class of exceptions for the KMIP, such as configuration
 * exception related to loading files, connection exception, and
 * exceptions converted from KMIP error responses.
 */
public class OKVException extends Exception {
    
    /**
     * Creates a new instance of <code>OKVException</code> with given
     * message.
     *
     * @param msg the exception message
     */
    public OKVException(String msg) {
        // Message only; getCause() stays null.
        super(msg);
    }
    
    /**
     * Creates a new instance of <code>OKVException</code> with message and cause.
     *
     * @param msg the exception message
     * @param ex the specific exception causing this exception
     */
    public OKVException(String msg, Exception ex) {
        // The cause is typed Exception rather than Throwable, so an Error cannot be wrapped
        // through this constructor.
        super(msg, ex);
    }

}
