/*
 * Holds the app's shared settings and cross-screen state as static fields of one class, with no
 * methods. Status folder locations are built by joining earlier fields. Each derived string keeps
 * the value its parts had when the class was initialised and does not follow later changes to
 * those parts. Other fields are key strings, source-selection markers, request codes, and slots
 * for files, lists, fragments, views and menus that start out null or at a default. Every field is
 * non-final and all but one are public, so any class can overwrite them at run time.
 */
package com.selnelia.whatsappstatus.Model;

import android.app.ProgressDialog;
import android.view.Menu;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.whatsappstatus.UI.SlidingTabFragment;
import com.selnelia.whatsappstatus.UI.UnsavedStatusFragment;
import com.selnelia.whatsappstatus.UI.VideoFragment;

import java.util.ArrayList;

public class Const {

    /**
     * Base of the primary user's shared storage; both full status paths below start with it.
     */
    public static String ROOT_DIRECTORY_PATH = "/storage/emulated/0";
    public static String ANDROID_DIRECTORY_PATH = "/Android/media/com.whatsapp";
    public static String STATUS_PATH_WITHIN_WHATSAPP_DIRECTORY = "/Media/.Statuses";

    /**
     * Static fields initialise in textual order, so each derived path must stay below the fields
     * it joins, or it would pick up null.
     */
    public static String WHATSAPP_STATUSES_LOCATION_FROM_MAIN_DIRECTORY = "/WhatsApp" + STATUS_PATH_WITHIN_WHATSAPP_DIRECTORY;
    /**
     * Example: "/storage/emulated/0" + "/WhatsApp" + "/Media/.Statuses" gives
     * "/storage/emulated/0/WhatsApp/Media/.Statuses".
     */
    public static String WHATSAPP_STATUS_OLD_PATH = ROOT_DIRECTORY_PATH + WHATSAPP_STATUSES_LOCATION_FROM_MAIN_DIRECTORY;
    /**
     * Puts "/Android/media/com.whatsapp" between the root and the same tail, giving
     * "/storage/emulated/0/Android/media/com.whatsapp/WhatsApp/Media/.Statuses".
     */
    public static String WHATSAPP_STATUS_NEW_PATH = ROOT_DIRECTORY_PATH + ANDROID_DIRECTORY_PATH + WHATSAPP_STATUSES_LOCATION_FROM_MAIN_DIRECTORY;

    /**
     * Starts as the older top-level layout; later reassigning WHATSAPP_STATUS_OLD_PATH does not
     * change this copy.
     */
    public static  String WHATSAPP_UNSAVED_STATUSES_LOCATION = WHATSAPP_STATUS_OLD_PATH;

    /**
     * Storage Access Framework tree URIs on the external storage provider. After the volume
     * prefix, each one carries exactly the text of its matching _2ND_HALF_URI field below.
     */
    public static String WHATSAPP_STATUS_URI_Android_R_11 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
    public static String WHATSAPP_STATUS_PARALLEL_URI_Android_R_11 = "content://com.android.externalstorage.documents/tree/primary%3Aparallel_intl%2F0%2FAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
    public static String WHATSAPP_STATUS_BUSINESS_URI_Android_R_11 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses";
    public static String WHATSAPP_STATUS_GBWHATSAPP_URI_Android_R_11 = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.gbwhatsapp%2FGBWhatsApp%2FMedia%2F.Statuses";

    /**
     * Each value equals the matching _2ND_HALF_PATH field with every "/" written as %2F, so a
     * change to one form must be mirrored in the other.
     */
    public static String WHATSAPP_STATUS_2ND_HALF_URI = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
    public static String WHATSAPP_STATUS_PARALLEL_2ND_HALF_URI = "parallel_intl%2F0%2FAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
    public static String WHATSAPP_STATUS_BUSINESS_2ND_HALF_URI = "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses";
    public static String WHATSAPP_STATUS_GBWHATSAPP_2ND_HALF_URI = "Android%2Fmedia%2Fcom.gbwhatsapp%2FGBWhatsApp%2FMedia%2F.Statuses";

