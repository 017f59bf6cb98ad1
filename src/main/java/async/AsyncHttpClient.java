package async;

public interface AsyncHttpClient {
}
