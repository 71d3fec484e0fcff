/*
 * Runs start-up for a status viewer: it loads Firebase Remote Config values, resets stored
 * preferences on first launch or after an OS upgrade, then secures storage access before it shows
 * the tabbed fragment. On API 30 and above, access is a persistable read grant on a folder tree,
 * taken through the system document picker and its result in onActivityResult; below API 30 it is
 * the legacy write permission, taken through onRequestPermissionsResult. Both paths end in
 * startFragment, which picks the status folder, resets the static Const state shared with the
 * fragments, starts consent gathering and adds the tab fragment. Ads start only once consent
 * allows them, using either the Audience Network or the Mobile Ads SDK depending on install source
 * and remote flags. Back presses go through one callback that leaves multi-select mode, pops a
 * screen or offers an exit dialog.
 */
package com.selnelia.whatsappstatus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.AudienceNetworkAds;
import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.UI.SlidingTabFragment;
import com.selnelia.whatsappstatus.UI.UnsavedStatusFragment;
import com.selnelia.whatsappstatus.UI.VideoFragment;
import com.selnelia.whatsappstatus.UtilsDirectory.AdsUtils;
import com.selnelia.whatsappstatus.UtilsDirectory.FacebookAdUtils;
import com.selnelia.whatsappstatus.UtilsDirectory.FacebookAdUtilsAutoShowAds;
import com.selnelia.whatsappstatus.UtilsDirectory.RemoteConfigAppUpdateDialogUtils;
import com.selnelia.whatsappstatus.UtilsDirectory.UtilDialogueBox;
import com.selnelia.whatsappstatus.UtilsDirectory.Utils;
import com.selnelia.whatsappstatus.UtilsDirectory.UtilsFile;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Most state shared with other screens lives in static Const fields; the fields here are the
 * chosen permission paths, the one-shot start-up and ad flags, and the back-press callback.
 */
public class MainActivity extends AppCompatActivity {

    Handler handler;


    /**
     * Both request codes lead to the same outcome in onRequestPermissionsResult: startFragment
     * when granted, finish otherwise.
     */
    public final int REQUEST_READ_PERMISSION_CODE = 1;
    public final int REQUEST_WRITE_PERMISSION_CODE = 2;
    /**
     * Set in onCreate and cleared by the first onResume, so back-stack trimming happens once per
     * creation and not on every return to the screen.
     */
    Boolean isOnCreateCalled = false;
    /**
     * Kept as a field so the button handlers, which run later, can dismiss or cancel the same
     * dialog.
     */
    Dialog myDialog = null;
    FragmentManager mFragmentManager;
    /**
     * Registered in onCreate and enabled from the start, so every back press goes to
     * onBackPressedAction instead of the default finish.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Keeps the callback active, so the next press is also routed through
            // onBackPressedAction.
            setEnabled(true);
            onBackPressedAction();
        }
    };
    FirebaseRemoteConfig remoteConfig;
    /**
     * Defaults until getRemoteConfigValues and requestForPermission replace them; this one is
     * appended to the picker's initial URI, while the folder below is matched against the tree URI
     * the picker returns.
     */
    String pathForPersistablePermissionRequest = Const.WHATSAPP_STATUS_2ND_HALF_URI;
    String desiredFolderForPersistablePermission = Const.WHATSAPP_STATUS_2ND_HALF_PATH;
    /**
     * Fallback copied-folder name with slashes on both sides; it is concatenated straight onto a
     * directory path, so any remote value needs the same slashes.
     */
    String new_status_copied_folder_name = "/.copied Folder/";
    private InterstitialAd admobInterstitialAd;
    private ConsentInformation consentInformation;
    /**
     * Guards showFB_googleADs, which can be reached from both the consent callback and the direct
     * check after it.
     */
    Boolean isAdsStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before anything that looks up views or adds a fragment to
        // R.id.frameLayout.
        setContentView(R.layout.content_main);
        isOnCreateCalled = true;

        new RemoteConfigAppUpdateDialogUtils().remoteConfigDriver(this);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Must run before requestForPermission, so the copied-folder path and both permission
        // paths hold remote values before any folder is chosen.
        getRemoteConfigValues(remoteConfig);

