// Stand-in for the ads SDK, which is not served here: only what the app calls, no network.
package com.google.android.gms.ads;

/**
 * A request for an ad.
 */
public class AdRequest {

    /**
     * Builds an ad request.
     */
    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
