// Stand-in for the ads SDK, which is not served here: only what the app calls, no network.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Initialises the ads SDK. The stand-in has nothing to set up.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
