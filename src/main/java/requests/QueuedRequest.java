package requests;

import java.util.ArrayList;
import java.util.List;

/**
 * A request keyed by its cache key, with the markers it passed and the listener told when it completes.
 */
public class QueuedRequest {
    public final String cacheKey;
    public final List<String> markers = new ArrayList<>();
    public RequestCompleteListener completeListener;

    public QueuedRequest(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public void addMarker(String marker) {
        this.markers.add(marker);
    }

    public void setNetworkRequestCompleteListener(RequestCompleteListener listener) {
        this.completeListener = listener;
    }
}
