package scheduling;

/**
 * Return type of ComponentContract.getSplashDelay.
 */
public class SplashDelayRunnable {
}
