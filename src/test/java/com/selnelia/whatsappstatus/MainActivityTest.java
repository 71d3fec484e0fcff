/*
 * Robolectric tests of MainActivity's first screen. With a status present and access granted, it
 * shows the app title and three tabs over the sliding-tab fragment. With the messenger missing, it
 * toasts, offers the store page and builds no tabs. setUp and tearDown bracket every test with
 * DeviceHost.install and DeviceHost.clean.
 */
package com.selnelia.whatsappstatus;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.selnelia.whatsappstatus.Model.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** J1: the start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        DeviceHost.install();
    }

    @After
    public void tearDown() {
        DeviceHost.clean();
    }

    @Test
    public void startShowsTheThreeTabsUnderTheActionBar() throws Exception {
        // One image status gives the start something to list. startGranted returns the activity
        // past the storage-access step, so the tab layout exists to be read.
        DeviceHost.makeStatus(DeviceHost.STATUS_FOLDER, "a.jpg", 1);
        MainActivity activity = DeviceHost.startGranted();

        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        assertEquals("Saved", tabs.getTabAt(2).getText());
        // assertSame checks identity: the fragment hosted in the frame layout must be the very
        // object Const.slidingTabFragment holds, not just one of the same class.
        assertSame(Const.slidingTabFragment, activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout));
    }

    @Test
    public void withoutTheMessengerItToastsAndOffersToOpenIt() {
        // Here the activity is built directly, with no status made and no grant. The test expects
        // the not-installed branch: a toast plus a Not Installed dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the posted work, so the toast and dialog exist before they
        // are read.
        shadowMainLooper().idle();

        assertEquals("Install WhatsApp Firstly!", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Not Installed", shadowOf(dialog).getTitle());
        // The positive button must start an activity whose data is the store's details page for
        // the com.whatsapp package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.whatsapp", opened.getDataString());
        // On this path the tab layout is never inflated.
        assertNull(activity.findViewById(R.id.tabLayout));
    }
}
