// Stand-in for the Audience Network SDK (audience-network-sdk is not served whole here): a plain
// stand-in: initialising makes isInitialized true.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
