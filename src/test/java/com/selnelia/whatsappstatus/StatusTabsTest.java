/*
 * Robolectric tests of how the app finds statuses: the storage-access dialog and folder picker,
 * Images and Videos tabs built from copies of recent statuses, switching between messenger
 * sources, refreshing, and the stored preferences and helper rules behind them. Most tests make
 * files in STATUS_FOLDER, start through DeviceHost.startGranted and read the swipe lists and
 * recycler views the app keeps in Const. Tests of the grant itself build MainActivity directly and
 * answer the dialog. The last two tests call TimeUtils and Utils without starting the app.
 */
package com.selnelia.whatsappstatus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager.widget.ViewPager;

import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.UtilsDirectory.TimeUtils;
import com.selnelia.whatsappstatus.UtilsDirectory.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.selnelia.whatsappstatus.DeviceHost.STATUS_FOLDER;
import static com.selnelia.whatsappstatus.DeviceHost.makeStatus;
import static com.selnelia.whatsappstatus.DeviceHost.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** J2 storage access, J3 Images tab, J4 Videos tab, J11 sources and refresh, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class StatusTabsTest {

    /**
     * The business source's status folder on primary storage, built from the same second-half path
     * the app uses.
     */
    static final String BUSINESS_FOLDER = "/storage/emulated/0/" + Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_PATH;
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DeviceHost.install();
    }

    @After
    public void tearDown() {
        DeviceHost.clean();
    }

    /**
     * Returns the intent of the oldest recorded startActivityForResult and removes it, so each
     * picker launch is read once.
     */
    private static Intent nextPicker(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void storageAccessAsksForTheStatusFolderUntilItIsPicked() throws Exception {
        makeStatus(STATUS_FOLDER, "a.jpg", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowMainLooper().idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_grant_dialog_permission).performClick();
        Intent picker = nextPicker(activity);
        // The picker opens a document tree whose initial location is the status folder on primary
        // storage; %3A is the URL-encoded colon of the document id.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        assertEquals("content://com.android.externalstorage.documents/document/primary%3A" + Const.WHATSAPP_STATUS_2ND_HALF_URI,
                picker.getParcelableExtra("android.provider.extra.INITIAL_URI").toString());

        // Picking Download is not accepted: a new grant dialog shows and no permission is
        // persisted.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, DeviceHost.pickedTree("Download"));
        shadowMainLooper().idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertTrue(context.getContentResolver().getPersistedUriPermissions().isEmpty());

        again.findViewById(R.id.btn_grant_dialog_permission).performClick();
        // Only the status folder's tree yields one persisted read grant and the tab layout.
        shadowOf(activity).receiveResult(nextPicker(activity), Activity.RESULT_OK, DeviceHost.pickedTree(Const.WHATSAPP_STATUS_2ND_HALF_PATH));
        shadowMainLooper().idle();
        List<UriPermission> grants = context.getContentResolver().getPersistedUriPermissions();
        assertEquals(1, grants.size());
        assertTrue(grants.get(0).isReadPermission());
        assertNotNull(activity.findViewById(R.id.tabLayout));
    }

    @Test
    public void cancellingStorageAccessClosesTheApp() throws Exception {
        makeStatus(STATUS_FOLDER, "a.jpg", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowMainLooper().idle();

        // Cancel on the grant dialog finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_dialog_permission).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imagesTabListsTheJpgStatusesOfTheLastDayNewestFirst() throws Exception {
        // Ages of 5, 1 and 168 hours: only newer and older fall within a day and are listed newest
        // first. clip.mp4 is a video and last-week.jpg is too old.
        makeStatus(STATUS_FOLDER, "older.jpg", 5);
        makeStatus(STATUS_FOLDER, "newer.jpg", 1);
        makeStatus(STATUS_FOLDER, "last-week.jpg", 24 * 7);
        makeStatus(STATUS_FOLDER, "clip.mp4", 1);
        new File(STATUS_FOLDER, "album.jpg").mkdirs();  // a document that cannot be opened as a file
        DeviceHost.startGranted();

        assertEquals(Arrays.asList("newer.jpg", "older.jpg"), names(Const.unSavedfileArrayListImageSwipe));
        assertEquals(2, Const.recyclerViewUnsavedImage.getAdapter().getItemCount());
        // Qualifying images are copied into the current-copies folder; the too-old file and the
        // directory are not.
        File copied = new File(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT);
        assertTrue(new File(copied, "newer.jpg").exists());
        assertFalse(new File(copied, "last-week.jpg").exists());
        assertFalse(new File(copied, "album.jpg").exists());
        // No alert appears when at least one image is listed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void imagesTabWithNoStatusOffersToOpenTheMessenger() {
        // An existing but empty status folder leads to the No Status alert.
        STATUS_FOLDER.mkdirs();
        DeviceHost.startGranted();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Status", shadowOf(dialog).getTitle());
    }

    @Test
    public void videosTabListsTheMp4StatusesWithCachedThumbnails() throws Exception {
        makeStatus(STATUS_FOLDER, "first.mp4", 1);
        makeStatus(STATUS_FOLDER, "second.mp4", 2);
        makeStatus(STATUS_FOLDER, "photo.jpg", 1);
        File broken = new File(STATUS_FOLDER, "broken.mp4");  // no frame that the decoder could give
        // Sixteen zero bytes give a file with an mp4 name and no video content. At 3 hours old it
        // sorts after first and second.
        Files.write(broken.toPath(), new byte[16]);
        broken.setLastModified(System.currentTimeMillis() - 3 * DeviceHost.HOUR);
        MainActivity activity = DeviceHost.startGranted();
        ((ViewPager) activity.findViewById(R.id.tabViewPager)).setCurrentItem(1);
        shadowMainLooper().idle();

        // All three mp4 files are listed newest first, the one without a frame included; photo.jpg
        // is left to the Images tab.
        assertEquals(Arrays.asList("first.mp4", "second.mp4", "broken.mp4"), names(Const.unSavedfileArrayListVideoSwipe));
        assertEquals(3, Const.recyclerViewUnsavedVideo.getAdapter().getItemCount());
        // Thumbnails are named after the video's base name with .jpg, under the app's Pictures
        // folder; they appear asynchronously, so waitFor polls.
        String thumbnails = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION;
        assertTrue(DeviceHost.waitFor(new File(thumbnails + "first.jpg")));
        assertTrue(DeviceHost.waitFor(new File(thumbnails + "second.jpg")));
        // the row whose thumbnail cannot be made gets one try, and its worker ends
        assertTrue(DeviceHost.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> Arrays.toString(thread.getStackTrace()).contains("VideoAdapter"))));
    }

    @Test
    public void missingSourceToastsAndFallsBackToTheCurrentOne() throws Exception {
        makeStatus(STATUS_FOLDER, "a.jpg", 1);
        MainActivity activity = DeviceHost.startGranted();

        // These three sources have no files or grants here. Choosing each one must toast, keep the
        // current source checked and leave the list as it was.
        for (int source : new int[]{R.id.checkbox_business_whatsapp, R.id.checkbox_GB_whatsappp, R.id.checkbox_parallel_whatsapp}) {
            shadowOf(activity).clickMenuItem(source);
            assertEquals("WhatsApp Not Installed!", ShadowToast.getTextOfLatestToast());
            assertEquals(Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH, Const.checkBoxStatusTypeSelected);
            assertTrue(Const.menuImageFragment.findItem(R.id.checkbox_whatapp).isChecked());
        }
        assertEquals(Arrays.asList("a.jpg"), names(Const.unSavedfileArrayListImageSwipe));
    }

    @Test
    public void grantedSourceListsItsStatusesAndOthersListsNone() throws Exception {
        makeStatus(STATUS_FOLDER, "main.jpg", 1);
        makeStatus(new File(BUSINESS_FOLDER), "business.jpg", 1);
        // The business folder's file and a persisted read grant on its tree are both in place
        // before the start.
        context.getContentResolver().takePersistableUriPermission(Uri.parse(Const.WHATSAPP_STATUS_BUSINESS_URI_Android_R_11),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MainActivity activity = DeviceHost.startGranted();

        shadowOf(activity).clickMenuItem(R.id.checkbox_business_whatsapp);
        assertEquals(Arrays.asList("business.jpg"), names(Const.unSavedfileArrayListImageSwipe));
        assertEquals(1, Const.recyclerViewUnsavedImage.getAdapter().getItemCount());

        // reset clears earlier dialogs, so the null check below sees only what choosing Other
        // raises: an empty list and no alert.
        ShadowAlertDialog.reset();
        shadowOf(activity).clickMenuItem(R.id.checkbox_other_whatsapp);
        assertEquals(0, Const.recyclerViewUnsavedImage.getAdapter().getItemCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refreshAndFullRefreshReloadTheList() throws Exception {
        makeStatus(STATUS_FOLDER, "a.jpg", 1);
        MainActivity activity = DeviceHost.startGranted();
        // b.jpg is made after the start with age 0, so only a refresh lists it, ahead of a.jpg.
        makeStatus(STATUS_FOLDER, "b.jpg", 0);

        shadowOf(activity).clickMenuItem(R.id.menu_refresh_unsaved);
        assertEquals("Refreshed", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("b.jpg", "a.jpg"), names(Const.unSavedfileArrayListImageSwipe));

        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Removing the stored path set checks that the full refresh writes it back; c.jpg then
        // brings the list to three images.
        preferences.edit().remove(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST).commit();
        makeStatus(STATUS_FOLDER, "c.jpg", 0);
        shadowOf(activity).clickMenuItem(R.id.menu_refresh_for_new_whatsapp_unsaved);
        assertTrue(preferences.contains(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST));
        assertEquals(3, Const.recyclerViewUnsavedImage.getAdapter().getItemCount());
    }

    @Test
    public void theStoredPathListHoldsTheCopiedFoldersAndNotTheMainTree() throws Exception {
        makeStatus(STATUS_FOLDER, "a.jpg", 1);
        DeviceHost.startGranted();

        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The main tree Uri is kept under its own key. The path set holds only the four copy
        // folders, one per source, and not that Uri.
        assertEquals(Const.WHATSAPP_STATUS_URI_Android_R_11, preferences.getString(Const.MAIN_WHATSAPP_STATUS_PATH_SP, null));
        assertEquals(new HashSet<>(Arrays.asList(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT, Const.NEW_PARALLEL_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT,
                        Const.NEW_BUSINESS_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT, Const.NEW_GBWHATSAPP_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)),
                preferences.getStringSet(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST, null));
    }

    @Test
    public void theDayWindowCountsWholeHours() throws Exception {
        long now = System.currentTimeMillis();
        File file = makeStatus(STATUS_FOLDER, "a.jpg", 0);
        DocumentFile document = DocumentFile.fromFile(file);

        // An age of 24 h 59 min (1499 minutes) still counts for the 24-hour window while 25 h does
        // not, so the age is cut to whole hours before comparing.
        file.setLastModified(now - (24 * 60 + 59) * 60_000L);
        assertTrue(TimeUtils.isDesiredFileWithTime(document, Const.HOURS24_OLD_FILES));
        file.setLastModified(now - 25 * DeviceHost.HOUR);
        assertFalse(TimeUtils.isDesiredFileWithTime(document, Const.HOURS24_OLD_FILES));
        // The same 25-hour file is inside the 240-hour window.
        assertTrue(TimeUtils.isDesiredFileWithTime(document, Const.HOURS240_OLD_FILES));
    }

    @Test
    public void theMainGrantCheckIgnoresTheOtherSourcesGrants() {
        Utils utils = new Utils();
        context.getContentResolver().takePersistableUriPermission(Uri.parse(Const.WHATSAPP_STATUS_PARALLEL_URI_Android_R_11),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Grants are checked per folder: a parallel-source grant satisfies only the parallel path,
        // and the main path needs its own.
        assertFalse(utils.hasPersistablePermission(Const.WHATSAPP_STATUS_2ND_HALF_PATH, context));
        assertTrue(utils.hasPersistablePermission(Const.WHATSAPP_STATUS_PARALLEL_2ND_HALF_PATH, context));

        context.getContentResolver().takePersistableUriPermission(Uri.parse(Const.WHATSAPP_STATUS_URI_Android_R_11),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertTrue(utils.hasPersistablePermission(Const.WHATSAPP_STATUS_2ND_HALF_PATH, context));
        // A grant on the main tree does not count for the business source either.
        assertFalse(utils.hasPersistablePermission(Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_PATH, context));
    }
}
