/*
 * Tests analytics logging, links opened from menus, the lookup of the app's media folder and the
 * calls of Timestamp$$ExternalSyntheticApiModelOutline0. FirebaseAnalytics is replaced by a shadow
 * that records each logged event as name=full_text in a static list, cleared before each test. The
 * link tests start MainActivity with one status, click menu items and read the next started intent
 * or the latest toast, first registering an app for a link where it must open. The last test
 * builds framework and Material views, passes them to those calls and reads each view's state
 * back.
 */
package com.selnelia.whatsappstatus;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.loader.ResourcesLoader;
import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint;
import android.app.assist.AssistStructure;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.ViewStructure;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.search.SearchBar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.Timestamp$$ExternalSyntheticApiModelOutline0;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.UtilsDirectory.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.selnelia.whatsappstatus.DeviceHost.STATUS_FOLDER;
import static com.selnelia.whatsappstatus.DeviceHost.makeStatus;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** J15 analytics, J16 links and helpers, J17 the API-forwarding object. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.google.firebase.analytics", shadows = LinksAnalyticsApiTest.ShadowFirebaseAnalytics.class)
public class LinksAnalyticsApiTest {

    /** Records the events the app logs. */
    @Implements(FirebaseAnalytics.class)
    public static class ShadowFirebaseAnalytics {
        /**
         * Static, so every shadow instance adds to one list; setUp clears it between tests.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        public void logEvent(String name, Bundle parameters) {
            // Only the full_text parameter is kept; an event without it records null after the
            // equals sign.
            events.add(name + "=" + parameters.getString("full_text"));
        }
    }

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Cleared before the install and start, so events of an earlier test can't match.
        ShadowFirebaseAnalytics.events.clear();
        DeviceHost.install();
    }

    @After
    public void tearDown() {
        DeviceHost.clean();
    }

    @Test
    public void actionsLogTheirEventAndAFailureStaysInside() throws Exception {
        makeStatus(STATUS_FOLDER, "a.jpg", 1);
        MainActivity activity = DeviceHost.startGranted();
        // A back press at the root shows the exit dialog, which is expected to log Exit_dialog
        // with that same text.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowMainLooper().idle();

        assertTrue(ShadowFirebaseAnalytics.events.contains("Exit_dialog=Exit_dialog"));
        // Called with a null context; the test passes only if no exception escapes the call.
        Utils.fireBaseCustomAction("no_context", null);
    }

    @Test
    public void privacyProAndRateOpenTheirPagesOrToast() throws Exception {
        makeStatus(STATUS_FOLDER, "a.jpg", 1);
        MainActivity activity = DeviceHost.startGranted();

        // The privacy link is expected to start even though no app is registered for it.
        shadowOf(activity).clickMenuItem(R.id.menu_privacy_unsaved);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Const.PRIVACY_POLICY, privacy.getDataString());

        // With no app able to open the store link, the pro item shows a toast and starts nothing.
        shadowOf(activity).clickMenuItem(R.id.menu_pro_unsaved);
        assertEquals("No supporting app found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        String market = Const.MARKET_URL + Const.WHAT_STATUS_PRO;
        // Once an app can open the link, the same item starts a view intent for it.
        DeviceHost.letAnAppOpen(market);
        shadowOf(activity).clickMenuItem(R.id.menu_pro_unsaved);
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());

        // Opens the swipe viewer, whose rate item is expected to start the same store link as the
        // pro item.
        DeviceHost.tap(Const.recyclerViewUnsavedImage, 0, R.id.invisible_play_btn_unsaved_status);
        shadowOf(activity).clickMenuItem(R.id.menu_rateus_fragment_swipe);
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theAppMediaFolderIsTheOneNamedAfterThePackage() {
        File own = new File("/media/" + context.getPackageName());
        // Lists another app's folder first, so the result must be picked by the package name and
        // not by position.
        Context device = new ContextWrapper(context) {
            @Override
            public File[] getExternalMediaDirs() {
                return new File[]{new File("/media/other.app"), own};
            }
        };
        assertEquals(own.getAbsolutePath(), MyApplication.create_folder_in_app_package_media_dir_new2(device));
        Context none = new ContextWrapper(context) {
            @Override
            public File[] getExternalMediaDirs() {
                return new File[]{new File("/media/other.app")};
            }
        };
        // With no folder named after the package, the lookup gives null.
        assertNull(MyApplication.create_folder_in_app_package_media_dir_new2(none));
    }

    @Test
    public void theForwardingObjectReachesTheFrameworkCalls() throws Exception {
        // Material views need a Material theme to be built, so all of them use this themed
        // context.
        Context themed = new ContextThemeWrapper(context, com.google.android.material.R.style.Theme_Material3_Light_NoActionBar);
        // The test expects an equal performance point and, from each call, a new ResourcesLoader
        // with no providers.
        assertEquals(new PerformancePoint(1920, 1080, 30), Timestamp$$ExternalSyntheticApiModelOutline0.m(1920, 1080, 30));
        ResourcesLoader loader = Timestamp$$ExternalSyntheticApiModelOutline0.m();
        assertNotSame(loader, Timestamp$$ExternalSyntheticApiModelOutline0.m());
        assertTrue(loader.getProviders().isEmpty());

        List<String> autofill = new ArrayList<>();
        // The overrides record which callback ran with which flags, so the list shows what each
        // call reached and in what order.
        TextInputLayout input = new TextInputLayout(themed) {
            @Override
            public void onProvideAutofillStructure(ViewStructure structure, int flags) {
                autofill.add("structure " + flags);
            }

            @Override
            public void onProvideAutofillVirtualStructure(ViewStructure structure, int flags) {
                autofill.add("virtual " + flags);
            }
        };
        assertSame(input.getAutofillId(), Timestamp$$ExternalSyntheticApiModelOutline0.m(input));
        // The node and its builder are loaded by name and the builder is constructed by reflection
        // over a fresh node, giving a ViewStructure to pass.
        @SuppressWarnings("unchecked")
        Class<Object> node = (Class<Object>) Class.forName("android.app.assist.AssistStructure$ViewNode");
        @SuppressWarnings("unchecked")
        Class<ViewStructure> builder = (Class<ViewStructure>) Class.forName("android.app.assist.AssistStructure$ViewNodeBuilder");
        ViewStructure structure = ReflectionHelpers.callConstructor(builder,
                ReflectionHelpers.ClassParameter.from(AssistStructure.class, new AssistStructure()),
                ReflectionHelpers.ClassParameter.from(node, ReflectionHelpers.callConstructor(node)),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        Timestamp$$ExternalSyntheticApiModelOutline0.m(input, structure, 1);
        Timestamp$$ExternalSyntheticApiModelOutline0.m$1(input, structure, 2);
        // Flags 1 and 2 tell the two calls apart in the record.
        assertEquals(List.of("structure 1", "virtual 2"), autofill);

        AppBarLayout appBar = new AppBarLayout(themed);
        Timestamp$$ExternalSyntheticApiModelOutline0.m(appBar, true);
        assertTrue(appBar.isKeyboardNavigationCluster());

        // Index 0 collects the ambient shadow colour and index 1 the spot one, so the array shows
        // which setter each call reached.
        int[] shadowColours = new int[2];
        BottomAppBar bottomBar = new BottomAppBar(themed) {
            @Override
            public void setOutlineAmbientShadowColor(int color) {
                shadowColours[0] = color;
            }

            @Override
            public void setOutlineSpotShadowColor(int color) {
                shadowColours[1] = color;
            }
        };
        Timestamp$$ExternalSyntheticApiModelOutline0.m(bottomBar, 0xFF112233);
        Timestamp$$ExternalSyntheticApiModelOutline0.m$1(bottomBar, 0xFF445566);
        assertArrayEquals(new int[]{0xFF112233, 0xFF445566}, shadowColours);

        NavigationBarItemView item = new BottomNavigationItemView(themed);
        Timestamp$$ExternalSyntheticApiModelOutline0.m(item, false);
        // A default-focus highlight turned off must read back as false.
        assertFalse(item.getDefaultFocusHighlightEnabled());

        SearchBar searchBar = new SearchBar(themed);
        // The four offsets are expected back in order, checked at left 1 and bottom 4.
        Timestamp$$ExternalSyntheticApiModelOutline0.m(searchBar, 1f, 2f, 3f, 4f);
        assertEquals(1f, searchBar.getHandwritingBoundsOffsetLeft(), 0f);
        assertEquals(4f, searchBar.getHandwritingBoundsOffsetBottom(), 0f);
        Runnable delegate = () -> { };
        Timestamp$$ExternalSyntheticApiModelOutline0.m(searchBar, delegate);
        // The delegate must come back as the same object, not a copy.
        assertSame(delegate, searchBar.getHandwritingDelegatorCallback());
    }
}
