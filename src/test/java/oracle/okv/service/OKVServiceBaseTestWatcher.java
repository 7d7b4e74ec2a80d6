/*
 * Hooks into JUnit's TestWatcher starting callback and writes through the static logger of
 * OKVServiceBaseTest rather than one of its own.
 */
package oracle.okv.service;

import org.junit.rules.TestWatcher;
import org.junit.runner.Description;

/**
 * Logs the name of each test as it starts.
 */
class OKVServiceBaseTestWatcher extends TestWatcher {

    OKVServiceBaseTestWatcher(OKVServiceBaseTest aThis) {
        outer = aThis;
    }

    @Override
    protected void starting(Description description) {
        // getMethodName is null for a description that is not a single test method, and then logs
        // as null.
        OKVServiceBaseTest.logger.info("Starting test: " +
                description.getMethodName());
    }

    final OKVServiceBaseTest outer;
}
