/*
 * Receives Unity Ads lifecycle callbacks. Only the start callback acts, handing the context given
 * at construction to FacebookAdUtils.setTimeForNextAd, while the error, finish and ready callbacks
 * do nothing.
 */
package com.selnelia.whatsappstatus.UtilsDirectory;

import android.content.Context;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdCreate implements IUnityAdsListener {

    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = true;
    private String placementId = "grato_interil";



    Context context;

    /**
     * The context is stored as given, with no null check, and is read only when an ad starts.
     */
    public UnityAdCreate(Context context){
        this.context=context;
    }




    @Override
    public void onUnityAdsStart(String placementId) {
        FacebookAdUtils.setTimeForNextAd(context);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsReady(String placementId) {

    }
}
