package com.selnelia.whatsappstatus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.view.View;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorageProvider;
import com.selnelia.whatsappstatus.Model.Const;

import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * The host's part, for the start and the tests: the device state the app reads. A status folder
 * under /storage/emulated/0, the primary emulated storage volume, the system's external-storage
 * document provider (the stand-in in stubs/) and the video frames the device's decoder would give.
 */
public class DeviceHost {

    public static final File STORAGE = new File("/storage/emulated/0");
    public static final File STATUS_FOLDER = new File(STORAGE, Const.WHATSAPP_STATUS_2ND_HALF_PATH);
    public static final String STATUS_TREE = Const.WHATSAPP_STATUS_URI_Android_R_11;
    static final long HOUR = 3600_000L;

    /** The volume and the document provider; call before the activity starts. */
    public static void install() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("emulated;0", STORAGE, "Internal storage", UserHandle.getUserHandleForUid(0),
                        Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageProvider.AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = info.writePermission = "android.permission.MANAGE_DOCUMENTS";
        ContentProviderController.of(new ExternalStorageProvider()).create(info);
        // FileProvider keeps its roots across tests, and each test has its own storage folders
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A status file in the given folder, modified hoursOld hours ago; videos get their frames. */
    public static File makeStatus(File folder, String name, long hoursOld) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(name.hashCode() | Color.BLACK);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(System.currentTimeMillis() - hoursOld * HOUR);
        registerFrames(file);
        return file;
    }

    /** Copies the files of a folder as statuses, keeping their modification times. */
    public static void copyStatuses(File source) throws IOException {
        STATUS_FOLDER.mkdirs();
        File[] files = source.listFiles(File::isFile);
        if (files != null) {
            for (File file : files) {
                File copy = new File(STATUS_FOLDER, file.getName());
                Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                registerFrames(copy);
            }
        }
    }

    /** The device's decoder: a frame for the video and for the app's copy of it. */
    static void registerFrames(File video) {
        if (!video.getName().endsWith(Const.MP4_FILE_TYPE)) {
            return;
        }
        Context context = RuntimeEnvironment.getApplication();
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        for (String path : new String[]{video.getPath(), context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/.copied Folder/" + video.getName()}) {
            DataSource source = DataSource.toDataSource(path);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            ShadowMediaMetadataRetriever.addFrame(source, 1_000_000L, frame);
        }
    }

    /** Starts MainActivity with the status folder's read grant already persisted. */
    public static MainActivity startGranted() {
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(
                Uri.parse(STATUS_TREE), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowMainLooper().idle();
        return activity;
    }

    /** An installed app that opens the given link (a browser or a store). */
    public static void letAnAppOpen(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    /** Taps a view of a row of the list, as a user would. */
    public static void tap(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        shadowMainLooper().idle();
    }

    /** The names of the files, in their order. */
    public static List<String> names(List<DocumentFile> files) {
        List<String> names = new ArrayList<>();
        for (DocumentFile file : files) {
            names.add(file.getName());
        }
        return names;
    }

    /** Waits (bounded) for a file that a worker thread of the app writes. */
    public static boolean waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        return file.exists();
    }

    /** Waits (bounded) for a condition that the app's worker threads and main looper bring about. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowMainLooper().idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The picker's answer: a tree URI of the given folder under the primary volume. */
    public static Intent pickedTree(String relativePath) {
        return new Intent().setData(Uri.parse("content://" + ExternalStorageProvider.AUTHORITY + "/tree/primary%3A" + Uri.encode(relativePath)));
    }

    /** Removes what the run made under /storage. */
    public static void clean() {
        delete(new File("/storage/emulated"));
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
