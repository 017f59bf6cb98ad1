package app.auth.session;

import sdk.RequestOverrides;
import timers.TimeoutTask;

/**
 * State of one request execution: its overrides and the timers running for it.
 */
public class RequestExecutionContext {
    public RequestOverrides requestOverrides = new RequestOverrides();
    public TimeoutTask apiCallTimer;
    public TimeoutTask executionTimer;

    public RequestOverrides overrides() {
        return requestOverrides;
    }
}
