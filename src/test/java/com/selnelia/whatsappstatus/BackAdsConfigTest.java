/*
 * Tests MainActivity's start and exit behaviour: resetting stored status paths on a first run or
 * an OS upgrade, the back-press exit, rating and remote ad dialogs, the ad flow and the update
 * prompt. Each test installs the storage volume and document provider and clears the static
 * interstitial fields. A test may write Remote Config values into a temp properties file that
 * later starts read through a system property. Most tests then start the activity with one status
 * image, drive it with back presses or row taps, and idle the main looper before checking dialogs,
 * started intents and preferences.
 */
package com.selnelia.whatsappstatus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.UtilsDirectory.AdsUtils;
import com.selnelia.whatsappstatus.UtilsDirectory.FacebookAdUtils;
import com.selnelia.whatsappstatus.UtilsDirectory.FacebookAdUtilsAutoShowAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import static com.selnelia.whatsappstatus.DeviceHost.STATUS_FOLDER;
import static com.selnelia.whatsappstatus.DeviceHost.await;
import static com.selnelia.whatsappstatus.DeviceHost.makeStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** J1 preferences, J12 back and exit, J13 remote config and update prompt, J14 ads. */
@RunWith(RobolectricTestRunner.class)
public class BackAdsConfigTest {

    /**
     * A one-entry set that seeds the unsaved-paths key, so a test can tell whether a start cleared
     * it or left it alone.
     */
    static final Set<String> STALE_PATHS = Collections.singleton("/stale");
    Context context;
    SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The private preferences file named after the package, whose keys the assertions read.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The volume and provider must be in place before any activity starts, so this runs first.
        DeviceHost.install();
        // These fields are static and outlive a test, so each test clears them; the ad tests then
        // read a non-null value as an ad that loaded in this test.
        AdsUtils.mInterstitialAll = null;
        FacebookAdUtils.interstitialAd = null;
        FacebookAdUtilsAutoShowAds.interstitialAd = null;
    }

    @After
    public void tearDown() {
        // Without this, the next test would still read this test's server values.
        System.clearProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY);
        DeviceHost.clean();
    }

    /** What the Remote Config server sends from now on. */
    private void serverSends(String values) throws Exception {
        // Writes the values to a fresh temp file and points the system property at it; only starts
        // made after this call see them, so call it before startWithStatus.
        File file = File.createTempFile("remoteconfig", ".properties");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(values);
        }
        System.setProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY, file.getPath());
    }

    private MainActivity startWithStatus() throws Exception {
        // One image an hour old gives the unsaved list a first row for the viewer tests to tap.
        makeStatus(STATUS_FOLDER, "a.jpg", 1);
        return DeviceHost.startGranted();
    }

    private void openAndCloseTheViewer(MainActivity activity) {
        // Tapping the play button of row 0 opens the swipe viewer, proved by its pager being
        // present.
        DeviceHost.tap(Const.recyclerViewUnsavedImage, 0, R.id.invisible_play_btn_unsaved_status);
        assertNotNull(activity.findViewById(R.id.viewPager));
        // Back from the viewer closes it, the moment at which the interstitial is expected to
        // show.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowMainLooper().idle();
        assertNull(activity.findViewById(R.id.viewPager));
    }

    @Test
    public void preferencesAreResetOnTheFirstRunAndAfterAnOsUpgradeOnly() {
        // First run: no version code is stored yet, so the start is expected to drop the seeded
        // paths and store the current code, asserted as 35.
        preferences.edit().putStringSet(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST, STALE_PATHS).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(preferences.contains(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST));
        assertEquals(35, preferences.getInt(Const.ANDROID_VERSION_CODE_SP, 0));

        // Same code stored: the second start must leave the reseeded paths as they are.
        preferences.edit().putStringSet(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST, STALE_PATHS).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(STALE_PATHS, preferences.getStringSet(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST, null));

        // Storing 34 makes the next start see an older code, which counts as an OS upgrade and
        // clears the paths again.
        preferences.edit().putInt(Const.ANDROID_VERSION_CODE_SP, 34).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(preferences.contains(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST));
        assertEquals(35, preferences.getInt(Const.ANDROID_VERSION_CODE_SP, 0));
    }

    @Test
    public void backAtTheRootAsksBeforeExitingAndRatingShowsAtTheFifthSession() throws Exception {
        MainActivity activity = startWithStatus();
        // Each pass presses back at the root; the rating dialog is expected to be the newest
        // dialog after the fifth press and after no earlier one.
        for (int session = 1; session <= 5; session++) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            shadowMainLooper().idle();
            assertEquals(session == 5, ShadowDialog.getLatestDialog() instanceof RatingDialog);
        }
        // The exit confirmation is still the newest AlertDialog, and its positive button finishes
        // the activity.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRemoteAdDialogReplacesTheExitConfirmation() throws Exception {
        // The server turns the ad dialog on and names the store link that its negative button
        // opens.
        serverSends("SHOW_AD_DIALOGUE=true\nAD_URL_PLAY_STORE=market://details?id=other.app\n");
        MainActivity activity = startWithStatus();
        // Registers an app for that link so the intent the dialog starts can resolve.
        DeviceHost.letAnAppOpen("market://details?id=other.app");

        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowMainLooper().idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ad_dialog_title), shadowOf(dialog).getTitle());
        // Negative opens the advertised link without closing the dialog; the positive button of
        // the same dialog then exits.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowMainLooper().idle();
        assertEquals("market://details?id=other.app", shadowOf(activity).getNextStartedActivity().getDataString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void googleAdsByDefaultBannerAndAnInterstitialShownOnBackFromAViewer() throws Exception {
        MainActivity activity = startWithStatus();

        // With default config the banner sits in the Google ad frame, checked by its first child's
        // text being Ad.
        FrameLayout banner = activity.findViewById(R.id.adView_admob);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText());
        // await idles the looper and polls for about two seconds; the interstitial must load while
        // no show time is stored yet.
        assertTrue(await(() -> AdsUtils.mInterstitialAll != null));
        assertFalse(preferences.contains(Const.LAST_AD_SHOW_TIME));

        // Showing it on back from the viewer clears the field and stamps the show time.
        openAndCloseTheViewer(activity);
        assertNull(AdsUtils.mInterstitialAll);
        assertTrue(preferences.contains(Const.LAST_AD_SHOW_TIME));

        // A start right after that is inside the default 60-minute interval, so no interstitial is
        // expected; await returns false only after its whole bound.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(await(() -> AdsUtils.mInterstitialAll != null));
    }

    @Test
    public void audienceNetworkAdsWhenGoogleAdsAreOff() throws Exception {
        // Turning Google ads off moves banner and interstitials to Audience Network; the auto-show
        // interstitial is then created but not expected to load.
        serverSends("SHOW_GOOGLE_ADS=false\nSHOW_APP_OPEN_INTERSATIAL_AD=true\n");
        MainActivity activity = startWithStatus();

        LinearLayout banners = activity.findViewById(R.id.banner_container);
        assertTrue(await(() -> banners.getChildCount() == 1));
        assertTrue(await(() -> FacebookAdUtils.interstitialAd != null && FacebookAdUtils.interstitialAd.isAdLoaded()));
        assertNotNull(FacebookAdUtilsAutoShowAds.interstitialAd);
        assertFalse(FacebookAdUtilsAutoShowAds.interstitialAd.isAdLoaded());
        // The Google ad frame must stay empty in this mode.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.adView_admob)).getChildCount());

        openAndCloseTheViewer(activity);
        // Once shown on back, the loaded flag drops and the show time is stamped.
        assertFalse(FacebookAdUtils.interstitialAd.isAdLoaded());
        assertTrue(preferences.contains(Const.LAST_AD_SHOW_TIME));

        // consent is gathered now: the next start still makes one banner
        LinearLayout again = DeviceHost.startGranted().findViewById(R.id.banner_container);
        assertTrue(await(() -> again.getChildCount() == 1));
        // Waits out the full bound to confirm that a second banner never appears.
        assertFalse(await(() -> again.getChildCount() > 1));
    }

    @Test
    public void interstitialsAreDueByTheMinutesSinceTheLastOne() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        // Each row is a last-shown time and whether an interstitial should load: 59 minutes ago is
        // inside the 60-minute interval, 61 minutes ago is past it, an hour ahead is expected to
        // count as due, and null writes text that doesn't parse, expected to load none.
        Object[][] cases = {{now - 59 * 60_000L, false}, {now - 61 * 60_000L, true}, {now + 3600_000L, true}, {null, false}};
        makeStatus(STATUS_FOLDER, "a.jpg", 1);
        for (Object[] lastShown : cases) {
            // Cleared first so a load left from the previous case can't pass this one.
            AdsUtils.mInterstitialAll = null;
            preferences.edit().putString(Const.LAST_AD_SHOW_TIME, lastShown[0] == null ? "never" : format.format(new Date((Long) lastShown[0]))).commit();
            DeviceHost.startGranted();
            // Cases that expect false spend the whole wait of await.
            assertEquals(lastShown[1], await(() -> AdsUtils.mInterstitialAll != null));
        }
    }

    @Test
    public void theUpdatePromptShowsForANewerVersionAndOpensTheStore() throws Exception {
        // 107 is newer than the version noPromptForTheCurrentVersion treats as installed (106), so
        // the prompt is expected at start.
        serverSends("FORCE_UPDATE_REQUIRED=true\nAPP_NEW_VERSION=107\n");
        // Registers an app for the store link so the update button's intent resolves.
        DeviceHost.letAnAppOpen("market://details?id=com.selnelia.whatsappstatus");
        MainActivity activity = startWithStatus();

        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.update_app_dialog_title), shadowOf(update).getTitle());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertEquals("market://details?id=com.selnelia.whatsappstatus", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterBringsThePromptBackOnlyEveryTenthSession() throws Exception {
        serverSends("FORCE_UPDATE_REQUIRED=true\nAPP_NEW_VERSION=107\n");
        MainActivity activity = startWithStatus();
        // Later dismisses the prompt and stores the flag that lets later starts bring it back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowMainLooper().idle();
        assertTrue(preferences.getBoolean(Const.LATER_SHOW_APP_UPDATE_DIALOGUE, false));

        // With the count at 8 the next two starts are expected to be sessions 9 and 10; only 10, a
        // multiple of the default interval of 10, shows the prompt.
        preferences.edit().putLong(Const.APP_SESSION_COUNT, 8).commit();
        // Reset drops the earlier dialog, so a null latest dialog means this start showed none.
        ShadowAlertDialog.reset();
        DeviceHost.startGranted();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        DeviceHost.startGranted();
        assertEquals(activity.getString(R.string.update_app_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Reading with a default of true means only a stored false passes: showing the prompt
        // again clears the flag.
        assertFalse(preferences.getBoolean(Const.LATER_SHOW_APP_UPDATE_DIALOGUE, true));

        // an interval of 0 never brings it back
        serverSends("FORCE_UPDATE_REQUIRED=true\nAPP_NEW_VERSION=107\nSHOW_APP_UPDATE_DIALOGUE_AT_ITH_SESSOIN=0\n");
        // The flag is set again under an interval of 0, and the start is expected to show no
        // prompt.
        preferences.edit().putBoolean(Const.LATER_SHOW_APP_UPDATE_DIALOGUE, true).commit();
        ShadowAlertDialog.reset();
        DeviceHost.startGranted();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noPromptForTheCurrentVersion() throws Exception {
        serverSends("FORCE_UPDATE_REQUIRED=true\nAPP_NEW_VERSION=106\n");
        startWithStatus();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // No server value sets these keys, so the getters return the app's defaults; each string
        // must be non-empty and the numbers pin the ad interval, the rating session and the update
        // interval.
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        for (String key : new String[]{"INTERSATIAL_AD_SHOW_AFTER_MINUTES", "INTERSATIAL_AD_ID_1", "BANNER_AD_ID_4", "AD_URL_PLAY_STORE",
                "ADMOB_INTERSTITIAL_ID", "ALL_OTHER_STATUS_PATH_ARRAY_LIST", "ALL_OTHER_STATUS_PATH_ARRAY_LIST_FOR_ANDROID_30",
                "NEW_WHATSAPP_STATUS_COPIED_FOLDER_NAME", "STATUS_PATH_FOR_PERSISTABLE_PERMISSION", "DESIRED_FOLDER_AFTER_PERSISTABLE_PERMISSION"}) {
            assertFalse(key, config.getString(key).isEmpty());
        }
        assertEquals(60, config.getLong("INTERSATIAL_AD_SHOW_AFTER_MINUTES"));
        assertEquals(5, config.getLong("SESSION_TO_SHOW_RATE_DIALOGUE"));
        assertEquals(10, config.getLong("SHOW_APP_UPDATE_DIALOGUE_AT_ITH_SESSOIN"));
        assertTrue(config.getBoolean("SHOW_GOOGLE_ADS"));
    }
}
