/*
 * Finds status media files on device storage, deletes those outside a time window, wraps the rest
 * as StatusObjects paired with video thumbnails, and binds them to a RecyclerView adapter chosen
 * by fragment type. fetchFilesAndMakeListNew drives this. It lists files either from a saved
 * folder under Downloads or, for unsaved statuses, from candidate directories kept in
 * SharedPreferences and merged with a comma-separated Firebase Remote Config value. It then starts
 * thumbnail generation on a background thread, lists existing thumbnails and pairs them by base
 * name. Each directory listing runs on a worker thread that the caller joins, so these methods
 * block. Shared state sits in static Const fields (swipe lists, a progress flag, the selected
 * checkbox type) and in the sharedPreferences field, which the unsaved fetch methods assign before
 * the path helpers read it.
 */
package com.selnelia.whatsappstatus.UtilsDirectory;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.Model.SavedStatusAdapter;
import com.selnelia.whatsappstatus.Model.StatusObject;
import com.selnelia.whatsappstatus.Model.UnSavedStatusAdapter;
import com.selnelia.whatsappstatus.Model.VideoAdapter;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class FragmentUtils {
    /**
     * Assigned only inside the two unsaved fetch methods; saveStatusPathsInSP and addWhatsappPaths
     * read it without checking, so they need one of those methods to have run first on this
     * instance.
     */
    SharedPreferences sharedPreferences;

    /**
     * Returns every entry of parentDir that passes TimeUtils.isDesiredFileWithTime for the given
     * hour limit, in the order left by UtilsFile.sortFileDescending. Entries that fail the check
     * are deleted from storage, so calling this also prunes the thumbnail directory.
     */
    public ArrayList<DocumentFile> getBitmapListFiles(DocumentFile parentDir, int hourOldFile) {
        ArrayList<DocumentFile> inFiles = new ArrayList<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DocumentFile[] files = parentDir.listFiles();
                UtilsFile.sortFileDescending(files);


                if (files != null) {

                    for (final DocumentFile file : files) {

                        // Any entry failing the age test is removed, whatever its type.
                        if (TimeUtils.isDesiredFileWithTime(file, hourOldFile)) {

                            // contains() is a linear scan, so building the list costs quadratic
                            // time in the number of files; it only matters if a listing could
                            // repeat an entry.
                            if (!inFiles.contains(file)) {
                                inFiles.add(file);
                            }
                        } else {
                            if (file.exists()) {
                                file.delete();
                            }

                        }
                    }

                }


            }
        });

        thread.start();

        // Wait for all jobs to complete
        try {
            // The caller blocks until the worker finishes, so the returned list is fully populated
            // and no longer written to by that thread.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return inFiles;
    }

    /**
     * Lists parentDir, keeps only in-window entries ending in the JPG or MP4 type, and deletes
     * out-of-window entries. As a side effect it fills the static Const swipe lists that match
     * fragmentType: images go to the image list and videos to the video list for the saved
     * fragment, while the unsaved image and unsaved video fragments each fill only their own list.
     * In-window files of any other type are neither returned nor deleted.
     */
    public ArrayList<DocumentFile> getListFiles(final DocumentFile parentDir, final String fragmentType, final int hoursOldFiles) {
        Utils.logTest("getListFiles start");
        ArrayList<DocumentFile> inFiles = new ArrayList<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DocumentFile[] files = parentDir.listFiles();
                UtilsFile.sortFileDescending(files);


                if (files != null) {
                    if (fragmentType.equals(Const.SAVED_STATUS_FRAGMENT)) {
                        // The saved swipe lists are replaced with fresh empty lists on every call,
                        // so they mirror only the latest listing.
                        Const.savedfileArrayListImageSwipe = initializeImageArray();
                        Const.savedfileArrayListVideoSwipe = initializeVidoeArray();
                    } else if (fragmentType.equals(Const.UN_SAVED_STATUS_FRAGMENT) || fragmentType.equals(Const.UN_SAVED_VIDEO_STATUS_FRAGMENT)) {
                        // The unsaved swipe lists are reset only while the progress flag is false.
                        // The flag is set to true here and never cleared in this class, so later
                        // calls append to the existing lists, with duplicates prevented by
                        // fillImageArray and fillVideoArray.
                        if (!Const.IS_CURRENT_wORKING_PROGRESS_OF_APP) {
                            Const.IS_CURRENT_wORKING_PROGRESS_OF_APP = true;

                            if (fragmentType.equals(Const.UN_SAVED_STATUS_FRAGMENT)) {
                                Const.unSavedfileArrayListImageSwipe = initializeImageArray();
                            }
                            if (fragmentType.equals(Const.UN_SAVED_VIDEO_STATUS_FRAGMENT)) {
                                Const.unSavedfileArrayListVideoSwipe = initializeVidoeArray();
                            }
                        }
                    }

                    for (final DocumentFile file : files) {
                        // getName() can be null for a DocumentFile; the endsWith calls below
                        // assume a name is present.
                        String fileName = file.getName();

                        if (TimeUtils.isDesiredFileWithTime(file, hoursOldFiles)) {

                            if (fileName.endsWith(Const.JPG_FILE_TYPE)) {
                                if (!inFiles.contains(file)) {
                                    inFiles.add(file);
                                }
                                if (fragmentType.equals(Const.SAVED_STATUS_FRAGMENT)) {
                                    fillImageArray(file, Const.savedfileArrayListImageSwipe);
                                } else if (fragmentType.equals(Const.UN_SAVED_STATUS_FRAGMENT)) {
                                    fillImageArray(file, Const.unSavedfileArrayListImageSwipe);
                                }
                            } else if (fileName.endsWith(Const.MP4_FILE_TYPE)) {
                                if (!inFiles.contains(file)) {
                                    inFiles.add(file);
                                }
                                if (fragmentType.equals(Const.SAVED_STATUS_FRAGMENT)) {
                                    fillVideoArray(file, Const.savedfileArrayListVideoSwipe);
                                } else if (fragmentType.equals(Const.UN_SAVED_VIDEO_STATUS_FRAGMENT)) {
                                    fillVideoArray(file, Const.unSavedfileArrayListVideoSwipe);
                                }
                            }
                        } else {
                            if (file.exists()) {
                                file.delete();
                            }

                        }
                    }


                }
            }
        });

        thread.start();

        // Wait for all jobs to complete
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Utils.logTest("getListFiles End");
        return inFiles;
    }

    /**
     * Sets the bitmap file of each video StatusObject to the thumbnail with the same base name.
     * Both names have their type suffix replaced with "111" before they are compared. For example,
     * a status named "clip" plus MP4_FILE_TYPE becomes "clip111", and a thumbnail named "clip"
     * plus JPG_FILE_TYPE also becomes "clip111", so they pair. The first match wins. Image
     * statuses and videos with no thumbnail keep the null bitmap set by fillStatusObjectArrayList.
     */
    public void makePairOfStatusObject(ArrayList<StatusObject> statusObjectArrayList, ArrayList<DocumentFile> thumbNailList) {

        for (StatusObject statusObject : statusObjectArrayList) {
            String statusName = statusObject.getImageFile().getName();
            if (statusName.endsWith(Const.MP4_FILE_TYPE)) {
                // String.replace swaps every occurrence, not only the suffix, which the thumbnail
                // name below also goes through so the two stay comparable.
                String bitmapNameTemp = statusName.replace(Const.MP4_FILE_TYPE, "111");
                for (DocumentFile thumbNail : thumbNailList) {
                    String thumNailName = thumbNail.getName();
                    if (thumNailName.endsWith(Const.JPG_FILE_TYPE)) {
                        thumNailName = thumNailName.replace(Const.JPG_FILE_TYPE, "111");

                    }

                    if (bitmapNameTemp.equals(thumNailName)) {
                        statusObject.setBitmapFile(thumbNail);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds one StatusObject per file, in input order, each with a null bitmap for
     * makePairOfStatusObject to fill later.
     */
    public ArrayList<StatusObject> fillStatusObjectArrayList(ArrayList<DocumentFile> saveStatusLIst) {

        ArrayList<StatusObject> statusObjectArrayList = new ArrayList<>();

        for (int i = 0; i < saveStatusLIst.size(); i++) {
            statusObjectArrayList.add(new StatusObject(saveStatusLIst.get(i), null));
        }

        return statusObjectArrayList;

    }

    public void createThumbnailsCalling(ArrayList<DocumentFile> statusDocumentsList, String stringFlag, Context context, RecyclerView recyclerView) {
        createImageThumbNails(statusDocumentsList, stringFlag, context, recyclerView);
    }


    /**
     * The directory is the app-specific external Pictures folder with stringFlag appended by plain
     * string concatenation, so stringFlag must carry its own leading separator. Thumbnails older
     * than hoursOldFiles are deleted by getBitmapListFiles on the way.
     */
    public ArrayList<DocumentFile> pickThumbnailFromDirectory(String stringFlag, int hoursOldFiles, Context context) {

        Utils.logTest("pickThumbnailFromDirectory Start");
        ArrayList<DocumentFile> totalListFiles = getBitmapListFiles(DocumentFile.fromFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + stringFlag)), hoursOldFiles);
        Utils.logTest("pickThumbnailFromDirectory End");
        return totalListFiles;
    }

    /**
     * For each MP4 entry, writes a thumbnail named by swapping the MP4 suffix for the JPG suffix,
     * unless a file by that name already exists in the thumbnail folder, so repeated calls only
     * create missing thumbnails. Any exception is printed and the loop moves on to the next file.
     */
    public void createImageThumbNails(ArrayList<DocumentFile> statusList, String stringFlag, Context context, RecyclerView recyclerView) {
        Utils.logTest("createImageThumbNails Start");
        for (DocumentFile file : statusList) {
            if (file.getName().endsWith(Const.MP4_FILE_TYPE)) {
                String thumbNailName = file.getName().replace(Const.MP4_FILE_TYPE, Const.JPG_FILE_TYPE);
                if (!isFileAlreadyExist(thumbNailName, stringFlag, context)) {

                    Bitmap bitmap = null;
                    try {
                        if (bitmap == null) {
                            // The frame is read through the URI's path, which resolves only for
                            // file-backed DocumentFiles such as those made with
                            // DocumentFile.fromFile; for other URIs the result is null and nothing
                            // is saved.
                            bitmap = ThumbnailUtils.createVideoThumbnail(file.getUri().getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            Utils.logTest("Creating Thumbnail Normal: " + file.getName());
                        }
                        if (bitmap == null) {
                            Utils.logTest("BitmapNull: " + thumbNailName);
                        }
                        if (bitmap != null) {
                            saveThumbnailToInternalStorage(bitmap, thumbNailName, stringFlag, context);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        Utils.logTest("createImageThumbNails End");
    }

    /**
     * Writes bmp to the same path formula that isFileAlreadyExist and pickThumbnailFromDirectory
     * use, so all three must agree on how stringFlag and fileName are joined. Parent directories
     * are created when missing, and write failures are only printed.
     */
    public void saveThumbnailToInternalStorage(Bitmap bmp, String fileName, String stringFlag, Context context) {
        File mypath =
                new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + stringFlag + fileName);
        if (!Objects.requireNonNull(mypath.getParentFile()).exists()) {
            mypath.getParentFile().mkdirs();
        }


        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    // Closing in finally releases the stream even when compress throws.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks the exact path that saveThumbnailToInternalStorage would write to.
     */
    public boolean isFileAlreadyExist(String fileName, String stringFlag, Context context) {
        Boolean isExist = false;
        File mypath = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + stringFlag + fileName);
        if (mypath.exists()) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * Drives the whole refresh. It picks the source by stringPathFlag, builds StatusObjects,
     * starts thumbnail creation, pairs the thumbnails already on disk, then filters by fragment
     * type and installs the matching adapter. The incoming totalListFiles, statusObjectArrayList
     * and bitmapFileList are reassigned. If stringPathFlag matches neither location, the list
     * passed in is used as-is.
     */
    public ArrayList<StatusObject> fetchFilesAndMakeListNew(String stringPathFlag, final String flagAppended, ArrayList<DocumentFile> totalListFiles, ArrayList<StatusObject> statusObjectArrayList, ArrayList<DocumentFile> bitmapFileList, final Context context, final RecyclerView recyclerView, String fragmentType, int hoursOldFiles, String refreshType) {
        RecyclerView.Adapter adapter = null;
        if (stringPathFlag.equals(Const.WHATSAPP_SAVED_STATUSES_LOCATION)) {
            try {

                String savedFilePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + stringPathFlag;
                // On an exception the list passed in by the caller is kept.
                totalListFiles = getListFiles(DocumentFile.fromFile(new File(savedFilePath)), fragmentType, hoursOldFiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (stringPathFlag.equals(Const.WHATSAPP_UNSAVED_STATUSES_LOCATION)) {

            totalListFiles = unsavedFetchFileCode(context, fragmentType, hoursOldFiles, refreshType, null, totalListFiles);
        }


        statusObjectArrayList = fillStatusObjectArrayList(totalListFiles);

        // A local copy is needed because the anonymous Runnable may capture only effectively final
        // variables, and totalListFiles is reassigned above.
        ArrayList<DocumentFile> finalTotalListFiles = totalListFiles;
        new Thread(new Runnable() {
            public void run() {
                // The caller does not wait for this thread, so the thumbnail listing below may run
                // before it writes; thumbnails created after that listing are paired only on a
                // later call.
                createThumbnailsCalling(finalTotalListFiles, flagAppended, context, recyclerView);

            }
        }).start();


        bitmapFileList = pickThumbnailFromDirectory(flagAppended, hoursOldFiles, context);


        makePairOfStatusObject(statusObjectArrayList, bitmapFileList);


        // Saved statuses keep every entry. The unsaved image fragment keeps only JPG entries and
        // the unsaved video fragment only MP4 entries. Any other fragmentType leaves the adapter
        // null and returns the full list without touching the RecyclerView's adapter.
        if (fragmentType.equals(Const.SAVED_STATUS_FRAGMENT)) {
            adapter = new SavedStatusAdapter(statusObjectArrayList, context);
        } else if (fragmentType.equals(Const.UN_SAVED_STATUS_FRAGMENT)) {
            ArrayList<StatusObject> statusObjectArrayList1 = new ArrayList<>();
            for (int i = 0; i < statusObjectArrayList.size(); i++) {
                if (statusObjectArrayList.get(i).getImageFile().getName().endsWith(Const.JPG_FILE_TYPE)) {
                    statusObjectArrayList1.add(statusObjectArrayList.get(i));
                }
            }
            statusObjectArrayList = statusObjectArrayList1;

            adapter = new UnSavedStatusAdapter(statusObjectArrayList, context);
        } else if (fragmentType.equals(Const.UN_SAVED_VIDEO_STATUS_FRAGMENT)) {
            ArrayList<StatusObject> statusObjectArrayList2 = new ArrayList<>();
            for (int i = 0; i < statusObjectArrayList.size(); i++) {
                if (statusObjectArrayList.get(i).getImageFile().getName().endsWith(Const.MP4_FILE_TYPE)) {
                    statusObjectArrayList2.add(statusObjectArrayList.get(i));
                }
            }
            statusObjectArrayList = statusObjectArrayList2;

            adapter = new VideoAdapter(statusObjectArrayList, context);
        }
        if (recyclerView == null) {
            // With no RecyclerView the method returns null, even though the lists and static swipe
            // arrays have already been built.
            return null;
        }
        recyclerView.setClickable(false);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


        return statusObjectArrayList;
    }


    /**
     * Chooses the listing strategy by platform level: API 30 (Android 11, R) and above takes one
     * path, everything below takes the other.
     */
    private ArrayList<DocumentFile> unsavedFetchFileCode(Context context, String fragmentType, int hoursOldFiles, String refreshType, DocumentFile documentFile, ArrayList<DocumentFile> totalListFiles) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            totalListFiles = unsavedFetchFileAndroid11AndAbove(context, fragmentType, hoursOldFiles, refreshType, documentFile, totalListFiles);
        } else {
            totalListFiles = unsavedFetchFileAndroid10AndBelow(context, fragmentType, hoursOldFiles, refreshType, documentFile, totalListFiles);
        }
        return totalListFiles;
    }


    /**
     * Builds the list of candidate status directories, then lists files from those that exist and
     * match the selected checkbox type. A stored path set is reused unless refreshType requests a
     * full refresh; otherwise the set is rebuilt from scratch through addWhatsappPaths.
     */
    private ArrayList<DocumentFile> unsavedFetchFileAndroid10AndBelow(Context context, String fragmentType, int hoursOldFiles, String refreshType, DocumentFile documentFile, ArrayList<DocumentFile> totalListFiles) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        Set<String> hs = sharedPreferences.getStringSet(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST, null);
        ArrayList<String> savedStatusPaths = new ArrayList<>();
        // A missing stored set (first run) is handled the same way as a full refresh.
        if (hs != null && !refreshType.equals(Const.FULL_REFRESH_FOR_NEW_WHATSAPP_UNSAVED)) {

            if (refreshType.equals(Const.SIMPLE_REFRESH_UNSAVED)) {
                String tempPath = sharedPreferences.getString(Const.MAIN_WHATSAPP_STATUS_PATH_SP, null);
                if (tempPath != null) {
                    try {
                        // A simple refresh first copies the main status folder's content into the
                        // copied folder, so the listing below sees current files.
                        UtilsFile.copyStatusToNewFolder(context, tempPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Merge order is stored paths, then remote-config paths not yet present, then the
            // copied-folder path. The main status path is then removed so its files are listed
            // only through the copied folder. For example, stored [A, M] with config "A,B" and
            // main path M gives [A, B, copied].
            savedStatusPaths = new ArrayList<String>(hs);
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            String tempStatusPaths = mFirebaseRemoteConfig.getString("ALL_OTHER_STATUS_PATH_ARRAY_LIST");
            // An empty remote value falls back to the constant default, so the split below always
            // works on a non-empty string.
            if (tempStatusPaths == null || tempStatusPaths.equals("") || tempStatusPaths.equals(null)) {
                tempStatusPaths = Const.VALUE_OF_ALL_OTHER_STATUS_PATH_ARRAY_LIST;
            }

            for (String temp : tempStatusPaths.split(",")) {
                if (!savedStatusPaths.contains(temp)) {
                    savedStatusPaths.add(temp);
                }
            }
            if (!savedStatusPaths.contains(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)) {
                savedStatusPaths.add(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT);
            }

            String tempPath = sharedPreferences.getString(Const.MAIN_WHATSAPP_STATUS_PATH_SP, null);

            if (savedStatusPaths.contains(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT) && tempPath != null) {
                if (savedStatusPaths.contains(tempPath)) {
                    savedStatusPaths.remove(tempPath);
                }
            }

            // The merged list is written back as a set, so the next call starts from it.
            saveStatusPathsInSP(savedStatusPaths);
        } else {


            sharedPreferences.edit().putBoolean(Const.IS_STATUS_PATH_UPDATED_TO_NEW, false).apply();
            Utils.checkWhatsappPathOldOrNew(context);


            // addWhatsappPaths saves its result before returning, and SharedPreferences apply()
            // updates the in-memory copy at once, so the re-read below returns those paths unless
            // checkWhatsappPathOldOrNew has stored a set too.
            savedStatusPaths = addWhatsappPaths(context);

            Set<String> hs2 = sharedPreferences.getStringSet(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST, null);
            if (hs2 != null) {
                savedStatusPaths = new ArrayList<String>(hs2);

            }


        }
        totalListFiles = new ArrayList<>();
        String temp = Const.checkBoxStatusTypeSelected;
        // A path is listed when it contains the selected checkbox substring. When the "others"
        // type is selected, a path is listed when it contains none of the four named type
        // substrings. Paths that do not exist on disk are skipped.
        if (savedStatusPaths.size() > 0) {

            for (String path : savedStatusPaths) {
                DocumentFile file = DocumentFile.fromFile(new File(path));
                if (file.exists()) {

                    if (path.contains(temp)) {
                        checkBoxWhatsappStatusFilePicks(file, path, fragmentType, hoursOldFiles, totalListFiles, context);
                    } else if (temp.equals(Const.OTHERS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH) && !path.contains(Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH) && !path.contains(Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH) && !path.contains(Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH) && !path.contains(Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
                        checkBoxWhatsappStatusFilePicks(file, path, fragmentType, hoursOldFiles, totalListFiles, context);
                    }

                }
            }
        }

        return totalListFiles;
    }


    /**
     * Follows the same merge, persist and select steps as the method for Android 10 and below, but
     * reads the remote key and default meant for API 30. It also redirects listing for the
     * parallel, business and GB types to their copied folders.
     */
    private ArrayList<DocumentFile> unsavedFetchFileAndroid11AndAbove(Context context, String fragmentType, int hoursOldFiles, String refreshType, DocumentFile documentFile, ArrayList<DocumentFile> totalListFiles) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        Set<String> hs = sharedPreferences.getStringSet(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST, null);

        if (hs == null) {
            Utils.logTest("setFetched IF: " + hs);
        } else {
            Utils.logTest("SetFetched Else: " + hs);
        }
        ArrayList<String> savedStatusPaths = new ArrayList<>();
        if (hs != null && !refreshType.equals(Const.FULL_REFRESH_FOR_NEW_WHATSAPP_UNSAVED)) {

            if (refreshType.equals(Const.SIMPLE_REFRESH_UNSAVED)) {
                String tempPath = sharedPreferences.getString(Const.MAIN_WHATSAPP_STATUS_PATH_SP, null);
                if (tempPath != null) {
                    try {
                        UtilsFile.copyStatusToNewFolder(context, tempPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            savedStatusPaths = new ArrayList<String>(hs);
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // On this path the remote key and default differ from the one used below API 30, so
            // the two path lists are kept apart.
            String tempStatusPaths = mFirebaseRemoteConfig.getString("ALL_OTHER_STATUS_PATH_ARRAY_LIST_FOR_ANDROID_30");
            if (tempStatusPaths == null || tempStatusPaths.equals("") || tempStatusPaths.equals(null)) {
                tempStatusPaths = Const.VALUE_OF_ALL_OTHER_STATUS_PATH_ARRAY_LIST_FOR_ANDROID_30;
            }

            for (String temp : tempStatusPaths.split(",")) {
                if (!savedStatusPaths.contains(temp)) {
                    savedStatusPaths.add(temp);
                }
            }
            if (!savedStatusPaths.contains(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)) {
                savedStatusPaths.add(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT);
            }

            String tempPath = sharedPreferences.getString(Const.MAIN_WHATSAPP_STATUS_PATH_SP, null);

            if (savedStatusPaths.contains(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT) && tempPath != null) {
                if (savedStatusPaths.contains(tempPath)) {
                    savedStatusPaths.remove(tempPath);
                }
            }

            // Removes the Android 11 status URI from the list when the device is below API 30.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Utils.logTest("statusPaths before remove: " + savedStatusPaths.toString() + " Size: " + savedStatusPaths.size());
                if (savedStatusPaths.contains(Const.WHATSAPP_STATUS_URI_Android_R_11)) {

                    savedStatusPaths.remove(Const.WHATSAPP_STATUS_URI_Android_R_11);
                    Utils.logTest("statusPaths After remove: " + savedStatusPaths.toString() + " Size: " + savedStatusPaths.size());
                }

            }
            saveStatusPathsInSP(savedStatusPaths);

        } else {

            sharedPreferences.edit().putBoolean(Const.IS_STATUS_PATH_UPDATED_TO_NEW, false).apply();
            Utils.checkWhatsappPathOldOrNew(context);


            savedStatusPaths = addWhatsappPaths(context);

            Set<String> hs2 = sharedPreferences.getStringSet(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST, null);
            if (hs2 != null) {
                savedStatusPaths = new ArrayList<String>(hs2);

            }


        }
        totalListFiles = new ArrayList<>();
        String temp = Const.checkBoxStatusTypeSelected;
        if (savedStatusPaths.size() > 0) {

            for (String path : savedStatusPaths) {
                DocumentFile file = DocumentFile.fromFile(new File(path));
                if (file.exists()) {

                    // The existence check above uses the stored path, but for the parallel,
                    // business and GB types the files are then listed from that type's copied
                    // folder instead. The plain type keeps its own path.
                    if (path.contains(temp)) {
                        if (Const.checkBoxStatusTypeSelected.equals(Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
                            path = Const.NEW_PARALLEL_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
                        } else if (Const.checkBoxStatusTypeSelected.equals(Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
                            path = Const.NEW_BUSINESS_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
                        } else if (Const.checkBoxStatusTypeSelected.equals(Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
                            path = Const.NEW_GBWHATSAPP_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
                        }
                        checkBoxWhatsappStatusFilePicks(file, path, fragmentType, hoursOldFiles, totalListFiles, context);
                    } else if (temp.equals(Const.OTHERS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH) && !path.contains(Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH) && !path.contains(Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH) && !path.contains(Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH) && !path.contains(Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
                        checkBoxWhatsappStatusFilePicks(file, path, fragmentType, hoursOldFiles, totalListFiles, context);
                    }

                }
            }
        }
        return totalListFiles;
    }


    /**
     * Lists one directory through getListFiles, so out-of-window files there are deleted and the
     * Const swipe lists are filled as a side effect, then appends the results to the shared output
     * list.
     */
    private void checkBoxWhatsappStatusFilePicks(DocumentFile doc, String path, String fragmentType, int hoursOldFiles, ArrayList<DocumentFile> totalListFiles, Context context) {
        Utils.logTest("checkBoxWhatsappStatusFilePicks Start");
        // Files are listed from the given path, which may differ from the checked document
        ArrayList<DocumentFile> tempListFiles = getListFiles(DocumentFile.fromFile(new File(path)), fragmentType, hoursOldFiles);

        totalListFiles.addAll(tempListFiles);
        Utils.logTest("checkBoxWhatsappStatusFilePicks End");

    }


    /**
     * Returns a new empty list each call; the callers use it to reset the static swipe lists.
     */
    public ArrayList<DocumentFile> initializeImageArray() {
        return new ArrayList<>();
    }

    public ArrayList<DocumentFile> initializeVidoeArray() {
        return new ArrayList<>();
    }

    /**
     * Adds the file only if it is not already present, so repeated listings do not duplicate swipe
     * entries.
     */
    public void fillImageArray(DocumentFile imageStatusObject, ArrayList<DocumentFile> imageStatusObjectList) {
        if (!imageStatusObjectList.contains(imageStatusObject)) {
            imageStatusObjectList.add(imageStatusObject);
        }
        return;
    }

    public void fillVideoArray(DocumentFile videoStatusObject, ArrayList<DocumentFile> videoStatusObjectList) {
        if (!videoStatusObjectList.contains(videoStatusObject)) {
            videoStatusObjectList.add(videoStatusObject);
        }
        return;
    }

    /**
     * Searches each named user's storage root under /storage/emulated for status directories and
     * joins the results in input order; unreadable roots add nothing.
     */
    ArrayList<String> searchStatusDirectoryWorkHorse(ArrayList<String> directoryNameFromMnt) {
        ArrayList<String> statusPaths = new ArrayList<>();
        for (String user : directoryNameFromMnt) {
            ArrayList<String> temp = searchStatusDirectory(new File("/storage/emulated/" + user));


            if (temp != null) {
                statusPaths.addAll(temp);
            }
        }

        return statusPaths;
    }

    /**
     * Walks dir recursively and collects the absolute paths of directories ending in either of the
     * two Media/.Statuses suffixes. Returns null when dir cannot be read, and an empty list when
     * nothing matches.
     */
    private ArrayList<String> searchStatusDirectory(File dir) {
        if (!dir.canRead()) {
            return null;
        }
        ArrayList<String> statusPath = new ArrayList<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = dir.listFiles();
                if (files != null) {


                    for (File file : files) {
                        if (!file.isFile()) {
                            if (file.isDirectory()) {

                                String path = file.getAbsolutePath();
                                // A matched directory is still descended into, so nested matches
                                // are collected as well.
                                if (path.endsWith("WhatsApp/Media/.Statuses") || path.endsWith("WhatsAppBusiness/Media/.Statuses")) {
                                    statusPath.add(path);
                                }
                                // Each recursion level starts and joins its own thread, so the
                                // walk is sequential and uses one extra thread per level of depth.
                                ArrayList<String> temp = searchStatusDirectory(new File(file.getAbsolutePath()));
                                if (temp != null) {
                                    statusPath.addAll(temp);
                                }
                            }
                        }

                    }
                }
            }
        });

        thread.start();

        // Wait for all jobs to complete
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        return statusPath;

    }

    /**
     * Collects the names of the subdirectories of /mnt/user. The FileFilter is used only for its
     * side effect of adding names, and the array returned by listFiles is ignored. If the folder
     * cannot be listed, the result is empty.
     */
    ArrayList<String> getDirectoriesNameFromMntUser() {
        ArrayList<String> tempMntUserDirectories = new ArrayList<>();

        File file = new File("/mnt/user/");

        // To filter out files and only fetch directories
        file.listFiles(new FileFilter() {
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    tempMntUserDirectories.add(file.getName());

                    return true;
                }

                return false;
            }
        });


        return tempMntUserDirectories;
    }

    /**
     * Adds the unsaved status location to the list when it is absent. The list passed in is
     * changed in place and also returned.
     */
    ArrayList<String> removeExtraStatusPath(ArrayList<String> paths) {
        boolean check = false;
        for (String path : paths) {
            if (path.equals(Const.WHATSAPP_UNSAVED_STATUSES_LOCATION)) {
                check = true;
            }
        }
        if (!check) {
            paths.add(Const.WHATSAPP_UNSAVED_STATUSES_LOCATION);
        }
        return paths;
    }

    /**
     * Ensures the user directory name "0" is present. For example, ["10"] becomes ["10", "0"]. The
     * list passed in is changed in place.
     */
    ArrayList<String> addMainZeroDriveIfNotExist(ArrayList<String> paths) {
        boolean isDriveExist = false;
        for (String driveName : paths) {
            if (driveName.equals("0")) {
                isDriveExist = true;
            }
        }
        if (!isDriveExist) {
            paths.add("0");
        }
        return paths;
    }

    /**
     * Stores the paths as a HashSet, so duplicates collapse and order is not kept; later reads
     * through new ArrayList may return the paths in a different order.
     */
    void saveStatusPathsInSP(ArrayList<String> statusPaths) {
        Utils.logTest("saveStatusPathsInSP Start");
        // Create a new Set
        Set<String> set = new HashSet<>();
        // Add all elements to the set
        set.addAll(statusPaths);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST, set);
        editor.apply();
        Utils.logTest("saveStatusPathsInSP End");
    }


    /**
     * Builds a fresh path list from Remote Config: the API 30 key on Android 11 and above, the
     * older key otherwise, with the matching Const default when the value is empty. It removes
     * duplicates, adds the copied-folder path, drops the stored main status path, and saves the
     * result before returning it. For example, "A,B,A" with main path B gives [A, copied].
     */
    ArrayList<String> addWhatsappPaths(Context context) {
        ArrayList<String> statusPaths = new ArrayList<>();
        String tempStatusPaths = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();


            tempStatusPaths = mFirebaseRemoteConfig.getString("ALL_OTHER_STATUS_PATH_ARRAY_LIST_FOR_ANDROID_30");
            if (tempStatusPaths == null || tempStatusPaths.equals("") || tempStatusPaths.equals(null)) {
                tempStatusPaths = Const.VALUE_OF_ALL_OTHER_STATUS_PATH_ARRAY_LIST_FOR_ANDROID_30;
            }

        } else {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();


            tempStatusPaths = mFirebaseRemoteConfig.getString("ALL_OTHER_STATUS_PATH_ARRAY_LIST");
            if (tempStatusPaths == null || tempStatusPaths.equals("") || tempStatusPaths.equals(null)) {
                tempStatusPaths = Const.VALUE_OF_ALL_OTHER_STATUS_PATH_ARRAY_LIST;
            }

        }
        String[] tempArray = tempStatusPaths.split(",");

        for (String temp : tempArray) {
            if (!statusPaths.contains(temp)) {
                statusPaths.add(temp);
            }
        }

        if (!statusPaths.contains(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)) {
            statusPaths.add(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT);
        }


        if (statusPaths.contains(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)) {
            // The sharedPreferences field must already be assigned, which the unsaved fetch
            // methods do before calling here.
            String tempPath11 = sharedPreferences.getString(Const.MAIN_WHATSAPP_STATUS_PATH_SP, null);
            if (tempPath11 != null) {
                if (statusPaths.contains(tempPath11)) {
                    statusPaths.remove(tempPath11);
                }
            }
        }

        saveStatusPathsInSP(statusPaths);

        return statusPaths;
    }


    //Video Work
    public static Bitmap getThumbVideo(Context context, Uri uri) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, uri);
            // getFrameAtTime takes microseconds, so 1 * 1000 asks for the sync frame closest to 1
            // ms, in effect the first frame. Any failure yields null, and the retriever is
            // released in finally either way.
            bitmap = retriever.getFrameAtTime(1 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


}