        //Code to Reset SharedPreferences, When the Android version has been upgraded
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Stores Build.VERSION.SDK_INT. Example: stored 29 and the device now reports 30, so the
        // preferences are reset once and 30 is stored; an equal or lower level leaves everything
        // as it is.
        int previousVersionCode = sharedPreferences.getInt(Const.ANDROID_VERSION_CODE_SP, 0);
        int newVersionCode = Build.VERSION.SDK_INT;
        // A stored value of 0 means first launch, so the current SDK level is only recorded. On a
        // later OS upgrade the stored preferences are reset once and the new SDK level is stored.
        if (previousVersionCode != 0) {
            if (newVersionCode > previousVersionCode) {
                new Utils().resetSharedPreferencesValues(this);
                sharedPreferences.edit().putInt(Const.ANDROID_VERSION_CODE_SP, newVersionCode).apply();
                Utils.logTest("Android version Sp resetted" + previousVersionCode);
            }
        } else if (previousVersionCode == 0) {
            Utils.logTest("Android version Sp Not resetted" + previousVersionCode);
            sharedPreferences.edit().putInt(Const.ANDROID_VERSION_CODE_SP, newVersionCode).apply();
        }

        //CODE TO RE-INITIALIZE SHARED PREFERENCES
        boolean notCanResetSpValue = sharedPreferences.getBoolean(Const.NOT_CAN_RESET_SHAREDPREFERENCES_VALUES_SP, false);
        Utils.logTest("NotCanResetSP: " + notCanResetSpValue);
        if (!notCanResetSpValue) {
            new Utils().resetSharedPreferencesValues(this);
            sharedPreferences.edit().putBoolean(Const.NOT_CAN_RESET_SHAREDPREFERENCES_VALUES_SP, true).commit();
            Utils.logTest("CanResetSP setted to true");
        } else {
            Utils.logTest("SharedPreferences not Resetted");
        }

        // Everything after this point depends on storage access; startFragment runs either right
        // away or once a permission result arrives.
        requestForPermission();

