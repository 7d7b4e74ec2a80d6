package oracle.okv.log;

import java.util.logging.Level;

/**
 * The log level of failures that end an operation, above SEVERE.
 */
public class OKVFatalLogLevel extends Level {

    private static final long serialVersionUID = 1L;

    public static final Level FATAL = new OKVFatalLogLevel("FATAL", 1100);

    protected OKVFatalLogLevel(String name, int value) {
        super(name, value);
    }
}
