// Stand-in for Facebook Audience Network's InterstitialAd: no ad network is reached. A load reports
// later on the main looper; show() of a loaded ad reports it displayed, then dismissed, as when the
// user closes it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    /** Set only by tests: every load then fails. */
    public static boolean failLoads;

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoads) {
                listener.onError(this, new AdError("No fill for placement " + placementId));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * The real show() returns a boolean and also calls onLoggingImpression. This one returns
     * nothing, and it never calls onLoggingImpression or onAdClicked.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