    /**
     * Plain relative forms without a leading slash, unlike ANDROID_DIRECTORY_PATH, so they cannot
     * be appended directly to ROOT_DIRECTORY_PATH.
     */
    public static String WHATSAPP_STATUS_2ND_HALF_PATH = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    public static String WHATSAPP_STATUS_PARALLEL_2ND_HALF_PATH = "parallel_intl/0/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    public static String WHATSAPP_STATUS_BUSINESS_2ND_HALF_PATH = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
    public static String WHATSAPP_STATUS_GBWHATSAPP_2ND_HALF_PATH = "Android/media/com.gbwhatsapp/GBWhatsApp/Media/.Statuses";

    public static String SAVED_STATUS_DIRECTORY_NAME = "WhatsApp Statuss";
    /**
     * Evaluates to "/WhatsApp Statuss/". The three fields below copy it at class initialisation,
     * so images, videos and the saved location all share one folder.
     */
    private static String DIRECTORY_TO_SAVE_MEDIA = "/" + SAVED_STATUS_DIRECTORY_NAME + "/";
    public static String DIRECTORY_TO_SAVE_IMAGE = Const.DIRECTORY_TO_SAVE_MEDIA;
    public static String DIRECTORY_TO_SAVE_VIDEO = Const.DIRECTORY_TO_SAVE_MEDIA;

    public static String WHATSAPP_SAVED_STATUSES_LOCATION = Const.DIRECTORY_TO_SAVE_MEDIA;

    public static String SELNELIA_STATUS_DOWNLOADER = ".SelneliaStatusDownloader";
    /**
     * Gives "/" + SELNELIA_STATUS_DOWNLOADER + "/.temp/thumbnail/". The leading dots make these
     * names hidden by Unix file-listing convention.
     */
    public static String THUMBNAIL_LOCATION = "/" + SELNELIA_STATUS_DOWNLOADER + "/.temp/thumbnail/";

    /**
     * Appends ".savedStatus/" or ".unsavedStatus/" to THUMBNAIL_LOCATION, giving separate
     * thumbnail caches for the two lists.
     */
    public static String WHATSAPP_SAVED_THUMBNAILS_LOCATION = THUMBNAIL_LOCATION +".savedStatus/";
    public static String WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION = THUMBNAIL_LOCATION+".unsavedStatus/";

    /**
     * Extensions include the leading dot, so they can be compared directly against file-name
     * endings.
     */
    public static String JPG_FILE_TYPE = ".jpg";
    public static String MP4_FILE_TYPE = ".mp4";
    public static String GIF_FILE_TYPE = ".mp4";

    /**
     * Null until assigned; it holds a single file shared across screens.
     */
    public static DocumentFile fileToDisplay;

    /**
     * A key plus two marker values that record which list a displayed file came from.
     */
    public static String KEY_FOR_FILE_TO_PLAY_RUN = "FILE_TO_PLAY_RUN";
    public static String COMING_FROM_SAVED_FRAGMENT = "COMING_FROM_SAVED_FRAGMENT";
    public static String COMING_FROM_UN_SAVED_FRAGMENT = "COMING_FROM_UN_SAVED_FRAGMENT";

    /**
     * Together with isChangedDataUpdated, the initial values mean no change to saved data is
     * pending.
     */
    public static Boolean savedDataChanged = false;
    public static Boolean isChangedDataUpdated = true;


    /**
     * Age limits in hours: 240 hours is ten days and 24 hours is one day.
     */
    public static  int HOURS240_OLD_FILES =  240;
    public static  int HOURS24_OLD_FILES =  24;

    public static Boolean IS_UNSAVE_STATUS_DIALOG_SHOWN = false;
    public static Boolean IS_SHOWING_BANNER_BELOW = false;

    /**
     * Integer identifiers for screens.
     */
    public static int SAVED_STATUS_SCREEN =1;
    public static int UN_SAVED_STATUS_SCREEN = 2;
    public static int SWIPE_IMAGE_ACTIVITY = 3;
    public static int SWIPE_VIDEO_ACTIVITY = 3;

    public static String WHATS_APP_PACKAGE_NAME="com.whatsapp";

    public static Boolean isFirstSwipeOpening = true;
    public static String TEMP_SHARING_IMAGE = "tempSharing.jpg";
    public static String TEMP_SHARING_VIDEO = "tempSharing.mp4";

    public static String MARKET_URL = "market://details?id=";
    public static String WHAT_STATUS_PRO = "com.selnelia.whatsappstatuspros";

