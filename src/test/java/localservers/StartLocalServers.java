package localservers;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the local servers before the first test (surefire's listener): the app that each test
 * starts finds the settings pointing at them, also Parse, which keeps the first server it is given.
 */
public class StartLocalServers extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        LocalServers.start();
    }
}
