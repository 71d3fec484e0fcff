/*
 * Static helpers that move status media between storage locations: saving statuses into the public
 * Downloads tree or app folders, copying thumbnails from the unsaved to the saved thumbnail
 * folder, deleting files, sorting listings by modification time, and sending media through chooser
 * or package-targeted send intents. Sharing first copies the source to a fixed temporary name
 * under the app's external pictures directory and exposes that copy through a FileProvider URI.
 * The save and thumbnail copies create the destination first and skip any name that already
 * exists. Three of them also update the static Const flags savedDataChanged and
 * isChangedDataUpdated and then send a media-scanner broadcast. Several loops start one thread per
 * item; some join those threads before returning and others do not.
 */
package com.selnelia.whatsappstatus.UtilsDirectory;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.Model.StatusObject;
import com.selnelia.whatsappstatus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Holds no instance state; the only shared state it touches is the static fields of Const.
 */
public class UtilsFile {

    /**
     * Picks the action name from the screen constant; any other screen value reports nothing. It
     * runs before the copy, so the action is recorded even if sharing then fails.
     */
    private static void shareImageFileCacheFireBaseUpdate(int currentScreenType, Context context) {
        if(currentScreenType==Const.SAVED_STATUS_SCREEN){
            Utils.fireBaseCustomAction ("Share_Image_SAVED_STATUS_SCREEN",context );
        }else if(currentScreenType==Const.UN_SAVED_STATUS_SCREEN){
            Utils.fireBaseCustomAction ("Share_Image_UN_SAVED_STATUS_SCREEN",context );
        }else if(currentScreenType== Const.SWIPE_IMAGE_ACTIVITY){
            Utils.fireBaseCustomAction ("Share_Image_SWIPE_IMAGE_ACTIVITY",context );
        }
    }

    /**
     * Copies the file to the fixed temporary image name, then opens a chooser for an image/jpeg
     * send intent that carries a FileProvider URI. Exceptions from the URI lookup or the activity
     * start are printed and swallowed.
     */
    public static void shareImageFileCache(File sourceFile, Context context, int currentScreenType) {
        /*Token:- For firebase making
        Share_Image_SAVED_STATUS_SCREEN,Share_Image_UN_SAVED_STATUS_SCREEN,Share_Image_SWIPE_IMAGE_ACTIVITY
        */

        shareImageFileCacheFireBaseUpdate(currentScreenType,context);//This is private


        // Every image share reuses the same temporary name, so each new share overwrites the
        // previous copy.
        File destFile = copyFileBeforeSharing(sourceFile, Const.TEMP_SHARING_IMAGE, context);
        try {
            // The authority string must match a FileProvider declared for the app; otherwise
            // getUriForFile throws and the catch below skips the share.
            Uri uri = FileProvider.getUriForFile(context,
                    "com.selnelia.whatsappstatus.provider", destFile);
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, "Share"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same mapping as the image variant, plus one case for the swipe video screen; unknown values
     * report nothing.
     */
    private static void shareVideoFileFireBaseUpdate (int currentScreenType,Context context){
        if(currentScreenType == Const.SAVED_STATUS_SCREEN){
            Utils.fireBaseCustomAction("videoShare_Saved_Status",context);
        }else if(currentScreenType == Const.UN_SAVED_STATUS_SCREEN){
            Utils.fireBaseCustomAction("videoShare_UnSaved_Status",context);
        }else if(currentScreenType == Const.SWIPE_IMAGE_ACTIVITY){
            Utils.fireBaseCustomAction("videoShare_Play_Activity",context);
        }else if(currentScreenType==Const.SWIPE_VIDEO_ACTIVITY){
            Utils.fireBaseCustomAction("videoShare_Swipe_Activity",context);
        }
    }


    /**
     * Unlike the image share, the action is reported after the chooser is started, and the chooser
     * gets a null title.
     */
    public static void shareVideoFile(File sourceFile, Context context, int currentScreenType) {
        /*Toke:- For firebase Making
        videoShare_Saved_Status videoShare_UnSaved_Status videoShare_Play_Activity videoShare_Swipe_Activity
            */
        File destFile = copyFileBeforeSharing(sourceFile, Const.TEMP_SHARING_VIDEO, context);
        try {
            Uri uri = FileProvider.getUriForFile(context,
                    "com.selnelia.whatsappstatus.provider", destFile);
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/mp4");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Video");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, null));


        } catch (Exception e) {
            e.printStackTrace();
        }

