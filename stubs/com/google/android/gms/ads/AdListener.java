// Stand-in for the ads SDK, which is not served here: only what the app calls, no network.
package com.google.android.gms.ads;

/**
 * Told of an ad's events; subclasses override the ones they need.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
