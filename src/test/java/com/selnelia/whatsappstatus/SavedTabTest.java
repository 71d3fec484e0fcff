/*
 * Robolectric tests of the Saved tab: which files in the Downloads save folder it lists, deleting
 * one row or several, deleting everything, and its info, refresh and empty-folder dialogs. Each
 * test makes one current status, then places its own files in the saved folder. showSavedTab then
 * starts the app and pages to the third tab. confirm presses the positive button of the latest
 * alert dialog, which approves each deletion.
 */
package com.selnelia.whatsappstatus;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selnelia.whatsappstatus.Model.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static com.selnelia.whatsappstatus.DeviceHost.STATUS_FOLDER;
import static com.selnelia.whatsappstatus.DeviceHost.makeStatus;
import static com.selnelia.whatsappstatus.DeviceHost.names;
import static com.selnelia.whatsappstatus.DeviceHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** J10: the Saved tab. */
@RunWith(RobolectricTestRunner.class)
public class SavedTabTest {

    Context context;
    File savedFolder;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The Downloads public directory joined with Const.SAVED_STATUS_DIRECTORY_NAME is where
        // the app is expected to list and delete saved files.
        savedFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Const.SAVED_STATUS_DIRECTORY_NAME);
        DeviceHost.install();
        // With an empty status folder the Images tab shows a No Status alert; one image keeps that
        // alert out of the way.
        makeStatus(STATUS_FOLDER, "a.jpg", 1);
    }

    @After
    public void tearDown() {
        DeviceHost.clean();
    }

    private RecyclerView showSavedTab() {
        activity = DeviceHost.startGranted();
        ViewPager pager = activity.findViewById(R.id.tabViewPager);
        // The pager steps through tab 1 before tab 2, idling after each switch.
        pager.setCurrentItem(1);
        shadowMainLooper().idle();
        pager.setCurrentItem(2);
        shadowMainLooper().idle();
        return activity.findViewById(R.id.recycler_view_saved);
    }

    private AlertDialog confirm() {
        // It takes the latest alert dialog, so it must be called right after the action that
        // raised the confirmation.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        return dialog;
    }

    @Test
    public void listsTheSavedFilesOfTheLastTenDaysAndDeletesOnConfirmation() throws Exception {
        // Ages of 1, 200 and 250 hours against the 240-hour ten-day window: photo and video stay,
        // and old.jpg is removed from disk when the tab loads.
        makeStatus(savedFolder, "photo.jpg", 1);
        File video = makeStatus(savedFolder, "video.mp4", 200);
        // The video's thumbnail sits in the saved-thumbnails location under the same base name;
        // deleting the video must remove it too.
        File thumbnail = makeStatus(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + Const.WHATSAPP_SAVED_THUMBNAILS_LOCATION), "video.jpg", 1);
        File old = makeStatus(savedFolder, "old.jpg", 250);
        RecyclerView list = showSavedTab();

        // Images and videos fill separate swipe lists while the grid shows both, so 1 + 1 gives 2
        // rows.
        assertEquals(Arrays.asList("photo.jpg"), names(Const.savedfileArrayListImageSwipe));
        assertEquals(Arrays.asList("video.mp4"), names(Const.savedfileArrayListVideoSwipe));
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(old.exists());

        // Row 1 is the video. Confirming the Delete status dialog must remove both the video and
        // its thumbnail and shrink the grid to one row.
        tap(list, 1, R.id.delBtnSaved);
        assertEquals("Delete status", shadowOf(confirm()).getTitle());
        assertFalse(video.exists());
        assertFalse(thumbnail.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void multiSelectModeDeletesOnTapAndBackLeavesIt() throws Exception {
        makeStatus(savedFolder, "one.jpg", 1);
        makeStatus(savedFolder, "two.jpg", 2);
        RecyclerView list = showSavedTab();

        // In multi-select mode the title changes and a row's delete button removes the file at
        // once. That no new dialog appeared is checked by identity against the one before the tap.
        shadowOf(activity).clickMenuItem(R.id.menu_multi_del_mode);
        assertTrue(Const.isMultiSelectDeleteModeEnabled);
        assertEquals(activity.getString(R.string.click_to_delete), activity.getSupportActionBar().getTitle());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(list, 0, R.id.delBtnSaved);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(new File(savedFolder, "one.jpg").exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // Back leaves multi-select mode and restores the title rather than finishing the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(Const.isMultiSelectDeleteModeEnabled);
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteAllEmptiesTheFolderAndTheGridAfterConfirmation() throws Exception {
        makeStatus(savedFolder, "one.jpg", 1);
        makeStatus(savedFolder, "two.mp4", 2);
        RecyclerView list = showSavedTab();

        shadowOf(activity).clickMenuItem(R.id.menu_del_all_saved);
        assertEquals("Delete", shadowOf(confirm()).getTitle());
        // The grid empties asynchronously after confirmation, so the test polls until it has no
        // rows and only then checks the folder.
        assertTrue(DeviceHost.await(() -> list.getAdapter().getItemCount() == 0));
        assertEquals(0, savedFolder.listFiles().length);
    }

    @Test
    public void infoRefreshAndTheEmptyInstruction() throws Exception {
        RecyclerView list = showSavedTab();
        // With nothing saved, the tab shows a custom dialog carrying an OK button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_no_saved_status_dialog));

        shadowOf(activity).clickMenuItem(R.id.menu_info_saved);
        assertEquals("Saved Status", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // A file added after the tab has loaded is listed only once Refresh is chosen.
        makeStatus(savedFolder, "new.jpg", 0);
        shadowOf(activity).clickMenuItem(R.id.menu_refresh_saved);
        assertEquals("Refreshed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
