/*
 * Sets up Firebase Remote Config for the app and uses it to offer an app update dialog.
 * remoteConfigDriver runs three steps in order: it applies a 12-hour fetch interval, registers
 * defaults for the keys this class names, then fetches, activates and checks for an update. After
 * activation, shouldShowAppUpdateDialge uses a "later" flag in shared preferences and the session
 * count to decide whether to check. checkForNewAppVersion then compares the remote version code
 * with this build's. The dialog's buttons either open the update URL or set the "later" flag, and
 * each step of remoteConfigDriver catches and prints its own exceptions.
 */
package com.selnelia.whatsappstatus.UtilsDirectory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.selnelia.whatsappstatus.BuildConfig;
import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class RemoteConfigAppUpdateDialogUtils {

    /**
     * Remote Config key names. Each constant's value equals its name, and AdsUtils reads
     * ADMOB_INTERSTITIAL_ID by the same literal string.
     */
    public static final String FORCE_UPDATE_REQUIRED = "FORCE_UPDATE_REQUIRED";
    public static final String APP_NEW_VERSION = "APP_NEW_VERSION";
    public static final String APP_UPDATE_URL = "APP_UPDATE_URL";
    public static final String INTERSATIAL_AD_SHOW_AFTER_MINUTES = "INTERSATIAL_AD_SHOW_AFTER_MINUTES";
    public static final String INTERSATIAL_AD_ID_1 = "INTERSATIAL_AD_ID_1";
    public static final String INTERSATIAL_AD_ID_2 = "INTERSATIAL_AD_ID_2";
    public static final String INTERSATIAL_AD_ID_3 = "INTERSATIAL_AD_ID_3";
    public static final String INTERSATIAL_AD_ID_4 = "INTERSATIAL_AD_ID_4";
    public static final String INTERSATIAL_AD_ID_MAIN = "INTERSATIAL_AD_ID_MAIN";

    public static final String BANNER_AD_ID_1 = "BANNER_AD_ID_1";
    public static final String BANNER_AD_ID_2 = "BANNER_AD_ID_2";
    public static final String BANNER_AD_ID_3 = "BANNER_AD_ID_3";
    public static final String BANNER_AD_ID_4 = "BANNER_AD_ID_4";
    public static final String SHOW_AD_DIALOGUE = "SHOW_AD_DIALOGUE";
    public static final String AD_DIALOGUE_TITLE = "AD_DIALOGUE_TITLE";
    public static final String AD_DIALOGUE_MESSAGE_APP_NAME = "AD_DIALOGUE_MESSAGE_APP_NAME";
    public static final String AD_URL_PLAY_STORE = "AD_URL_PLAY_STORE";
    public static final String SHOW_APP_UPDATE_DIALOGUE_AT_ITH_SESSOIN = "SHOW_APP_UPDATE_DIALOGUE_AT_ITH_SESSOIN";


    public static final String UNITY_GAME_ID = "UNITY_GAME_ID";
    public static final String IS_UNITY_TEST_AD = "IS_UNITY_TEST_AD";
    public static final String UNITY_INTERSATIAL_PLACEMENT_ID = "UNITY_INTERSATIAL_PLACEMENT_ID";
    public static final String SHOW_UNITY_ADS = "SHOW_UNITY_ADS";
    public static final String SHOW_APP_OPEN_INTERSATIAL_AD = "SHOW_APP_OPEN_INTERSATIAL_AD";
    public static final String SHOW_FB_ADS = "SHOW_FB_ADS";
    public static final String SESSION_TO_SHOW_RATE_DIALOGUE = "SESSION_TO_SHOW_RATE_DIALOGUE";

    public static final String ALL_OTHER_STATUS_PATH_ARRAY_LIST = "ALL_OTHER_STATUS_PATH_ARRAY_LIST";
    public static final String ALL_OTHER_STATUS_PATH_ARRAY_LIST_FOR_ANDROID_30 = "ALL_OTHER_STATUS_PATH_ARRAY_LIST_FOR_ANDROID_30";
    public static final String SHOW_GOOGLE_ADS = "SHOW_GOOGLE_ADS";
    public static final String ADMOB_INTERSTITIAL_ID = "ADMOB_INTERSTITIAL_ID";
    public static final String ADMOB_BANNER_ID = "ADMOB_BANNER_ID";

    /**
     * These three keys also get defaults in defaultValueSet.
     */
    public static  String NEW_WHATSAPP_STATUS_COPIED_FOLDER_NAME= "NEW_WHATSAPP_STATUS_COPIED_FOLDER_NAME";
    public static  String STATUS_PATH_FOR_PERSISTABLE_PERMISSION= "STATUS_PATH_FOR_PERSISTABLE_PERMISSION";
    public static  String DESIRED_FOLDER_AFTER_PERSISTABLE_PERMISSION= "DESIRED_FOLDER_AFTER_PERSISTABLE_PERMISSION";
    /**
     * Set by remoteConfigInitialize. The other instance methods read it, so they depend on that
     * step having run first.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Assigned in shouldShowAppUpdateDialge and reused by the dialog's "later" button, which can
     * only appear after that method has run.
     */
    SharedPreferences sharedPreferences;


    private void remoteConfigInitialize() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // 12 hours is 43,200 seconds; fetches that rely on the configured interval reuse
            // cached values younger than that.
            long minimumIntervalInSeconds = TimeUnit.HOURS.toSeconds(12);

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(minimumIntervalInSeconds)
                    .build();

            remoteConfig.setConfigSettingsAsync(configSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The defaults apply to any key that has no activated fetched value.
     */
    private void remoteConfigDefaultValues(Context context) {
        try {
            HashMap<String, Object> remoteConfigDefaultParameterMap = new HashMap<>();
            remoteConfigDefaultParameterMap.put(FORCE_UPDATE_REQUIRED, true);
            // The default is this build's own version code, so until a fetched value is active the
            // comparison in checkForNewAppVersion finds, for example, 106 not less than 106 and
            // shows nothing.
            remoteConfigDefaultParameterMap.put(APP_NEW_VERSION, getAppVersionCode());
            // The store page address of this package, built from Const.MARKET_URL plus the package
            // name.
            remoteConfigDefaultParameterMap.put(APP_UPDATE_URL, Const.MARKET_URL + context.getPackageName());
            // Adds the ad, Unity, session and status-path defaults to the same map before it is
            // registered.
            defaultValueSet(remoteConfigDefaultParameterMap, context);
            remoteConfig.setDefaultsAsync(remoteConfigDefaultParameterMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * The context must be an Activity, because it is cast for the listeners, which the Tasks API
     * ties to that activity's lifecycle. Any other context throws a ClassCastException, which the
     * catch below prints.
     */
    private void remoteConfigListener(final Context context) {
        try {
            // This call passes its own interval of 86,400 seconds and uses it instead of the
            // 43,200 seconds in the settings. A failed fetch has no listener, so no update check
            // follows it.
            remoteConfig.fetch(TimeUnit.HOURS.toSeconds(24))    //If 24 hours have elapsed since the last fetch, then fetch new values
                    .addOnSuccessListener((Activity) context, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // The update check waits for the activation, so it reads the values just
                            // fetched.
                            remoteConfig.activate().addOnCompleteListener((Activity) context, new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> task) {
                                    // The session rule is checked first, so it may clear the
                                    // "later" flag even when no newer version exists.
                                    if (shouldShowAppUpdateDialge(context)) {
                                        checkForNewAppVersion(context);
                                    }
                                }
                            });

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkForNewAppVersion(Context context) {
        try {
            // The dialog appears only when the flag is on and the remote version code is higher
            // than this build's, e.g. remote 107 against local 106.
            if (remoteConfig.getBoolean(FORCE_UPDATE_REQUIRED)) {
                Long appNewVersion = remoteConfig.getLong(APP_NEW_VERSION);
                if (getAppVersionCode() < appNewVersion) {
                    appUpdateDialog(context.getResources().getString(R.string.update_app_dialog_title),
                            context.getResources().getString(R.string.update_app_dialog_msg),
                            remoteConfig.getString(APP_UPDATE_URL),
                            context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point. The order matters because both the defaults and the fetch use the instance that
     * remoteConfigInitialize stores.
     */
    public void remoteConfigDriver(Context context) {
        remoteConfigInitialize();
        remoteConfigDefaultValues(context);
        remoteConfigListener(context);

    }


    /**
     * Opens the URL with ACTION_VIEW only when some app can handle it; otherwise a short toast
     * says no supporting app was found.
     */
    public static void redirectToUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ContextCompat.startActivity(context, intent, null);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.not_found_any_supporting_app), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the dialog until the user picks "later"; after that it returns only on sessions whose
     * count is a multiple of the remote interval, e.g. 10, 20, 30; an interval of 0 never brings
     * it back.
     */
    private boolean shouldShowAppUpdateDialge(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        Boolean later = sharedPreferences.getBoolean(Const.LATER_SHOW_APP_UPDATE_DIALOGUE, false);

        if (!later) {
            return true;
        } else {
            long showUpdateAtIthSession = remoteConfig.getLong(SHOW_APP_UPDATE_DIALOGUE_AT_ITH_SESSOIN);
            // The zero test avoids a modulo by zero. For example, with an interval of 10, session
            // 20 gives 20 % 10 = 0 and the dialog is due, while session 23 gives 3 and it is not.
            if (showUpdateAtIthSession != 0 && Utils.sessionCount(context) % showUpdateAtIthSession == 0) {
                // Clearing the flag makes later sessions show the dialog again each time, until
                // the user picks "later" once more.
                sharedPreferences.edit().putBoolean(Const.LATER_SHOW_APP_UPDATE_DIALOGUE, false).apply();
                return true;
            } else {
                return false;
            }
        }


    }


    /**
     * Logs the display, then shows a dialog that back presses and outside taps cannot dismiss, so
     * one of its two buttons must end it.
     */
    private void appUpdateDialog(String title, String message, String buttonUrl, final Context context) {
        Utils.fireBaseCustomAction("appUpdateDialog_Shown", context);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        redirectToUrl(context, buttonUrl);
                        Utils.fireBaseCustomAction("appUpdateDialog_Ok_Clicked", context);
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.rating_dialog_maybe_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.fireBaseCustomAction("appUpdateDialog_later_Clicked", context);
                        // Stores the choice that shouldShowAppUpdateDialge reads at the next
                        // update check.
                        sharedPreferences.edit().putBoolean(Const.LATER_SHOW_APP_UPDATE_DIALOGUE, true).apply();
                    }
                })
                .setCancelable(false)
                .show();

    }


    /**
     * Fills the shared defaults map, whose values hold until fetched values are activated. Most of
     * the ad ids come from string resources.
     */
    private void defaultValueSet(HashMap<String, Object> remoteConfigDefaultParameterMap, Context context) {

        remoteConfigDefaultParameterMap.put(INTERSATIAL_AD_SHOW_AFTER_MINUTES, Const.INTERSATIAL_AD_SHOW_ATER_MINUTES);


        remoteConfigDefaultParameterMap.put(INTERSATIAL_AD_ID_1, context.getResources().getString(R.string.fb_interstitial_id_1b));
        remoteConfigDefaultParameterMap.put(INTERSATIAL_AD_ID_2, context.getResources().getString(R.string.fb_interstitial_id_2b));
        remoteConfigDefaultParameterMap.put(INTERSATIAL_AD_ID_3, context.getResources().getString(R.string.fb_interstitial_id_3b));
        remoteConfigDefaultParameterMap.put(INTERSATIAL_AD_ID_4, context.getResources().getString(R.string.fb_interstitial_id_4b));

        remoteConfigDefaultParameterMap.put(INTERSATIAL_AD_ID_MAIN, context.getResources().getString(R.string.fb_interstitial_2_id));


        remoteConfigDefaultParameterMap.put(BANNER_AD_ID_1, context.getResources().getString(R.string.fb_banner_1b_id));
        remoteConfigDefaultParameterMap.put(BANNER_AD_ID_2, context.getResources().getString(R.string.fb_banner_2b_id));
        remoteConfigDefaultParameterMap.put(BANNER_AD_ID_3, context.getResources().getString(R.string.fb_banner_3b_id));
        remoteConfigDefaultParameterMap.put(BANNER_AD_ID_4, context.getResources().getString(R.string.fb_banner_4b_id));

        remoteConfigDefaultParameterMap.put(SHOW_AD_DIALOGUE, false);
        remoteConfigDefaultParameterMap.put(AD_DIALOGUE_TITLE, context.getResources().getString(R.string.ad_dialog_title));
        remoteConfigDefaultParameterMap.put(AD_DIALOGUE_MESSAGE_APP_NAME, context.getResources().getString(R.string.ad_dialog_msg_app_name));
        remoteConfigDefaultParameterMap.put(AD_URL_PLAY_STORE, "market://details?id=com.selnelia.whatsappstatus");

        // This default interval feeds shouldShowAppUpdateDialge, so the dialog returns every tenth
        // session after "later" while no fetched value is active.
        remoteConfigDefaultParameterMap.put(SHOW_APP_UPDATE_DIALOGUE_AT_ITH_SESSOIN, 10);


        remoteConfigDefaultParameterMap.put(UNITY_GAME_ID, "YOUR_UNITY_GAME_ID");
        remoteConfigDefaultParameterMap.put(IS_UNITY_TEST_AD, false);
        remoteConfigDefaultParameterMap.put(UNITY_INTERSATIAL_PLACEMENT_ID, "YOUR_UNITY_PLACEMENT_ID");
        // By default Google ads are on, while Unity ads, the app-open interstitial and Facebook
        // ads are off.
        remoteConfigDefaultParameterMap.put(SHOW_UNITY_ADS, false);
        remoteConfigDefaultParameterMap.put(SHOW_APP_OPEN_INTERSATIAL_AD, false);
        remoteConfigDefaultParameterMap.put(SHOW_FB_ADS, false);
        remoteConfigDefaultParameterMap.put(SHOW_GOOGLE_ADS, true);
        // The default for the id that AdsUtils.interstitialAdCreate reads.
        remoteConfigDefaultParameterMap.put(ADMOB_INTERSTITIAL_ID, context.getResources().getString(R.string.interstitial_all_admob));


        remoteConfigDefaultParameterMap.put(SESSION_TO_SHOW_RATE_DIALOGUE, 5);
        remoteConfigDefaultParameterMap.put(ALL_OTHER_STATUS_PATH_ARRAY_LIST, Const.VALUE_OF_ALL_OTHER_STATUS_PATH_ARRAY_LIST);
        remoteConfigDefaultParameterMap.put(ALL_OTHER_STATUS_PATH_ARRAY_LIST_FOR_ANDROID_30, Const.VALUE_OF_ALL_OTHER_STATUS_PATH_ARRAY_LIST_FOR_ANDROID_30);
        remoteConfigDefaultParameterMap.put(NEW_WHATSAPP_STATUS_COPIED_FOLDER_NAME,"/.copied Folder/");
        remoteConfigDefaultParameterMap.put(STATUS_PATH_FOR_PERSISTABLE_PERMISSION,Const.WHATSAPP_STATUS_2ND_HALF_URI);
        remoteConfigDefaultParameterMap.put(DESIRED_FOLDER_AFTER_PERSISTABLE_PERMISSION,Const.WHATSAPP_STATUS_2ND_HALF_PATH);

    }

    /**
     * This build's version code, compared against APP_NEW_VERSION.
     */
    private long getAppVersionCode() {
        return BuildConfig.VERSION_CODE;
    }
}
