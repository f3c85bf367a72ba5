// Stand-in for the ad service's SDK (not rebuilt): a load fills with a plain banner, or fails
// when there is no placement id; the listener hears of it on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeBannerAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // No network fetch: any non-empty placement id loads, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError("No placement id"));
            } else {
                listener.onAdLoaded(this);
            }
        });
    }
}
