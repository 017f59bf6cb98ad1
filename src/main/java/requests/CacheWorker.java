package requests;

/**
 * A worker thread that stops once quit is set and it is interrupted.
 */
public class CacheWorker extends Thread {
    public volatile boolean quit;
}
