package http;

public interface SyncHttpClient {
    String clientName();
}