        shareVideoFileFireBaseUpdate(currentScreenType, context);// This is Private
    }


    /**
     * Deletes the image document and, if present, the bitmap document of each status, one thread
     * per status. An empty list starts no threads and returns right after the log lines.
     */
    public static void deleteAllFiles(final ArrayList<StatusObject> listOfStatus, final Context context) {
        Utils.logTest("DeleteAllFiles Started");
        Utils.fireBaseCustomAction("delete_all_files",context);

        // One thread per status, in no fixed order; all are joined below, so the caller's reload
        // never lists a file that is about to be removed.
        ArrayList<Thread> deleteThreads = new ArrayList<>();
        for (final StatusObject statusObject : listOfStatus) {
            Thread deleteThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null image file is tolerated because deleteFileDocument ignores null.
                    deleteFileDocument(statusObject.getImageFile(), context);
                    if (statusObject.getBitmapFile() != null) {
                        deleteFileDocument(statusObject.getBitmapFile(), context);
                    }
                }
            });
            deleteThread.start();
            deleteThreads.add(deleteThread);
        }
        for (Thread deleteThread : deleteThreads) {
            try {
                // An interrupt ends the wait on this one thread only; the loop still joins the
                // remaining threads.
                deleteThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Utils.logTest("DeleteAllFiles Ended");


    }

    /**
     * The result of delete is ignored and no gallery broadcast is sent, unlike deleteSingleFile.
     */
    public static void deleteFileDocument(DocumentFile file, Context context) {
        if (file != null) {
            file.delete();
        }

    }


    /**
     * Returns true only when a non-null file was actually removed. A null file or a failed delete
     * gives false and skips the gallery broadcast.
     */
    public static Boolean deleteSingleFile(File file, Context context) {
        Boolean status = false;
        if (file != null) {
            if (file.delete()) {
                status = true;
            }
        }
        if (status) {
            // file is non-null here because status can become true only inside the null check.
            updateImageInGallery(context, file.getAbsolutePath());
        }
        return status;
    }

    /**
     * Saves one status into the public Downloads folder. The Runnable is invoked with run(), so
     * the copy happens on the caller's thread and has finished when this returns. Any error shows
     * the saving-error toast.
     */
    public static void SingleCopyFileCall(final DocumentFile sourceFile,final Context context,int currentScreenType) {

        if(currentScreenType==Const.UN_SAVED_STATUS_SCREEN){
            Utils.fireBaseCustomAction("copy_single_file_UN_SAVED_STATUS_SCREEN",context);
        }else if(currentScreenType==Const.SWIPE_IMAGE_ACTIVITY){
            Utils.fireBaseCustomAction("copy_single_file_SWIPE_IMAGE_ACTIVITY",context);
        }
        //Method to call a copy
        Runnable copyThread = new Runnable() {
            @Override
            public void run() {
                try {

                    String folderAdd = Const.DIRECTORY_TO_SAVE_IMAGE;
                    File sourceFileActual=null;
                    // Names ending with the MP4 suffix go to the video folder; the JPG suffix or
                    // any other ending stays in the image folder. Example: status.mp4 becomes
                    // Downloads/ + DIRECTORY_TO_SAVE_VIDEO + status.mp4.
                    if (sourceFile.getName().endsWith(Const.MP4_FILE_TYPE)) {
                        folderAdd = Const.DIRECTORY_TO_SAVE_VIDEO;
                    } else if (sourceFile.getName().endsWith(Const.JPG_FILE_TYPE)) {
                        folderAdd = Const.DIRECTORY_TO_SAVE_IMAGE;
                    }
                    sourceFileActual = new File(sourceFile.getUri().getPath());
                    // The bytes are read through the content resolver from the document URI.
                    // singleCopyFile closes this stream both when it skips and when it copies.
                    InputStream inputStream = context.getContentResolver().openInputStream(sourceFile.getUri());
                    singleCopyFile(sourceFileActual, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + folderAdd + sourceFile.getName()), context, inputStream);

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.toast(context.getResources().getString(R.string.file_saving_error), context);
                }
            }
        };
        copyThread.run();
    }

    /**
     * Creates the destination, streams the input into it in 4096-byte chunks, then shows a success
     * toast and broadcasts the new file to the media scanner. An existing destination counts as
     * already saved: a toast says so, the input is closed and nothing is written.
     */
    public static void singleCopyFile(File sourceFile, File destinationFile, Context context, InputStream inputStream) throws IOException {
        if (!destinationFile.getParentFile().exists()) {
            destinationFile.getParentFile().mkdirs();
        }
        if (!destinationFile.exists()) {
            destinationFile.createNewFile();
            // A new save always marks the data as changed and not yet applied.
            Const.isChangedDataUpdated = false;
            Const.savedDataChanged = true;
        } else {
            Utils.toast(context.getResources().getString(R.string.file_already_saved), context);
            // For an existing file, savedDataChanged becomes the opposite of isChangedDataUpdated.
            // Example: if isChangedDataUpdated is true, savedDataChanged becomes false; if it is
            // false, savedDataChanged becomes true.
            if (Const.isChangedDataUpdated) {
                Const.savedDataChanged = false;
            } else {
                Const.savedDataChanged = true;
            }
            inputStream.close();
            return;
        }


        // Writing starts only after createNewFile, so a failed write removes the empty or partial
        // file, which later calls would treat as already saved, and the error goes to the caller.
        try (OutputStream out = new FileOutputStream(destinationFile)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[4096];
            int len;
            // read returns -1 at the end of the stream. Only len bytes are written, so a short
            // final read of 1000 bytes writes 1000 bytes, not 4096.
            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            destinationFile.delete();
            throw e;
        } finally {
            // The stream passed in is closed on both paths.
            inputStream.close();
        }
        // Reached only after a full copy, because any failure above is rethrown.
        Utils.toast(context.getResources().getString(R.string.file_saved_successfully), context);
        updateImageInGallery(context, destinationFile.getAbsolutePath());
    }

    /**
     * Saves one local file into Downloads through allFileCopy. Errors are printed and dropped, so
     * one failed file does not stop the others.
     */
    private static void allFileCopyCall(final File file, final Context context) {
        try {

            String folderAdd = Const.DIRECTORY_TO_SAVE_IMAGE;
            if (file.getName().endsWith(Const.MP4_FILE_TYPE)) {
                folderAdd = Const.DIRECTORY_TO_SAVE_VIDEO;
            } else if (file.getName().endsWith(Const.JPG_FILE_TYPE)) {
                folderAdd = Const.DIRECTORY_TO_SAVE_IMAGE;
            }


            allFileCopy(file, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + folderAdd + file.getName()), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one thread per status to copy its image into Downloads. The threads are not joined,
     * so this returns and shows the toast while copies may still be running. A null list starts
     * nothing but still shows the toast.
     */
    public static void copyAllFiles(final ArrayList<StatusObject> listOfStatus, final Context context) {

        Utils.fireBaseCustomAction("download_All_Files",context);

        if (listOfStatus != null) {
            for (final StatusObject statusObject : listOfStatus) {
                Thread allFileCopyThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the image as a plain File built from the document URI's path. If
                        // that path is not a readable file, the open fails, allFileCopy removes
                        // the new empty file, and allFileCopyCall prints the error.
                        File file = new File(statusObject.getImageFile().getUri().getPath());
                        allFileCopyCall(file, context);
                        Utils.logTest("Copy File");
                    }
                });
                allFileCopyThread.start();
            }
        }
        Utils.toast(context.getResources().getString(R.string.all_files_saved_successfully), context);

    }


    /**
     * Same exists-then-skip rule as singleCopyFile, without toasts; a failed open or copy removes
     * the new file and the gallery is updated only after a copy.
     */
    private static void allFileCopyDocumentFile(DocumentFile sourceFile, File destinationFile, Context context) throws IOException {

        ContentResolver resolver = context.getContentResolver();
        InputStream inputStreamSourceFile = null;


        // Parent creation happens outside the lock; if another thread already made the parent,
        // mkdirs just returns false.
        if (!destinationFile.getParentFile().exists()) {
            destinationFile.getParentFile().mkdirs();
        }
        // Copy threads run at once, so each one checks and sets the shared flags under one lock.
        synchronized (Const.class) {
            // exists and createNewFile sit in one locked block, so two threads with the same name
            // cannot both claim it; the second one sees the file and returns.
            if (!destinationFile.exists()) {
                destinationFile.createNewFile();
                Const.isChangedDataUpdated = false;
                Const.savedDataChanged = true;
            } else {
                if (Const.isChangedDataUpdated) {
                    Const.savedDataChanged = false;
                } else {
                    Const.savedDataChanged = true;
                }
                return;
            }
        }
        try {
            // The source is opened after the lock is released, so slow I/O stays outside it; a
            // failure here still deletes the empty file just created.
            inputStreamSourceFile = resolver.openInputStream(sourceFile.getUri());
            try (OutputStream out = new FileOutputStream(destinationFile)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[4096];
                int len;
                while ((len = inputStreamSourceFile.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            destinationFile.delete();
            throw e;
        } finally {
            // The stream is still null when openInputStream itself threw, hence the check.
            if (inputStreamSourceFile != null) {
                inputStreamSourceFile.close();
            }
        }
        updateImageInGallery(context, destinationFile.getAbsolutePath());
    }


    /**
     * Copies between plain files with a channel transfer, using the same locked exists-then-create
     * step and flag rule as allFileCopyDocumentFile. Only an IOException causes the new file to be
     * deleted before the exception is rethrown. Both Downloads saves and thumbnail-folder copies
     * use it, so thumbnail copies also change the Const flags and trigger a media-scanner
     * broadcast.
     */
    private static void allFileCopy(File sourcePath, File destinationPath, Context context) throws IOException {
        if (!destinationPath.getParentFile().exists()) {
            destinationPath.getParentFile().mkdirs();
        }
        synchronized (Const.class) {
            if (!destinationPath.exists()) {
                destinationPath.createNewFile();
                Const.isChangedDataUpdated = false;
                Const.savedDataChanged = true;
            } else {
                if (Const.isChangedDataUpdated) {
                    Const.savedDataChanged = false;
                } else {
                    Const.savedDataChanged = true;
                }
                return;
            }
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourcePath).getChannel();
            destination = new FileOutputStream(destinationPath).getChannel();
            // Copies source.size() bytes to position 0 of the destination, which is empty because
            // it was just created.
            destination.transferFrom(source, 0, source.size());
        } catch (IOException e) {
            destinationPath.delete();
            throw e;
        } finally {
            // Closing each channel also closes the stream it was obtained from.
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }

        updateImageInGallery(context, destinationPath.getAbsolutePath());
    }

    /**
     * Sorts in place, newest first. Example: times 200 and 100 give output 100, which is greater
     * than 0, so the comparator returns -1 and the file with time 200 sorts first. Any exception
     * during sorting is printed and swallowed.
     */
    public static void sortFileDescending(DocumentFile[] files) {
        Utils.logTest("sortFileDescending Start");
        if (files != null) {
            try {
                Arrays.sort(files, new Comparator<DocumentFile>() {
                    @Override
                    public int compare(final DocumentFile p1, final DocumentFile p2) {
                        long lastModified1 = p1.lastModified();
                        long lastModified2 = p2.lastModified();
                        long output = (lastModified1 - lastModified2);
                        if (output > 0) {
                            return -1;
                        } else if (output == 0) {
                            return 0;
                        } else {
                            return 1;
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Utils.logTest("sortFileDescending End");
    }

    /**
     * Sorts in place, oldest first, mirroring sortFileDescending. Example: 100 against 200 gives
     * -100, which is less than 0, so the comparator returns -1 and the file with time 100 comes
     * first. Unlike the descending sort, exceptions propagate to the caller.
     */
    public static void sortFileAesending(File[] files) {

        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(final File p1, final File p2) {
                    long lastModified1 = p1.lastModified();
                    long lastModified2 = p2.lastModified();
                    long output = (lastModified1 - lastModified2);
                    if (output < 0) {
                        return -1;
                    } else if (output == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }


    /**
     * Copies sourceFile to the external pictures directory / SELNELIA_STATUS_DOWNLOADER / fileName
     * and returns that File. run() is called directly, so the copy finishes on the calling thread
     * before the return. The one-element array lets the anonymous Runnable hand the path back
     * through a final reference.
     */
    private static File copyFileBeforeSharing(final File sourceFile, final String fileName, final Context context) {
        final File[] destFile = new File[1];
        Runnable copyThread = new Runnable() {
            @Override
            public void run() {
                try {
                    FileChannel source = null;
                    FileChannel destination = null;
                    destFile[0] = new File((context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)) + "/" + Const.SELNELIA_STATUS_DOWNLOADER + "/" + fileName);
                    if (!destFile[0].getParentFile().exists()) {
                        destFile[0].getParentFile().mkdirs();
                    }
                    // createNewFile returns false when the temp file is left from an earlier
                    // share. The FileOutputStream below then truncates it, so no bytes of a longer
                    // previous file remain.
                    destFile[0].createNewFile();

                    try {
                        source = new FileInputStream(sourceFile).getChannel();
                        destination = new FileOutputStream(destFile[0]).getChannel();
                        destination.transferFrom(source, 0, source.size());
                    } finally {
                        if (source != null) {
                            source.close();
                        }
                        if (destination != null) {
                            destination.close();
                        }
                    }
                } catch (Exception e) {
                    // Failures are only printed; the caller still receives the path, which may
                    // then hold no copy.
                    e.printStackTrace();
                }
            }
        };
        copyThread.run();
        return destFile[0];
    }

    /**
     * Sends the image straight to the package named by Const.WHATS_APP_PACKAGE_NAME instead of
     * through a chooser; FLAG_GRANT_READ_URI_PERMISSION lets that app read the FileProvider URI.
     * The URI lookup sits outside the try, so its exceptions reach the caller.
     */
    public static void shareImageViaWhatsApp(final File sourceFile, final Context context) {
        /*Token:- For Firebase
        Make_Status
         */
        Utils.fireBaseCustomAction("Make_Status",context);
        File destFile = copyFileBeforeSharing(sourceFile, Const.TEMP_SHARING_IMAGE, context);
        Uri uri = FileProvider.getUriForFile(context,
                "com.selnelia.whatsappstatus.provider", destFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // setPackage limits resolution to that one package, so ActivityNotFoundException below is
        // the signal that it is not installed.
        intent.setPackage(Const.WHATS_APP_PACKAGE_NAME);
        // put image as Uri in intent
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Utils.toast("Whatsapp " + context.getResources().getString(R.string.not) + " installed." , context);
        }
    }

    /**
     * Same flow as shareImageViaWhatsApp, using the temporary video name and the video/mp4 type.
     */
    public static void shareVideoViaWhatsApp(final File sourceFile, final Context context) {
        /*Token:- For Firebase
        Make_Status_Video
         */
        Utils.fireBaseCustomAction("Make_Status_Video", context);

        File destFile = copyFileBeforeSharing(sourceFile, Const.TEMP_SHARING_VIDEO, context);
        Uri uri = FileProvider.getUriForFile(context,
                "com.selnelia.whatsappstatus.provider", destFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage(Const.WHATS_APP_PACKAGE_NAME);
        // put video as Uri in intent
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/mp4");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Utils.toast("Whatsapp " + context.getResources().getString(R.string.not) + " installed." , context);
        }
    }

    //For updating the Gallery
    private static void updateImageInGallery(Context context, String path) {

        // Asks the media scanner to index the single file at path. It runs after both saves and
        // deletes, so the gallery adds or drops the entry.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Copies every file in the unsaved-thumbnail folder into the saved-thumbnail folder under the
     * same name. Each Runnable runs inline, so the copies are sequential and all finished at
     * return. A missing or empty source folder does nothing, names already present are skipped by
     * allFileCopy, and per-file errors are printed so the loop continues.
     */
    public static void copyFullThumbnailDirectory(Context context) throws IOException {

        String UnSavedThumnailPath = (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)) + Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION;
        File sourceDirectory = new File(UnSavedThumnailPath);
        File[] allFileList = sourceDirectory.listFiles();

        if (allFileList != null && allFileList.length > 0) {
            for (final File sourceFile : allFileList) {
                Runnable copyThread = new Runnable() {
                    @Override
                    public void run() {
                        try {

                            String destinationDirectoryPath = Const.WHATSAPP_SAVED_THUMBNAILS_LOCATION;
                            allFileCopy(sourceFile, new File((context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)) + destinationDirectoryPath + sourceFile.getName()), context);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                };
                copyThread.run();
            }
        }
    }


    /**
     * Copies every status in the selected source into the matching app folder, once per session.
     * On Android 11 and later the source is a document tree chosen by the checkbox constant,
     * falling back to a tree URI parsed from path; earlier versions wrap path as a plain file. A
     * failure while resolving or listing returns before the session flag is set, so the next call
     * tries again.
     */
    public static void copyStatusToNewFolder(Context context, String path) throws IOException {

        // After one complete pass, later calls do nothing until
        // Const.copyStatusToNewFolderCalledInCurrentSession is cleared.
        if(!Const.copyStatusToNewFolderCalledInCurrentSession){
            Utils.logTest("copyStatusToNewFolder Start");
            DocumentFile documentFile;
            DocumentFile[] allFileList;
            try {

                File srcDir = new File(path);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    if (Const.checkBoxStatusTypeSelected.equals(Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {

                        documentFile = DocumentFile.fromTreeUri(context, Uri.parse(Const.WHATSAPP_STATUS_PARALLEL_URI_Android_R_11));
                    } else if (Const.checkBoxStatusTypeSelected.equals(Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {

                        documentFile = DocumentFile.fromTreeUri(context, Uri.parse(Const.WHATSAPP_STATUS_BUSINESS_URI_Android_R_11));

                    } else if (Const.checkBoxStatusTypeSelected.equals(Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {

                        documentFile = DocumentFile.fromTreeUri(context, Uri.parse(Const.WHATSAPP_STATUS_GBWHATSAPP_URI_Android_R_11));

                    } else {

                        documentFile = DocumentFile.fromTreeUri(context, Uri.parse(path));
                    }
                } else {
                    Utils.logTest("<R From file : " + srcDir);
                    documentFile = DocumentFile.fromFile(new File(path));
                }

                Utils.logTest("Location before fetch file: " + documentFile.getUri());
                allFileList = documentFile.listFiles();

                //just printing
                Utils.logTest("All Files: "+ allFileList.length);


            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            Thread copyThread = null;
            ArrayList<Thread> copyThreads = new ArrayList<>();

            if (allFileList != null) {
                ContentResolver resolver = context.getContentResolver();
                String destinationDirectoryPath = Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
                // The destination folder follows the same checkbox value as the source choice; any
                // other value keeps the default copied path.
                if (Const.checkBoxStatusTypeSelected.equals(Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
                    destinationDirectoryPath = Const.NEW_PARALLEL_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
                } else if (Const.checkBoxStatusTypeSelected.equals(Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
                    destinationDirectoryPath = Const.NEW_BUSINESS_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
                } else if (Const.checkBoxStatusTypeSelected.equals(Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
                    destinationDirectoryPath = Const.NEW_GBWHATSAPP_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
                }

                final String finalPathOfCopiedFolder = destinationDirectoryPath;


                for (final DocumentFile sourceFile : allFileList) {
                    copyThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The name is appended directly, so each destination constant must
                                // already end with a separator. Example: a status named a.jpg goes
                                // to that constant followed by a.jpg.
                                File destinationPath = new File(finalPathOfCopiedFolder + sourceFile.getName());
                                // An existing destination returns early without copying, yet the
                                // timestamp below is still applied to it.
                                allFileCopyDocumentFile(sourceFile, destinationPath, context);
                                // Once the copy exists it takes the status's modification time.
                                destinationPath.setLastModified(sourceFile.lastModified());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    // All threads are started before any join, so ten statuses mean ten concurrent
                    // copies; they contend for the Const lock only during the exists check.
                    copyThread.start();
                    copyThreads.add(copyThread);
                }
            }
            // Every copy thread is joined, so all copies are done when the session flag below is
            // set and this method returns.
            for (Thread thread : copyThreads) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Utils.logTest("copyStatusToNewFolder End");
            // Set even if some individual copies failed, because those errors are swallowed inside
            // each thread.
            Const.copyStatusToNewFolderCalledInCurrentSession = true;
        }
    }


    ///////////////////////////////////////////////////////////////// Singe Copy Saved Thumbnail
    //Copies the thumbnail of a single status from the unsaved to the saved thumbnail folder
    public static void singleCopyThumbnial(DocumentFile documentFile,Context context){

        String sourcePath, destinationPath;
        sourcePath = (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)) + Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION + documentFile.getName();
        // Drops the last four characters and appends the JPG suffix constant, so a status named
        // clip.mp4 maps to clip followed by that suffix. This assumes a dot plus a three-letter
        // extension.
        sourcePath = sourcePath.substring(0, sourcePath.length() - 4);
        sourcePath = sourcePath + Const.JPG_FILE_TYPE;
        destinationPath = Const.WHATSAPP_SAVED_THUMBNAILS_LOCATION;

        File sourceDirectory = new File(sourcePath);
        destinationPath = (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)) + destinationPath + documentFile.getName();
        destinationPath = destinationPath.substring(0,destinationPath.length()-4);
        destinationPath = destinationPath + Const.JPG_FILE_TYPE;

        File destinationDirectory = new File(destinationPath);

        try {
            // Failures are printed and swallowed; the caller gets no signal.
            singleThumbnailCopy(sourceDirectory, destinationDirectory, context);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain exists-then-skip channel copy. Unlike allFileCopy, it takes no lock, sets no Const
     * flags and sends no media-scanner broadcast.
     */
    private static void singleThumbnailCopy(File sourcePath, File destinationPath, Context context) throws IOException {
        if (!destinationPath.getParentFile().exists()) {
            destinationPath.getParentFile().mkdirs();
        }
        if (!destinationPath.exists()) {
            destinationPath.createNewFile();
        } else {
            return;
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourcePath).getChannel();
            destination = new FileOutputStream(destinationPath).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
}
