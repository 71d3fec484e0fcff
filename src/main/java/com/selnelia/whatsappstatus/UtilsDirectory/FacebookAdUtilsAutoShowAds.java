/*
 * Loads a Facebook Audience Network interstitial that shows itself as soon as it loads, and loads
 * plain banners into a layout. Both load methods use the same gate as FacebookAdUtils: they load
 * only when Const.istestAd is off, or when isTestAd finds the device in test mode. Unlike
 * FacebookAdUtils, the interstitial displays here record no show time.
 */
package com.selnelia.whatsappstatus.UtilsDirectory;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.R;

public class FacebookAdUtilsAutoShowAds {


    private static AdView adView;
    public static InterstitialAd interstitialAd;

    public static void interstitialAd(final Context context, String InterstitalAdId) {
        // Each call replaces the static ad, whether or not the gate lets it load.
        interstitialAd = new InterstitialAd(context, InterstitalAdId);
        if (!Const.istestAd || isTestAd(context)) {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shows the ad that loaded at once, without the check for an invalidated ad
                    // or a display-time stamp.
                    ((InterstitialAd) ad).show();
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
        // The banner is added to the layout and loaded without a listener, so its load outcome is
        // not observed here.
        if (!Const.istestAd || isTestAd(context)) {
            mAdLay.addView(adView);
            adView.loadAd();
        }
    }

    /**
     * Works as FacebookAdUtils.isTestAd does: it registers the test device id from resources, then
     * returns the SDK's test-mode state.
     */
    static boolean isTestAd(Context context) {
        AdSettings.addTestDevice(context.getResources()
                .getString(R.string.fb_test_id));


        return AdSettings.isTestMode(context);
    }

}
