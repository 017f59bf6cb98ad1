package analytics;

import android.os.Bundle;

/**
 * Receives analytics events.
 */
public interface EventLogger {
    void logEvent(Bundle bundle);
}