    /**
     * Null until assigned; the four lists split files by saved or unsaved and by image or video
     * for swipe viewing.
     */
    public static ArrayList<DocumentFile> savedfileArrayListImageSwipe;
    public static ArrayList<DocumentFile> unSavedfileArrayListImageSwipe;
    public static ArrayList<DocumentFile> savedfileArrayListVideoSwipe;
    public static ArrayList<DocumentFile> unSavedfileArrayListVideoSwipe;

    public static String SAVED_STATUS_FRAGMENT = "SAVED_STATUS_FRAGMENT";
    public static String UN_SAVED_STATUS_FRAGMENT = "UN_SAVED_STATUS_FRAGMENT";
    public static String UN_SAVED_VIDEO_STATUS_FRAGMENT = "UN_SAVED_VIDEO_STATUS_FRAGMENT";

    /**
     * Key strings whose text matches their own field names.
     */
    public static String APP_SESSION_COUNT = "APP_SESSION_COUNT";
    public static boolean IS_CURRENT_wORKING_PROGRESS_OF_APP = false;
    /**
     * Null until a dialog is assigned; it is shared by whichever code sets it.
     */
    public static ProgressDialog progressDialog;

    public static String WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST="WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST";
    /**
     * Three marker values for the kind of refresh requested for the unsaved list.
     */
    public static String SIMPLE_REFRESH_UNSAVED = "SIMPLE_REFRESH_UNSAVED";
    public static String FULL_REFRESH_FOR_NEW_WHATSAPP_UNSAVED = "FULL_REFRESH_FOR_NEW_WHATSAPP_UNSAVED";
    public static String NOT_REFRESH_CALLED = "NOT_REFRESH_CALLED";

    public static String LAST_AD_SHOW_TIME = "LAST_AD_SHOW_TIME";
    /**
     * An interval in minutes, paired with the LAST_AD_SHOW_TIME key above.
     */
    public static long INTERSATIAL_AD_SHOW_ATER_MINUTES = 60;

    public static boolean istestAd = false;


    public static String LATER_SHOW_APP_UPDATE_DIALOGUE = "LATER_SHOW_APP_UPDATE_DIALOGUE";


    /**
     * The main source's marker is the full older path, while the other markers are short
     * fragments. "parallel", "WhatsApp Business" and "GBWhatsApp" each occur inside their own
     * source's paths.
     */
    public static String WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH = WHATSAPP_STATUS_OLD_PATH;

    /**
     * This prefix occurs in every entry of VALUE_OF_ALL_OTHER_STATUS_PATH_ARRAY_LIST, so on its
     * own it cannot tell those entries apart.
     */
    public static String DUAL_WHATAPP_STATUS_CHECKBOX_SELECTED= "storage/emulated/";

    public static String PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH= "parallel";

    public static String BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH= "WhatsApp Business";

    /**
     * This marker occurs in none of the paths, so it can only work as a selection value, not as a
     * substring match.
     */
    public static String OTHERS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH= "allOtherWhatsApps";

    public static String GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH= "GBWhatsApp";

    /**
     * The current selection and the last selection per media tab all start at the main source's
     * older path.
     */
    public static String checkBoxStatusTypeSelected = WHATSAPP_STATUS_OLD_PATH;

    public static String lastCheckBoxOfImageStatus = WHATSAPP_STATUS_OLD_PATH;

    public static String lastCheckBoxOfVideoStatus = WHATSAPP_STATUS_OLD_PATH;

    public static Boolean isMultiSelectDeleteModeEnabled = false;

    public static Boolean refreshFragmentAfterReInitializedAllConstIsPending = false;

    /**
     * Slots for live fragment, adapter, list and menu objects, each null until assigned.
     */
    public static UnsavedStatusFragment unsavedStatusFragment = null;
    public static VideoFragment videoFragment = null;

    public static SlidingTabPagerAdapter slidingTabPagerAdapter= null;
    public static SlidingTabFragment slidingTabFragment= null;

    public  static String IS_STATUS_PATH_UPDATED_TO_NEW = "IS_STATUS_PATH_UPDATED_TO_NEW";

    public static String MAIN_WHATSAPP_STATUS_PATH_SP = "MAIN_WHATSAPP_STATUS_PATH_SP";
    public static String NEW_COPIED_MAIN_WHATSAPP_STATUS_PATH_SP = "NEW_COPIED_MAIN_WHATSAPP_STATUS_PATH_SP";


