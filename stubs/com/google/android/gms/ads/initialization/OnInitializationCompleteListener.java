// Stand-in for Google Mobile Ads (play-services-ads is not served whole here): a plain
// stand-in.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
