package retryconfig;

public enum RetryMode {
    LEGACY,
    STANDARD,
    ADAPTIVE,
    ADAPTIVE_V2
}
