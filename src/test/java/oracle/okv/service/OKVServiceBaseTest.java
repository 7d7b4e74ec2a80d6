package oracle.okv.service;

import java.util.logging.Logger;

import org.junit.Rule;

/**
 * Base class of the service tests: names each test in the log as it starts.
 */
public abstract class OKVServiceBaseTest {

    static final Logger logger = Logger.getLogger(OKVServiceBaseTest.class.getName());

    @Rule
    public final OKVServiceBaseTestWatcher watcher = new OKVServiceBaseTestWatcher(this);
}
