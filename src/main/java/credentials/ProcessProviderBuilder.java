package credentials;

import java.time.Duration;

/**
 * The command of a credentials process, its time and output limits, and whether it is refreshed in the
 * background.
 */
public final class ProcessProviderBuilder extends SessionCredentialsBuilder {
    public String command;
    public Duration timeout;
    public long outputLimit;
    public boolean asyncUpdate;
}
