/*
 * Robolectric tests of what a user does with one status: saving it from a row or a viewer, sharing
 * it through the app's file provider, sending it to the messenger as a new status, zooming the
 * image viewer and playing videos on loop. setUp makes two images and two videos of different ages
 * and starts the app with access granted, so each test begins on the Images tab. Rows are driven
 * through DeviceHost.tap on the recycler views kept in Const. Results are checked by comparing the
 * bytes of the source file, the saved copy and what a receiving app would read.
 */
package com.selnelia.whatsappstatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.UI.VideoSwipeFragment;
import com.selnelia.whatsappstatus.UtilsDirectory.UtilsFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static com.selnelia.whatsappstatus.DeviceHost.STATUS_FOLDER;
import static com.selnelia.whatsappstatus.DeviceHost.makeStatus;
import static com.selnelia.whatsappstatus.DeviceHost.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** J5 save, J6 share, J7 make status, J8 image viewer, J9 video player. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareViewTest {

    /**
     * Set afresh in setUp for every test. newer, older and clip are the source files whose bytes
     * saved and shared copies must match.
     */
    Context context;
    MainActivity activity;
    File newer, older, clip;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        DeviceHost.install();
        // Ages 1 and 2 fix the row order, since tabs list newest first. Row 0 is newer.jpg and row
        // 1 is older.jpg; on the Videos tab clip.mp4 comes before later.mp4.
        newer = makeStatus(STATUS_FOLDER, "newer.jpg", 1);
        older = makeStatus(STATUS_FOLDER, "older.jpg", 2);
        clip = makeStatus(STATUS_FOLDER, "clip.mp4", 1);
        // later.mp4 is kept in no field; it is the second page the video player swipes to.
        makeStatus(STATUS_FOLDER, "later.mp4", 2);
        activity = DeviceHost.startGranted();
    }

    @After
    public void tearDown() {
        DeviceHost.clean();
    }

    /**
     * Const.DIRECTORY_TO_SAVE_IMAGE is joined to the name by plain string concatenation, so it
     * must end with a separator for the result to name a file inside the save folder under
     * Downloads.
     */
    static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Const.DIRECTORY_TO_SAVE_IMAGE + name);
    }

    /**
     * The path is built by concatenating the app's external Pictures folder, the location and the
     * name. The location must therefore begin and end with a separator; the video clip.mp4 is
     * expected to have clip.jpg.
     */
    File thumbnail(String location, String name) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + location + name);
    }

    /**
     * Switching the page is not enough on its own; idling the main looper lets the new page's
     * queued work run before the test reads its list.
     */
    private void showTab(int tab) {
        ((ViewPager) activity.findViewById(R.id.tabViewPager)).setCurrentItem(tab);
        shadowMainLooper().idle();
    }

    /** The shared stream of the chooser that was started last, as the receiving app reads it. */
    private byte[] sharedBytes(String type) throws Exception {
        // getNextStartedActivity pops the oldest recorded start, so each share must be read
        // exactly once and in the order it happened.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.selnelia.whatsappstatus.provider", uri.getAuthority());
        // Opening the Uri through the content resolver reads it as another app would, so the
        // provider must serve the same bytes as the source.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void saveFromARowCopiesTheStatusOnceAndTheSavedTabShowsIt() throws Exception {
        // The same row's download button is tapped twice: the first copies the file, the second
        // must be refused with its own toast.
        tap(Const.recyclerViewUnsavedImage, 0, R.id.downloadBtn);
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(newer.toPath()), Files.readAllBytes(saved("newer.jpg").toPath()));

        tap(Const.recyclerViewUnsavedImage, 0, R.id.downloadBtn);
        assertEquals("Status already saved", ShadowToast.getTextOfLatestToast());

        showTab(2);
        // Only newer.jpg has been saved, so the Saved tab lists just that one name.
        assertEquals(Arrays.asList("newer.jpg"), DeviceHost.names(Const.savedfileArrayListImageSwipe));

        // a copy that fails leaves no file that would count as saved, and the caller hears of it
        File target = saved("failed.jpg");
        // Every read throws, so singleCopyFile hits the error on its very first byte.
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read failed");
            }
        };
        assertThrows(IOException.class, () -> UtilsFile.singleCopyFile(newer, target, context, failing));
        assertFalse(target.exists());
    }

    @Test
    public void savingAVideoFromItsRowAlsoCopiesItsThumbnail() throws Exception {
        showTab(1);
        // The thumbnail appears asynchronously once the Videos tab is shown. waitFor polls for it
        // so the save below has a thumbnail to copy.
        assertTrue(DeviceHost.waitFor(thumbnail(Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION, "clip.jpg")));
        tap(Const.recyclerViewUnsavedVideo, 0, R.id.downloadBtn);

        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(saved("clip.mp4").toPath()));
        // Saving a video also copies its thumbnail from the unsaved to the saved thumbnail
        // location under the same jpg name.
        assertTrue(thumbnail(Const.WHATSAPP_SAVED_THUMBNAILS_LOCATION, "clip.jpg").exists());
    }

    @Test
    public void shareFromRowsSendsTheStatusThroughTheFileProvider() throws Exception {
        // Row 1 is older.jpg, so the shared bytes must be older's and not newer's.
        tap(Const.recyclerViewUnsavedImage, 1, R.id.shareBtn);
        assertArrayEquals(Files.readAllBytes(older.toPath()), sharedBytes("image/jpeg"));

        showTab(1);
        // Video shares are checked for type video/mp4 rather than image/jpeg.
        tap(Const.recyclerViewUnsavedVideo, 0, R.id.shareBtn);
        assertArrayEquals(Files.readAllBytes(clip.toPath()), sharedBytes("video/mp4"));
    }

    @Test
    public void imageViewerOpensAtTheTappedImageAndActsOnTheImageInView() throws Exception {
        // The invisible play button over a row opens the image viewer, and tapping row 1 must open
        // the pager at index 1.
        tap(Const.recyclerViewUnsavedImage, 1, R.id.invisible_play_btn_unsaved_status);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());

        // Paging back to 0 before acting checks that share, save and make status use the image now
        // in view, not the one that was tapped.
        pager.setCurrentItem(0);
        activity.findViewById(R.id.share_status_layout).performClick();
        assertArrayEquals(Files.readAllBytes(newer.toPath()), sharedBytes("image/jpeg"));

        activity.findViewById(R.id.saveBtnLayout).performClick();
        assertTrue(saved("newer.jpg").exists());
        assertFalse(saved("older.jpg").exists());

        // Make status sends straight to the com.whatsapp package with read permission on the Uri,
        // so the receiver can open the provider's file.
        activity.findViewById(R.id.make_status_layout).performClick();
        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, status.getAction());
        assertEquals("com.whatsapp", status.getPackage());
        assertTrue((status.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = status.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(newer.toPath()), in.readAllBytes());
        }

        // checkActivities(true) makes Robolectric throw when no activity can handle a started
        // intent, which drives the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.make_status_layout).performClick();
        assertEquals("Whatsapp not installed.", ShadowToast.getTextOfLatestToast());

        // After the back arrow and an idle, the viewer's pager is gone from the activity.
        activity.findViewById(R.id.back_arrow).performClick();
        shadowMainLooper().idle();
        assertEquals(null, activity.findViewById(R.id.viewPager));
    }

    @Test
    public void imageViewerZoomsOnPinchAndDoubleTap() {
        tap(Const.recyclerViewUnsavedImage, 0, R.id.invisible_play_btn_unsaved_status);
        ImageView image = activity.findViewById(R.id.swip_image_view);
        // Matrix copies keep snapshots to compare against after the touch events.
        Matrix before = new Matrix(image.getImageMatrix());

        long time = SystemClock.uptimeMillis();
        // Two down/up pairs on one point form a double tap. The downs are at 0 and 150 ms and the
        // ups at 50 and 200 ms, so the second down comes 100 ms after the first up. The double tap
        // must change the image matrix.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_UP, 200}}) {
            image.dispatchTouchEvent(MotionEvent.obtain(time, time + step[1], step[0], 100, 100, 0));
        }
        Matrix doubleTapped = new Matrix(image.getImageMatrix());
        assertNotEquals(before, doubleTapped);

        // Two pointers with ids 0 and 1 start 300 pixels apart around x=300, then widen to 400 and
        // 500; this pinch must change the matrix again.
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[1].id = 1;
        image.dispatchTouchEvent(pinch(time + 500, MotionEvent.ACTION_DOWN, 1, pointers, 300));
        // ACTION_POINTER_DOWN with index 1 shifted into the pointer-index bits marks the second
        // finger landing.
        image.dispatchTouchEvent(pinch(time + 510, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pointers, 300));
        image.dispatchTouchEvent(pinch(time + 530, MotionEvent.ACTION_MOVE, 2, pointers, 400));
        image.dispatchTouchEvent(pinch(time + 550, MotionEvent.ACTION_MOVE, 2, pointers, 500));
        assertNotEquals(doubleTapped, image.getImageMatrix());
    }

    /**
     * Builds one event with both fingers at y=200, each spread/2 either side of x=300. For
     * example, spread 400 puts them at 100 and 500. count tells how many of the two pointers the
     * event carries: 1 for the first down, 2 after.
     */
    private static MotionEvent pinch(long time, int action, int count, MotionEvent.PointerProperties[] pointers, float spread) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 300 - spread / 2;
        coords[1].x = 300 + spread / 2;
        coords[0].y = coords[1].y = 200;
        // The trailing arguments are metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(time, time, action, count, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void videoPlayerPlaysTheTappedVideoLoopingAndSavesIt() throws Exception {
        showTab(1);
        tap(Const.recyclerViewUnsavedVideo, 0, R.id.invisible_play_btn_unsaved_status);
        ViewPager pager = activity.findViewById(R.id.pagerVideoSwipePlay);
        // Tapping video row 0 opens the player pager at item 0, clip.mp4.
        assertEquals(0, pager.getCurrentItem());

        VideoView video = activity.findViewById(R.id.videoView);
        // The player is given the file Uri of the copy in the copied-statuses folder, not the file
        // in the status folder itself.
        assertEquals(Uri.fromFile(new File(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT, "clip.mp4")).toString(),
                shadowOf(video).getVideoPath());
        MediaPlayer player = new MediaPlayer();
        // Robolectric does not prepare media, so the test calls the prepared listener itself.
        // Afterwards the player must loop, the view must play and the static isVideoPlaying flag
        // must be set.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertTrue(video.isPlaying());
        assertTrue(VideoSwipeFragment.isVideoPlaying);

        activity.findViewById(R.id.saveBtnLayout_video_play).performClick();
        assertTrue(saved("clip.mp4").exists());
        activity.findViewById(R.id.share_status_layout_video_play).performClick();
        assertArrayEquals(Files.readAllBytes(clip.toPath()), sharedBytes("video/mp4"));
        activity.findViewById(R.id.make_status_layout_video_play).performClick();
        // The start popped here is the make-status intent, because sharedBytes already consumed
        // the share chooser.
        assertEquals("video/mp4", shadowOf(activity).getNextStartedActivity().getType());

        // paused with the controller and swiped away, it leaves the next video free to play
        video.pause();
        pager.setCurrentItem(1);
        shadowMainLooper().idle();
        // activity.findViewById could return the first page's VideoView, so the second page's view
        // is taken from the pager's child at index 1.
        VideoView next = pager.getChildAt(1).findViewById(R.id.videoView);
        assertTrue(shadowOf(next).getVideoPath().endsWith("later.mp4"));
        shadowOf(next).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(next.isPlaying());
    }

    @Test
    public void viewersOpenedFromSavedHideSave() throws Exception {
        // One image and one video are saved, so the Saved tab has exactly two rows, one of each
        // kind.
        tap(Const.recyclerViewUnsavedImage, 0, R.id.downloadBtn);
        showTab(1);
        tap(Const.recyclerViewUnsavedVideo, 0, R.id.downloadBtn);
        showTab(2);
        androidx.recyclerview.widget.RecyclerView savedList = activity.findViewById(R.id.recycler_view_saved);
        assertEquals(2, savedList.getAdapter().getItemCount());

        for (int row = 0; row < 2; row++) {
            tap(savedList, row, R.id.invisible_play_btn_saved_status);
            // Image rows open the image viewer and video rows the player, so the test checks
            // whichever save button exists; in both cases it must be invisible.
            View save = activity.findViewById(R.id.saveBtnLayout) != null ? activity.findViewById(R.id.saveBtnLayout)
                    : activity.findViewById(R.id.saveBtnLayout_video_play);
            assertEquals(View.INVISIBLE, save.getVisibility());
            // Closing each viewer before the next row leaves only one viewer's views in the
            // activity for findViewById to search.
            activity.findViewById(R.id.back_arrow).performClick();
            shadowMainLooper().idle();
        }
    }
}