        // Passing the activity as lifecycle owner ties the callback to this activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(MainActivity.this, callback);
    }

    /**
     * Returns true when no show time is stored, when the whole minutes since the stored time reach
     * the remote threshold, or when the stored time lies in the future. Example: stored 10:00:00,
     * now 10:04:59, diff 299000 ms, giving 4 minutes; with a threshold of 5 it returns false, and
     * at 10:05:00 it returns true.
     */
    private boolean isTimeToShowInterstitialAd() {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // The pattern has to match the text stored under Const.LAST_AD_SHOW_TIME; Locale.US keeps
        // parsing from depending on the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

        if (sharedPreferences.contains(Const.LAST_AD_SHOW_TIME)) {
            Date currentTime = new Date();
            Date lastShowTime = new Date();
            // If parsing fails, lastShowTime keeps the current time, so diff is about 0 and the
            // result is true only when the threshold is 0 or less.
            try {
                lastShowTime = sdf.parse(sharedPreferences.getString(Const.LAST_AD_SHOW_TIME, null));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long diff = currentTime.getTime() - lastShowTime.getTime();
            // Integer division truncates, so 119 seconds count as 1 minute.
            long min = diff / 1000 / 60;
            long showFbAfterMinutes = FirebaseRemoteConfig.getInstance().getLong("INTERSATIAL_AD_SHOW_AFTER_MINUTES");
            // A negative diff happens when the stored time is ahead of the clock, for example
            // after the device time was moved back.
            if (min >= showFbAfterMinutes || diff < 0) {
                return true;
            } else return false;
        } else {
            return true;
        }
    }

    /**
     * FacebookAdUtils.timeForAd picks a slot from 0 to 3, and the slot chooses one of four
     * remote-config placement IDs; any other value loads no interstitial.
     */
    private void selectFbAdIntersatial(Context context) {
        int selectedTimeForAd = FacebookAdUtils.timeForAd(context);
        if (selectedTimeForAd == 0) {
            FacebookAdUtils.interstitialAd(getApplicationContext(), remoteConfig.getString("INTERSATIAL_AD_ID_1"));
        } else if (selectedTimeForAd == 1) {
            FacebookAdUtils.interstitialAd(getApplicationContext(), remoteConfig.getString("INTERSATIAL_AD_ID_2"));
        } else if (selectedTimeForAd == 2) {
            FacebookAdUtils.interstitialAd(getApplicationContext(), remoteConfig.getString("INTERSATIAL_AD_ID_3"));
        } else if (selectedTimeForAd == 3) {
            FacebookAdUtils.interstitialAd(getApplicationContext(), remoteConfig.getString("INTERSATIAL_AD_ID_4"));
        }
    }

    /**
     * Chooses the main status folder if it exists under the primary storage root, else the
     * business one; if neither exists it shows a toast and falls back to the main settings. The
     * order matters: initializeConst runs after these assignments and may overwrite them with the
     * copied-folder path.
     */
    public void startFragment() {
        // The hard-coded primary storage root plus the relative status path; whether this folder
        // exists is what decides which variant the screen uses.
        File file = new File("/storage/emulated/0/" + Const.WHATSAPP_STATUS_2ND_HALF_PATH);  //whatsapp setup check
        if (file.exists()) {
            Const.WHATSAPP_UNSAVED_STATUSES_LOCATION = Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
            Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
            Const.lastCheckBoxOfImageStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
            Const.lastCheckBoxOfVideoStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
        } else {
            file = new File("/storage/emulated/0/" + Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_PATH);
            if (file.exists()) {
                Const.WHATSAPP_UNSAVED_STATUSES_LOCATION = Const.NEW_BUSINESS_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
                Const.checkBoxStatusTypeSelected = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                Const.lastCheckBoxOfImageStatus = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                Const.lastCheckBoxOfVideoStatus = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
            } else {      //when both their whatsApp & businessWhatsapp not exist on the device
                Utils.toast("Install WhatsApp Firstly!", MainActivity.this);
                Const.WHATSAPP_UNSAVED_STATUSES_LOCATION = Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
                Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                Const.lastCheckBoxOfImageStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                Const.lastCheckBoxOfVideoStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
            }
        }
        // Clears cached file lists, flags and fragment references in Const, so the fragments
        // created below start from a clean state.
        initializeConst();      //resetting all the constVariables to Default

        //check whether the installed whatsapp uses the old or the new status path
        Utils.checkWhatsappPathOldOrNew(this);

        //Code to Check For EU's GDPR Citizens
        getAdConsentForEU_GDPRmsg();

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        // The tab fragment itself becomes one back-stack entry, which is why onBackPressedAction
        // treats a count of 1 as the root screen.
        mFragmentTransaction.addToBackStack("tag of fragment");
        // initializeConst set Const.slidingTabFragment to null above; the else branch reuses an
        // instance only if something set it again in between.
        if (Const.slidingTabFragment == null) {
            Const.slidingTabFragment = new SlidingTabFragment();
            mFragmentTransaction.add(R.id.frameLayout, Const.slidingTabFragment);
        } else {
            mFragmentTransaction.add(R.id.frameLayout, Const.slidingTabFragment);
        }

        // commit schedules the transaction, so the fragment is attached on a later pass of the
        // main thread and not during this call.
        mFragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragmentManager = getSupportFragmentManager();

        //right after onCreate, pop the back stack down to a single fragment
        if (isOnCreateCalled) {
            // popBackStackImmediate updates the count on each pass; the scheduled popBackStack
            // would leave the count unchanged and keep the loop spinning.
            while (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                mFragmentManager.popBackStackImmediate();
            }

            isOnCreateCalled = false;
        }
    }

    /**
     * Three cases: in multi-select mode at the root, the press only leaves the mode and restores
     * the title and bar color; above the root it pops a screen and tries an interstitial; at the
     * root otherwise it shows the exit dialog. mFragmentManager is set in onResume, which runs
     * before any back press can arrive.
     */
    void onBackPressedAction() {
        // Multi-select mode is left here only at the root; above the root a press pops the screen
        // and the mode stays on.
        if (Const.isMultiSelectDeleteModeEnabled && mFragmentManager.getBackStackEntryCount() <= 1) {
            Const.isMultiSelectDeleteModeEnabled = false;
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#075E54")));
        } else {
            if (mFragmentManager.getBackStackEntryCount() > 1) {
                mFragmentManager.popBackStackImmediate();
                // The Audience Network helper reports whether it showed an ad; only when it
                // returns false is the Mobile Ads interstitial tried, so at most these two
                // attempts run per pop.
                if (FacebookAdUtils.showInterstitalAd() == false) {
                    AdsUtils.showInterstitalAd(MainActivity.this);
                }
            } else {
                new UtilDialogueBox().showAppExitDialogues(MainActivity.this);
            }
        }
    }

    /**
     * Uses the same slot from FacebookAdUtils.timeForAd as the interstitial to pick one of four
     * banner IDs; it touches views, so it is posted to the UI thread from showFbAds.
     */
    private void createFbAdBanner() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        int selectedTimeForAd = FacebookAdUtils.timeForAd(getApplicationContext());
        if (selectedTimeForAd == 0) {
            FacebookAdUtils.bannerAd(getApplicationContext(), adContainer, remoteConfig.getString("BANNER_AD_ID_1"));
        } else if (selectedTimeForAd == 1) {
            FacebookAdUtils.bannerAd(getApplicationContext(), adContainer, remoteConfig.getString("BANNER_AD_ID_2"));
        } else if (selectedTimeForAd == 2) {
            FacebookAdUtils.bannerAd(getApplicationContext(), adContainer, remoteConfig.getString("BANNER_AD_ID_3"));
        } else if (selectedTimeForAd == 3) {
            FacebookAdUtils.bannerAd(getApplicationContext(), adContainer, remoteConfig.getString("BANNER_AD_ID_4"));
        }

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1);
    }

    /**
     * The pre-API-30 path: if the permission is already held the fragment starts at once,
     * otherwise the answer arrives in onRequestPermissionsResult.
     */
    void grantWritePermission() {
        //we need to check permission before loading files
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //Request permission if permission is not granted
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION_CODE);
        } else {
            startFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_READ_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFragment();
            } else {
                MainActivity.this.finish();
            }
        }

        if (requestCode == REQUEST_WRITE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFragment();
            } else {
                MainActivity.this.finish();
            }
        }
    }

    /**
     * The runnable reposts itself every 1 ms on a dedicated thread until the Audience Network SDK
     * reports it is initialized, then quits its thread.
     */
    void showFbAds() {
        // A separate looper thread keeps the 1 ms polling off the main thread.
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        Handler fbHandler = new Handler(handlerThread.getLooper());
        Runnable fbRunnable = new Runnable() {

            @Override
            public void run() {
                if (AudienceNetworkAds.isInitialized(getApplicationContext())) {
                    // The app-open interstitial depends only on this remote flag and ignores the
                    // time gate below.
                    if (remoteConfig.getBoolean("SHOW_APP_OPEN_INTERSATIAL_AD")) {
                        FacebookAdUtilsAutoShowAds.interstitialAd(getApplicationContext(), remoteConfig.getString("INTERSATIAL_AD_ID_MAIN"));
                    }

                    if (isTimeToShowInterstitialAd() == true) {
                        selectFbAdIntersatial(getApplicationContext());
                    }

                    // Banner creation looks up and fills a view, so it must run on the main thread
                    // rather than on this polling thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createFbAdBanner();
                        }
                    });
                    // quitSafely lets messages already queued finish and then stops the looper; no
                    // new post is made on this branch, so polling ends here.
                    handlerThread.quitSafely();
                } else {
                    fbHandler.postDelayed(this, 1);
                }
            }
        };

        fbHandler.postDelayed(fbRunnable, 1);
    }

    /**
     * The interstitial is created only after the SDK reports initialization and the time gate
     * passes, while the banner is requested right away without waiting for initialization.
     */
    void showGoogleAds() {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                if (isTimeToShowInterstitialAd() == true) {
                    AdsUtils.interstitialAdCreate(getApplicationContext());
                }
            }
        });

        AdView AdmobAdView = findViewById(R.id.adView_admob);
        AdsUtils.bannerAddMobCreate(getApplicationContext(), AdmobAdView, Const.IS_SHOWING_BANNER_BELOW);
    }

    /**
     * Logs one of two analytics events and returns the result of
     * Utils.isAppDownloadedFromPlayStore.
     */
    Boolean isDownloadedFromPlayStore() {
        Boolean downloadFromPlayStore = false;
        if (Utils.isAppDownloadedFromPlayStore(getApplicationContext())) {
            Utils.fireBaseCustomAction("playstore_download", MainActivity.this);
            downloadFromPlayStore = true;
        } else {
            Utils.fireBaseCustomAction("playstore_not_download", this);
            downloadFromPlayStore = false;
        }
        return downloadFromPlayStore;
    }

    public void showFB_googleADs() {
        // Ads start once per screen, though both the consent callback and the check after it can
        // call this when consent was gathered on an earlier run.
        if (isAdsStarted) {
            return;
        }
        isAdsStarted = true;
        // FirebaseRemoteConfig.getInstance returns the default instance, the same one onCreate
        // stored in the field this local shadows.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Store installs use Audience Network unless SHOW_FB_ADS is false; other installs use
        // Mobile Ads unless SHOW_GOOGLE_ADS is false. Example: a sideloaded install with
        // SHOW_GOOGLE_ADS false ends in showFbAds.
        if (isDownloadedFromPlayStore()) {
            if (remoteConfig.getBoolean("SHOW_FB_ADS")) {
                showFbAds();
            } else {
                showGoogleAds();
            }
        } else {
            if (remoteConfig.getBoolean("SHOW_GOOGLE_ADS")) {
                showGoogleAds();
            } else {
                showFbAds();
            }
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (Const.isMultiSelectDeleteModeEnabled == false) {
            MenuItem multiDeleteMenuItem = menu.findItem(R.id.menu_multi_del_mode);
            if (multiDeleteMenuItem != null)
                multiDeleteMenuItem.setChecked(false);
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Clears the cached status lists so they are loaded again, returns the flags to their start
     * values, and nulls the fragment and adapter references so new instances are built. When a
     * main status path is stored, statuses are first copied into the app's copied folder and every
     * status selection points there.
     */
    private void initializeConst() {
        Const.unSavedfileArrayListImageSwipe = null;
        Const.savedfileArrayListImageSwipe = null;
        Const.unSavedfileArrayListVideoSwipe = null;
        Const.savedfileArrayListVideoSwipe = null;

        Const.savedDataChanged = false;
        Const.isChangedDataUpdated = true;
        Const.isFirstSwipeOpening = true;
        Const.IS_CURRENT_wORKING_PROGRESS_OF_APP = false;

        SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Null means no main status path has been stored, so the locations chosen in startFragment
        // stay unchanged.
        String mainWhatsappLocation = sp.getString(Const.MAIN_WHATSAPP_STATUS_PATH_SP, null);
        if (mainWhatsappLocation == null) {
            Utils.logTest("mainWhatsappLocation is Null InitializeConst(): " + mainWhatsappLocation);
        }

        if (mainWhatsappLocation != null) {
            Utils.logTest("mainWhatsappLocation Not Null InitializeConst(): " + mainWhatsappLocation);
            try {
                // A failed copy is only logged; the locations below are switched to the copied
                // folder either way.
                UtilsFile.copyStatusToNewFolder(getApplicationContext(), mainWhatsappLocation);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This reassigns the constant itself, so later reads of
            // WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH give the copied-folder path.
            Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH = Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
            Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
            Const.lastCheckBoxOfImageStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
            Const.lastCheckBoxOfVideoStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
            Const.WHATSAPP_UNSAVED_STATUSES_LOCATION = Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
        }

        Const.isMultiSelectDeleteModeEnabled = false;
        Const.refreshFragmentAfterReInitializedAllConstIsPending = true;
        Const.slidingTabFragment = null;
        Const.slidingTabPagerAdapter = null;
        Const.unsavedStatusFragment = null;
        Const.videoFragment = null;
        Const.copyStatusToNewFolderCalledInCurrentSession = false;
    }

    /**
     * Picks the folder to ask for from what exists on disk. If neither folder exists it shows a
     * toast and a redirect dialog, and startFragment is not reached. On API 30 and above a missing
     * tree grant leads to the explanation dialog; below that, the runtime permission is used.
     */
    void requestForPermission() {
        boolean isWhatsappInstalled = false;
        File file = new File("/storage/emulated/0/" + Const.WHATSAPP_STATUS_2ND_HALF_PATH);  //whatsapp setup check
        if (file.exists()) {
            isWhatsappInstalled = true;
            // These assignments replace the remote-config values loaded in onCreate, so the folder
            // found on disk decides both permission paths.
            pathForPersistablePermissionRequest = Const.WHATSAPP_STATUS_2ND_HALF_URI;
            desiredFolderForPersistablePermission = Const.WHATSAPP_STATUS_2ND_HALF_PATH;
        } else {
            file = new File("/storage/emulated/0/" + Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_PATH);
            if (file.exists()) {
                isWhatsappInstalled = true;
                pathForPersistablePermissionRequest = Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_URI;
                desiredFolderForPersistablePermission = Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_PATH;
            } else {      //when both their whatsApp & businessWhatsapp not exist on the device
                isWhatsappInstalled = false;
                Utils.toast("Install WhatsApp Firstly!", MainActivity.this);
                pathForPersistablePermissionRequest = Const.WHATSAPP_STATUS_2ND_HALF_URI;
                desiredFolderForPersistablePermission = Const.WHATSAPP_STATUS_2ND_HALF_PATH;
            }
        }

        if (isWhatsappInstalled == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (new Utils().hasPersistablePermission(desiredFolderForPersistablePermission, this) == false) {
                    customDialogOpenDirectory();
                } else {
                    startFragment();
                }
            } else {
                grantWritePermission();
            }
        } else {
            Utils.openWhatsappRedirectDialogWhenNoStatus("Not Installed", "Click to Install WhatsApp", MainActivity.this);
        }
    }

    /**
     * Not cancelable, so the user must pick a button: Grant opens the picker, and Cancel finishes
     * the activity because nothing can be shown without access.
     */
    void customDialogOpenDirectory() {
        myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_dialog_open_directory);
        myDialog.setCancelable(false);
        Button btn_grant = myDialog.findViewById(R.id.btn_grant_dialog_permission);
        Button btn_cancel = myDialog.findViewById(R.id.btn_cancel_dialog_permission);
        btn_grant.setEnabled(true);
        btn_cancel.setEnabled(true);

        btn_grant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is started before the dialog is dismissed; its result comes back to
                // onActivityResult with Const.requestCodeDefaultWA.
                openDirectoryForPermission();
                Utils.fireBaseCustomAction("Grant_Persistable_permission_clicked", MainActivity.this);
                if (myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.fireBaseCustomAction("Cancel_Persistable_permission_clicked", MainActivity.this);
                myDialog.cancel();
                MainActivity.this.finish();
            }
        });

        myDialog.show();
    }

    /**
     * Points the tree picker at the wanted folder by rewriting its initial URI: a path segment
     * /root/ becomes /document/, and %3A (an encoded colon) plus
     * pathForPersistablePermissionRequest is appended. Example: a URI ending in /root/primary ends
     * in /document/primary%3A followed by that path. Below API 30, nothing is launched.
     */
    public void openDirectoryForPermission() {
        if (new Utils().hasPersistablePermission(desiredFolderForPersistablePermission, this) == false) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
                Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                Uri uri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI");
                String scheme = uri.toString();
                String desiredPath = pathForPersistablePermissionRequest;
                scheme = scheme.replace("/root/", "/document/");
                scheme += "%3A" + desiredPath;
                uri = Uri.parse(scheme);
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);

                startActivityForResult(intent, Const.requestCodeDefaultWA);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Const.requestCodeDefaultWA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    ContentResolver resolver = getContentResolver();
                    // The user may pick any folder in the picker; a wrong pick loops back to
                    // requestForPermission, which shows the dialog again.
                    if (uri.getPath().contains(desiredFolderForPersistablePermission)) {
                        // Only the read flag is persisted; takePersistableUriPermission throws
                        // SecurityException if the picker did not offer it, which is caught below,
                        // so the screen does not proceed.
                        int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        resolver.takePersistableUriPermission(uri, takeFlags);
                        startFragment();
                    } else {
                        getRemoteConfigValues(remoteConfig);
                        // requestForPermission sets the two permission paths again from the
                        // folders on disk, so of the values just reloaded only the copied-folder
                        // path carries through.
                        requestForPermission();
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == Const.requestCodeMainWAImageFragment && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    ContentResolver resolver = getContentResolver();
                    if (uri.getPath().contains(Const.WHATSAPP_STATUS_2ND_HALF_PATH)) {
                        int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        resolver.takePersistableUriPermission(uri, takeFlags);
                        // A new fragment instance is used only as a helper, with the activity
                        // passed as context for the refresh.
                        UnsavedStatusFragment unsavedStatusFragment = new UnsavedStatusFragment();
                        unsavedStatusFragment.refreshFragmentParallelAndOtherWA(Const.SIMPLE_REFRESH_UNSAVED, MainActivity.this);
                    } else {
                        getRemoteConfigValues(remoteConfig);
                        UnsavedStatusFragment unsavedStatusFragment = new UnsavedStatusFragment();
                        unsavedStatusFragment.requestForPermission(MainActivity.this);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == Const.requestCodeMainWAVideoFragment && resultCode == Activity.RESULT_OK) {
            // The video branches follow the image ones, differing only in which fragment class
            // refreshes or asks again.
            if (data != null) {
                Uri uri = data.getData();
                try {
                    ContentResolver resolver = getContentResolver();
                    if (uri.getPath().contains(Const.WHATSAPP_STATUS_2ND_HALF_PATH)) {
                        int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        resolver.takePersistableUriPermission(uri, takeFlags);
                        VideoFragment videoFragment = new VideoFragment();
                        videoFragment.refreshFragmentParallelAndOtherWA(Const.SIMPLE_REFRESH_UNSAVED, MainActivity.this);
                    } else {
                        getRemoteConfigValues(remoteConfig);
                        VideoFragment videoFragment = new VideoFragment();
                        videoFragment.requestForPermission(MainActivity.this);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == Const.requestCodeParallelWAImageFragment && resultCode == Activity.RESULT_OK) {
            // The parallel, business and GB branches below differ only in the folder constant that
            // the returned path must contain.
            if (data != null) {
                Uri uri = data.getData();
                try {
                    ContentResolver resolver = getContentResolver();
                    if (uri.getPath().contains(Const.WHATSAPP_STATUS_PARALLEL_2ND_HALF_PATH)) {
                        int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        resolver.takePersistableUriPermission(uri, takeFlags);
                        UnsavedStatusFragment unsavedStatusFragment = new UnsavedStatusFragment();
                        unsavedStatusFragment.refreshFragmentParallelAndOtherWA(Const.SIMPLE_REFRESH_UNSAVED, MainActivity.this);
                    } else {
                        getRemoteConfigValues(remoteConfig);
                        UnsavedStatusFragment unsavedStatusFragment = new UnsavedStatusFragment();
                        unsavedStatusFragment.requestForPermission(MainActivity.this);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == Const.requestCodeBusinessWAImageFragment && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    ContentResolver resolver = getContentResolver();
                    if (uri.getPath().contains(Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_PATH)) {
                        int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        resolver.takePersistableUriPermission(uri, takeFlags);
                        UnsavedStatusFragment unsavedStatusFragment = new UnsavedStatusFragment();
                        unsavedStatusFragment.refreshFragmentParallelAndOtherWA(Const.SIMPLE_REFRESH_UNSAVED, MainActivity.this);
                    } else {
                        getRemoteConfigValues(remoteConfig);
                        UnsavedStatusFragment unsavedStatusFragment = new UnsavedStatusFragment();
                        unsavedStatusFragment.requestForPermission(MainActivity.this);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == Const.requestCodeGBWAImageFragment && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    ContentResolver resolver = getContentResolver();
                    if (uri.getPath().contains(Const.WHATSAPP_STATUS_GBWHATSAPP_2ND_HALF_PATH)) {
                        int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        resolver.takePersistableUriPermission(uri, takeFlags);
                        UnsavedStatusFragment unsavedStatusFragment = new UnsavedStatusFragment();
                        unsavedStatusFragment.refreshFragmentParallelAndOtherWA(Const.SIMPLE_REFRESH_UNSAVED, MainActivity.this);
                    } else {
                        getRemoteConfigValues(remoteConfig);
                        UnsavedStatusFragment unsavedStatusFragment = new UnsavedStatusFragment();
                        unsavedStatusFragment.requestForPermission(MainActivity.this);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == Const.requestCodeParallelWAVideoFragment && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    ContentResolver resolver = getContentResolver();
                    if (uri.getPath().contains(Const.WHATSAPP_STATUS_PARALLEL_2ND_HALF_PATH)) {
                        int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        resolver.takePersistableUriPermission(uri, takeFlags);
                        VideoFragment videoFragment = new VideoFragment();
                        videoFragment.refreshFragmentParallelAndOtherWA(Const.SIMPLE_REFRESH_UNSAVED, MainActivity.this);
                    } else {
                        getRemoteConfigValues(remoteConfig);
                        VideoFragment videoFragment = new VideoFragment();
                        videoFragment.requestForPermission(MainActivity.this);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == Const.requestCodeBusinessWAVideoFragment && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    ContentResolver resolver = getContentResolver();
                    if (uri.getPath().contains(Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_PATH)) {
                        int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        resolver.takePersistableUriPermission(uri, takeFlags);
                        VideoFragment videoFragment = new VideoFragment();
                        videoFragment.refreshFragmentParallelAndOtherWA(Const.SIMPLE_REFRESH_UNSAVED, MainActivity.this);
                    } else {
                        getRemoteConfigValues(remoteConfig);
                        VideoFragment videoFragment = new VideoFragment();
                        videoFragment.requestForPermission(MainActivity.this);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == Const.requestCodeGBWAVideoFragment && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    ContentResolver resolver = getContentResolver();
                    if (uri.getPath().contains(Const.WHATSAPP_STATUS_GBWHATSAPP_2ND_HALF_PATH)) {
                        int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        resolver.takePersistableUriPermission(uri, takeFlags);
                        VideoFragment videoFragment = new VideoFragment();
                        videoFragment.refreshFragmentParallelAndOtherWA(Const.SIMPLE_REFRESH_UNSAVED, MainActivity.this);
                    } else {
                        getRemoteConfigValues(remoteConfig);
                        VideoFragment videoFragment = new VideoFragment();
                        videoFragment.requestForPermission(MainActivity.this);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads three values and replaces any null or empty one with its default. Firebase Remote
     * Config returns an empty string for a key with no value, so unset keys fall back here.
     */
    void getRemoteConfigValues(FirebaseRemoteConfig remoteConfig) {
        new_status_copied_folder_name = remoteConfig.getString(RemoteConfigAppUpdateDialogUtils.NEW_WHATSAPP_STATUS_COPIED_FOLDER_NAME);
        if (new_status_copied_folder_name == null || new_status_copied_folder_name.equals("") || new_status_copied_folder_name.equals(null)) {
            new_status_copied_folder_name = "/.copied Folder/";
        }
        // Plain concatenation with no separator: with the fallback name, the app's Pictures files
        // directory becomes that directory followed by /.copied Folder/.
        Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + new_status_copied_folder_name;

        pathForPersistablePermissionRequest = remoteConfig.getString(RemoteConfigAppUpdateDialogUtils.STATUS_PATH_FOR_PERSISTABLE_PERMISSION);
        if (pathForPersistablePermissionRequest == null || pathForPersistablePermissionRequest.equals("") || pathForPersistablePermissionRequest.equals(null)) {
            pathForPersistablePermissionRequest = Const.WHATSAPP_STATUS_2ND_HALF_URI;
        }

        desiredFolderForPersistablePermission = remoteConfig.getString(RemoteConfigAppUpdateDialogUtils.DESIRED_FOLDER_AFTER_PERSISTABLE_PERMISSION);
        if (desiredFolderForPersistablePermission == null || desiredFolderForPersistablePermission.equals("") || desiredFolderForPersistablePermission.equals(null)) {
            desiredFolderForPersistablePermission = Const.WHATSAPP_STATUS_2ND_HALF_PATH;
        }
    }

    /**
     * requestConsentInfoUpdate works asynchronously; on success the form is shown only if
     * required, and ads start after it closes if consent allows. The direct check at the end
     * covers consent saved in an earlier session, and isAdsStarted prevents a second start.
     */
    void getAdConsentForEU_GDPRmsg() {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, loadAndShowError -> {
                        if (loadAndShowError != null) {      // Consent gathering failed.
                            // The error is only logged; canRequestAds is still checked afterwards,
                            // so consent saved earlier can still enable ads.
                            Log.i("tagggga", String.format("%s: %s", loadAndShowError.getErrorCode(),
                                    loadAndShowError.getMessage()));
                        }
                        if (consentInformation.canRequestAds()) {        // Consent has been gathered.
                            showFB_googleADs();
                        }
                    });
                },
                requestConsentError -> Log.i("Tagggga", String.format("%s: %s", requestConsentError.getErrorCode(),
                        requestConsentError.getMessage())));

        // in case no consent dialog is shown, the ads are also started here
        if (consentInformation.canRequestAds()) {        // Consent has been gathered.
            showFB_googleADs();
        }
    }
}
