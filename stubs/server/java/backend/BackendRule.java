// Part of the backend stand-in (stubs/server): how a test holds it.
package backend;

import org.junit.rules.ExternalResource;

/**
 * For a test that puts data in the stand-in or reads what the app put there:
 * {@code @Rule public final BackendRule backend = new BackendRule();} starts the stand-in (once per
 * JVM) and empties its store before and after each test, so no test sees another's data.
 */
public final class BackendRule extends ExternalResource {
    public final Store store = BackendStandIn.start().store;

    @Override
    protected void before() {
        store.clear();
    }

    @Override
    protected void after() {
        store.clear();
    }
}