    /**
     * Fixed folder inside this app's own external files area for user 0. The per-source variants
     * below add a space and the source marker before the final slash.
     */
    public static String NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT =  "/storage/emulated/0/Android/data/com.selnelia.whatsappstatus/files/Pictures/.copied Folder/";


    public static String NOT_CAN_RESET_SHAREDPREFERENCES_VALUES_SP = "CAN_RESET_SHAREDPREFERENCES_VALUES_SP";


    public static Boolean copyStatusToNewFolderCalledInCurrentSession = false;


    public static RecyclerView recyclerViewUnsavedImage=null;

    public static RecyclerView recyclerViewUnsavedVideo=null;

    public static Menu menuImageFragment = null;

    public static Menu menuVideoFragment = null;

    //for multi whatsapp
    public static String NEW_PARALLEL_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT =  "/storage/emulated/0/Android/data/com.selnelia.whatsappstatus/files/Pictures/.copied Folder " + PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH +"/";

    //for multi whatsapp
    public static String NEW_BUSINESS_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT =  "/storage/emulated/0/Android/data/com.selnelia.whatsappstatus/files/Pictures/.copied Folder " + BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH +"/";

    //for multi whatsapp
    public static String NEW_GBWHATSAPP_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT =  "/storage/emulated/0/Android/data/com.selnelia.whatsappstatus/files/Pictures/.copied Folder " + GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH +"/";


    /**
     * Twelve comma-separated folders: the newer and older layouts for users 999, 10 and 0, then
     * for the parallel, GB and Business variants. Entries contain spaces ("WhatsApp Business") but
     * no commas, so only a comma split keeps them intact.
     */
    public static String VALUE_OF_ALL_OTHER_STATUS_PATH_ARRAY_LIST =  "/storage/emulated/999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses,/storage/emulated/999/WhatsApp/Media/.Statuses,/storage/emulated/10/Android/media/com.whatsapp/WhatsApp/Media/.Statuses,/storage/emulated/10/WhatsApp/Media/.Statuses,/storage/emulated/0/Android/media/com.whatsapp/WhatsApp/Media/.Statuses,/storage/emulated/0/WhatsApp/Media/.Statuses,/storage/emulated/0/parallel_intl/0/Android/media/com.whatsapp/WhatsApp/Media/.Statuses,/storage/emulated/0/parallel_intl/0/WhatsApp/Media/.Statuses,/storage/emulated/0/Android/media/com.gbwhatsapp/GBWhatsApp/Media/.Statuses,/storage/emulated/0/GBWhatsApp/Media/.Statuses,/storage/emulated/0/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses,/storage/emulated/0/WhatsApp Business/Media/.Statuses";
    /**
     * Four comma-separated entries: the main source's tree URI first, then the three copied-folder
     * paths for the parallel, Business and GB variants.
     */
    public static String VALUE_OF_ALL_OTHER_STATUS_PATH_ARRAY_LIST_FOR_ANDROID_30 = WHATSAPP_STATUS_URI_Android_R_11 +"," + NEW_PARALLEL_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT + "," + NEW_BUSINESS_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT + "," + NEW_GBWHATSAPP_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;


    /**
     * Each request code is distinct. Image codes follow 90x0 and video codes follow 80x0, where
     * the tens digit is 0 for main, 1 for parallel, 2 for Business and 3 for GB; 9999 is the
     * default.
     */
    public static int requestCodeDefaultWA = 9999, requestCodeMainWAImageFragment = 9090, requestCodeParallelWAImageFragment = 9191, requestCodeBusinessWAImageFragment = 9292, requestCodeGBWAImageFragment = 9393, requestCodeMainWAVideoFragment = 8080, requestCodeParallelWAVideoFragment = 8181, requestCodeBusinessWAVideoFragment = 8282, requestCodeGBWAVideoFragment = 8383;


    /**
     * A key string that matches its field name, like the other _SP keys.
     */
    public static String ANDROID_VERSION_CODE_SP = "ANDROID_VERSION_CODE_SP";


    public static String PRIVACY_POLICY = "https://policy.example/privacy-policy-status-downloader-video.html";

}
