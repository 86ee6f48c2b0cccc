package com.dalnovel.colorfulpartyligths;

import com.google.android.gms.ads.AdListener;

/**
 * Reloads the shared interstitial each time it is closed, so MainActivity.interstitialAd has an ad
 * ready for the next show.
 */
class InterstitialCloseListener extends AdListener {

    /**
     * The activity.
     */
    final MainActivity activity;
    /**
     * Creates a new listener with the given parent activity.
     * @param activity the parent activity.
     */
    InterstitialCloseListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdClosed() {
        activity.loadInterstitial();
    }
}
