/*
 * A runnable walk through the app's start rather than a check. It prepares statuses, builds
 * MainActivity, answers the storage-access dialog and the folder picker the way a user would, and
 * prints each toast, dialog, tab and listed file to standard output with a [screen] prefix.
 * Statuses come from the folder in the status.dir system property when it is set and non-empty;
 * otherwise four are made at various ages. Nothing is asserted; the printed lines are the result.
 */
package com.selnelia.whatsappstatus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selnelia.whatsappstatus.Model.Const;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * The start: MainActivity in its host, Robolectric. Run by name (README); it does the host's part
 * only (DeviceHost), answers the dialogs and the folder picker as a user would, and prints what
 * the screen shows. -Dstatus.dir=FOLDER gives the statuses, else a few are made.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Only cleanup happens here. install is called inside start, after the statuses are in place,
     * whereas the tests install first.
     */
    @After
    public void tearDown() {
        DeviceHost.clean();
    }

    @Test
    public void start() throws Exception {
        String statusDir = System.getProperty("status.dir");
        if (statusDir != null && !statusDir.isEmpty()) {
            DeviceHost.copyStatuses(new File(statusDir));
        } else {
            DeviceHost.makeStatus(DeviceHost.STATUS_FOLDER, "sunrise.jpg", 1);
            DeviceHost.makeStatus(DeviceHost.STATUS_FOLDER, "friends.jpg", 3);
            DeviceHost.makeStatus(DeviceHost.STATUS_FOLDER, "birthday.mp4", 2);
            // At 24 * 7 hours old, last-week.jpg falls outside the one-day window, so it should be
            // missing from the Images tab.
            DeviceHost.makeStatus(DeviceHost.STATUS_FOLDER, "last-week.jpg", 24 * 7);
        }
        DeviceHost.install();

        // The activity is built directly, not through startGranted, so the grant dialog appears
        // and is answered below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowMainLooper().idle();
        print("toast", ShadowToast.getTextOfLatestToast());
        // Prints every dialog shown so far and returns the storage-access dialog if one is among
        // them; null skips the grant steps.
        Dialog grant = printDialogs(0);
        if (grant != null) {
            // The number of dialogs already shown is kept, so after the grant only newly raised
            // ones are printed.
            int shown = ShadowDialog.getShownDialogs().size();
            print("dialog", "storage access: Grant / Cancel; tapping Grant");
            grant.findViewById(R.id.btn_grant_dialog_permission).performClick();
            shadowMainLooper().idle();
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            print("folder picker", String.valueOf(picker.getParcelableExtra("android.provider.extra.INITIAL_URI")));
            // The picker result names the status folder's tree. StatusTabsTest shows that another
            // folder brings the grant dialog back instead.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, DeviceHost.pickedTree(Const.WHATSAPP_STATUS_2ND_HALF_PATH));
            shadowMainLooper().idle();
            print("toast", ShadowToast.getTextOfLatestToast());
            printDialogs(shown);
        }

        print("action bar", String.valueOf(activity.getSupportActionBar().getTitle()));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.tabViewPager);
        // No tab layout exists on some paths, such as a missing messenger, and then the walk ends
        // after printing the title.
        if (tabs == null) {
            return;
        }
        // Each tab is selected and idled before its rows are read, so queued work for that page
        // has run.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            pager.setCurrentItem(i);
            shadowMainLooper().idle();
            print("tab", tabs.getTabAt(i).getText() + rows(activity, i));
        }
        print("files", "statuses copied to " + Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT
                + ", saved ones in " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + Const.WHATSAPP_SAVED_STATUSES_LOCATION);
    }

    private static String rows(MainActivity activity, int tab) {
        // Tabs 0 and 1 use the recycler views held in Const, and the Saved tab's is found by id. A
        // null list counts as 0 rows.
        RecyclerView list = tab == 0 ? Const.recyclerViewUnsavedImage : tab == 1 ? Const.recyclerViewUnsavedVideo
                : activity.findViewById(R.id.recycler_view_saved);
        List<DocumentFile> files = new ArrayList<>();
        // For the Saved tab, the names of the saved image list are printed first, then those of
        // the saved video list.
        for (List<DocumentFile> shown : tab == 0 ? List.of(Const.unSavedfileArrayListImageSwipe) : tab == 1
                ? List.of(Const.unSavedfileArrayListVideoSwipe) : List.of(Const.savedfileArrayListImageSwipe, Const.savedfileArrayListVideoSwipe)) {
            files.addAll(shown);
        }
        StringBuilder text = new StringBuilder(" (" + (list == null ? 0 : list.getAdapter().getItemCount()) + " rows)");
        for (DocumentFile file : files) {
            text.append("\n    ").append(file.getName());
        }
        return text.toString();
    }

    /** Prints the dialogs shown from the given one on; returns the storage-access dialog among them. */
    private static Dialog printDialogs(int from) {
        Dialog grant = null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // subList(from, size) skips dialogs printed earlier. Alert dialogs print their title and
        // message, while a dialog holding the grant button is returned unprinted; if several
        // match, the last one is returned.
        for (Dialog dialog : dialogs.subList(from, dialogs.size())) {
            if (dialog instanceof AlertDialog) {
                print("dialog", shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
            } else if (dialog.findViewById(R.id.btn_grant_dialog_permission) != null) {
                grant = dialog;
            }
        }
        return grant;
    }

    private static void print(String what, String text) {
        System.out.println("[screen] " + what + ": " + text);
    }
}
