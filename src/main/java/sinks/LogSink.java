package sinks;

/**
 * Where delivered responses are logged.
 */
public class LogSink {
}
