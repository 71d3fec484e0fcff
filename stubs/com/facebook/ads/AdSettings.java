// Stand-in for the Audience Network SDK (audience-network-sdk is not served whole here): a plain
// stand-in: the test devices; this device (its ANDROID_ID) is in test mode once its id is added.
package com.facebook.ads;

import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {

    private static final Set<String> testDevices = new HashSet<>();

    public static synchronized void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    public static synchronized boolean isTestMode(Context context) {
        return testDevices.contains(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
