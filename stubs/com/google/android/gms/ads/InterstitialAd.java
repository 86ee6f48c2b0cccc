// Stand-in for the ads SDK, which is not served here: only what the app calls, no network.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. Loading marks it loaded at once; showing uses it up and, having nothing to
 * display, tells the listener that it was closed.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * @throws IllegalStateException when no ad unit id has been set, as the SDK does.
     */
    public void loadAd(AdRequest adRequest) {
        if (this.adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        this.loaded = true;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void show() {
        if (!this.loaded) {
            return;
        }
        this.loaded = false;
        if (this.adListener != null) {
            this.adListener.onAdClosed();
        }
    }
}
