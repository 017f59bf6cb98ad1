package config;

public enum ClientType {
    UNKNOWN,
    SYNC,
    ASYNC
}
