package oracle.okv.exception;

/**
 * This exception represents an error when the configuration is not initialized properly
 * or something is wrong with file loading.
 */
public class OKVConfigurationException extends OKVException {
    /**
     * Creates a new instance of <code>OKVConfigurationException</code>
     * with given message.
     *
     * @param msg the exception message
     */
    public OKVConfigurationException(String msg) {
        super(msg);
    }
    
    /**
     * Keeps the underlying exception as the cause, for example a failure while loading a file.
     */
    public OKVConfigurationException(String msg, Exception ex) {
        super(msg, ex);
    }
}
