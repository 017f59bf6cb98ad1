package logging.events;

import logging.helpers.SubstituteLogger;

/**
 * A log call kept until the real logger exists.
 */
public final class LogRequest {
    public SubstituteLogger logger;
    public Object[] arguments;
}
