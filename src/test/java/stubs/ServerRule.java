package stubs;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import forum.ForumListView;
import server.ServerApi;

/**
 * Starts a fresh stand-in server for each test and points the app's server addresses at it. It
 * runs after MathApp.onCreate, which posts nothing for the guest a fresh install starts as.
 */
public class ServerRule extends ExternalResource {
    public MathServerStub stub;

    @Override
    protected void before() throws Throwable {
        stub = MathServerStub.start(RuntimeEnvironment.getApplication());
        ServerApi.baseUrl = stub.url();
        ServerApi.altBaseUrl = stub.url();
        ForumListView.pageUrl = stub.url();
    }

    @Override
    protected void after() {
        stub.stop();
    }
}
