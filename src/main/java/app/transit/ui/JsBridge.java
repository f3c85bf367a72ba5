package app.transit.ui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Passes calls from the map page to the fragment. The page reaches it under the name "interface".
 */
public final class JsBridge {
    public final MapBridgeListener fragment;

    public JsBridge(MapBridgeListener fragment) {
        this.fragment = fragment;
    }

    /**
     * value must be a decimal station id; Integer.parseInt throws otherwise, inside the task
     * posted to the main thread.
     */
    @JavascriptInterface
    public void jsClicked(String value) {
        // The fragment given to the constructor must be a MapFragment.
        MapFragment mapFragment = (MapFragment) fragment;
        // JavaScript calls arrive on a background thread; hand them to the main thread
        new Handler(Looper.getMainLooper()).post(() -> mapFragment.updateMap(Integer.parseInt(value)));
    }

    @JavascriptInterface
    public void jsLoad() {
        MapFragment mapFragment = (MapFragment) fragment;
        // With no focus station updateMap scrolls to its default station.
        new Handler(Looper.getMainLooper()).post(() -> mapFragment.updateMap(MapFragment.NO_STATION));
    }

    /**
     * Only marks the type passed to JsBridge; it has no methods.
     */
    public interface MapBridgeListener {

    }
}
