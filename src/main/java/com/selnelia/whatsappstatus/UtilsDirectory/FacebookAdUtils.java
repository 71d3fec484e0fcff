/*
 * Loads and shows Facebook Audience Network interstitials and banners, and stamps the time of each
 * interstitial display in shared preferences. An ad is loaded only when Const.istestAd is off, or
 * when it is on and isTestAd finds the device in test mode. The interstitial is kept in a static
 * field that showInterstitalAd later checks and shows. Its display callback calls
 * setTimeForNextAd, which AdsUtils also calls for AdMob displays. timeForAd returns a slot from 0
 * to 3 taken from the current second.
 */
package com.selnelia.whatsappstatus.UtilsDirectory;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FacebookAdUtils {

    private static AdView adView;
    public static InterstitialAd interstitialAd;

    public static void interstitialAd(final Context context, String InterstitalAdId) {
        // A new ad object replaces the previous one on each call, even when the test-mode check
        // below blocks the load.
        interstitialAd = new InterstitialAd(context, InterstitalAdId);
        // With istestAd false the right side is skipped, so isTestAd and its test-device
        // registration run only when test ads are wanted.
        if (!Const.istestAd || isTestAd(context)) {

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // The display time is stamped first, then the event is logged.
                    setTimeForNextAd(context);
                    Utils.fireBaseCustomAction("intersil ad Displayed", context);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };


            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        }
    }


    public static void bannerAd(final Context context, LinearLayout mAdLay, String BannerAdId) {
        adView = new AdView(context, BannerAdId, AdSize.BANNER_HEIGHT_50);
        // The AdView is built before the check, but it is added to the layout and loaded only when
        // the check passes.
        if (!Const.istestAd || isTestAd(context)) {

            mAdLay.addView(adView);
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            adView.loadAd(
                    adView.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        }

    }


    static boolean isTestAd(Context context) {
        // Registers the device id string from resources as a test device, then returns the SDK's
        // test-mode state for this context.
        AdSettings.addTestDevice(context.getResources().getString(R.string.fb_test_id));

        return AdSettings.isTestMode(context);
    }


    /**
     * Returns true only when a loaded ad that is still valid was shown. A null, unloaded or
     * invalidated ad gives false and nothing is shown.
     */
    public static boolean showInterstitalAd() {
        if (interstitialAd != null
                && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                return false;
            } else {
                interstitialAd.show();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Takes whole seconds since the epoch modulo 4. For example, 1,000,010 ms gives 1,000 seconds
     * and slot 0, and 1,003,000 ms gives 1,003 seconds and slot 3.
     */
    public static int timeForAd(Context context) {
        long seconds = System.currentTimeMillis() / 1000;
        long slot = seconds % 4;

        switch ((int) slot) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;

        }
    }

    /**
     * Writes the current time as text in the MM/dd/yyyy HH:mm:ss pattern with US formatting under
     * Const.LAST_AD_SHOW_TIME, in the preferences file named after the package. apply saves
     * asynchronously, and any reader must parse the value with the same pattern.
     */
    public static void setTimeForNextAd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss",
                Locale.US);

        sharedPreferences.edit().putString(Const.LAST_AD_SHOW_TIME, sdf.format(new Date())).apply();
    }


}
