/*
 * Static helpers used across the app for analytics events, toasts and dialogs, and launching other
 * apps, store pages or web pages by intent. They also keep a persisted session counter and choose,
 * once, which status folder to use. Most actions first log an event through fireBaseCustomAction,
 * which swallows its own exceptions. checkWhatsappPathOldOrNew reads and writes SharedPreferences
 * named after the package and mutates static fields in Const that other code reads as the current
 * paths. resetSharedPreferencesValues removes the keys it set, so its first-run branch runs again
 * afterwards.
 */
package com.selnelia.whatsappstatus.UtilsDirectory;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class Utils {

    /**
     * Behaves the same as log: both write at info level under the tag "taggg".
     */
    public static void logTest(String text){
        Log.i("taggg",text);
    }

    public static void toast(String text,Context context) {
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }

    public static void log(String text){
        Log.i("taggg",text);
    }

    /**
     * The dialog is kept in the static Const.progressDialog so other code can dismiss it later. It
     * is indeterminate and not cancelable, and it holds the screen on while shown.
     */
    public static void progressDialog(String text,Context context) {
        Const.progressDialog = ProgressDialog.show(context, "", text, true, false);
        Const.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    public static void snackyBar(String text,Context context) {
    }

    public static void openWhatsappRedirectDialogWhenNoStatus(String title, String Message,Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(Message)
                .setNegativeButton(context.getResources().getString(R.string.cancel), null)
                .setPositiveButton(context.getResources().getString(R.string.open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button defers to openWhatsAppIntent, which also handles the
                        // case where the app is not installed.
                        openWhatsAppIntent(context);
                    }
                })
                .show();
    }

    public static void infoDialogSavedFragment(String title, String Message,Context context) {
        fireBaseCustomAction("info_dialog_saved_fragment",context);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(Message)
                .setPositiveButton(context.getResources().getString(R.string.ok), null)
                .show();
    }

    public static void toastLogTest(Context context,String text) {
    }


    public static void openWhatsAppIntent(Context context) {
        fireBaseCustomAction("open_whatsappp",context);
        Intent whatsappIntent = context.getPackageManager().getLaunchIntentForPackage(Const.WHATS_APP_PACKAGE_NAME);

        if (whatsappIntent != null) {
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is not an
            // Activity.
            whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(context, whatsappIntent, null);
        } else {

            whatsappIntent = new Intent(Intent.ACTION_VIEW);
            whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            whatsappIntent.setData(Uri.parse("market://details?id="+Const.WHATS_APP_PACKAGE_NAME ));
            ContextCompat.startActivity(context, whatsappIntent, null);
        }

    }

    public static void rateUs(Context context,int FROM_WHICH_FRAGMENT) {
        // Only the two known screen constants log an event; any other value opens the store page
        // without logging.
        if ( FROM_WHICH_FRAGMENT == Const.SAVED_STATUS_SCREEN  ) {
            fireBaseCustomAction("rateUs_SAVED_STATUS_SCREEN", context);
        } else if ( FROM_WHICH_FRAGMENT == Const.UN_SAVED_STATUS_SCREEN ) {
            fireBaseCustomAction("rateUs_UN_Saved_Status", context);
        }
        // This opens this app's own store page by package name, and a failure to start it is
        // printed rather than thrown.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            ContextCompat.startActivity(context, rateIntent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fireBaseCustomAction(String event,Context context) {
       try {
           FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
           Bundle bundle = new Bundle();
           // The event name is also attached as the full_text parameter. Any exception from
           // analytics is printed and swallowed, so callers continue either way.
           bundle.putString("full_text", event);
           mFirebaseAnalytics.logEvent(event, bundle);
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    public static void redirectToPro(Context context,int FROM_WHICH_FRAGMENT,String URL) {
        // Unlike rateUs, an unrecognized screen value still logs, using the generic "proAdFree"
        // event.
        if ( FROM_WHICH_FRAGMENT == Const.SAVED_STATUS_SCREEN  ) {
            fireBaseCustomAction("proAdFree_SAVED_STATUS_SCREEN", context);
        } else if ( FROM_WHICH_FRAGMENT == Const.UN_SAVED_STATUS_SCREEN ) {
            fireBaseCustomAction("proAdFree_UN_Saved_Status", context);
        } else  {
            fireBaseCustomAction("proAdFree", context);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
        // resolveActivity returns null when no installed app handles the URL, and in that case the
        // user sees a toast instead of a crash.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ContextCompat.startActivity(context, intent, null);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.not_found_any_supporting_app),Toast.LENGTH_SHORT).show();
        }
    }

    public static void redirectToPlayStore(Context context,String URL) {
        fireBaseCustomAction("PlayStore_redirect", context);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ContextCompat.startActivity(context, intent, null);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.not_found_any_supporting_app),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the stored count (0 if absent), adds one, saves it asynchronously with apply() and
     * returns the new value. The first call returns 1 and the third returns 3, and both branches
     * perform the same increment.
     */
    public static long sessionCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        long APP_SESSION_COUNT = sp.getLong(Const.APP_SESSION_COUNT, 0 );

        if ( APP_SESSION_COUNT == 0 ) {
            APP_SESSION_COUNT = APP_SESSION_COUNT + 1;
            sp.edit().putLong(Const.APP_SESSION_COUNT,APP_SESSION_COUNT).apply();
        } else {
            APP_SESSION_COUNT = APP_SESSION_COUNT + 1;
            sp.edit().putLong(Const.APP_SESSION_COUNT,APP_SESSION_COUNT).apply();
        }
        return APP_SESSION_COUNT;
    }

    /**
     * Returns true only when the reported installer is one of the two listed packages. A null
     * installer, as for an app without a recorded installer, gives false.
     */
    public static boolean isAppDownloadedFromPlayStore(Context context) {
        ArrayList<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        return installer != null && validInstallers.contains(installer);
    }

    /**
     * The first-run branch runs while IS_STATUS_PATH_UPDATED_TO_NEW is false. It picks a source
     * path, copies statuses from it, saves the path, points the Const fields at the copied folder
     * and sets the flag so the branch is skipped later. After that, every call picks the runtime
     * fields by checking which app's status folder exists.
     */
    public static void checkWhatsappPathOldOrNew(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);

        String MAIN_WHATS_STATUS_PATH = Const.WHATSAPP_STATUS_OLD_PATH;
        // getBoolean returns a primitive, autoboxed here; a missing key reads as false and so
        // triggers the first-run branch.
        Boolean isPathUpdatedToNew = sharedPreferences.getBoolean(Const.IS_STATUS_PATH_UPDATED_TO_NEW,false);

        // This block only logs the flag's value and does not affect the path chosen.
        if (!isPathUpdatedToNew) {
            logTest("isPathUpdatedToNew If False: "+isPathUpdatedToNew);
        } else {
            if (isPathUpdatedToNew.equals("")) {
                logTest("isPathUpdatedToNew empty: "+isPathUpdatedToNew);
            } else {
                logTest("isPathUpdatedToNew Else other: "+isPathUpdatedToNew);
            }
        }

        if (!isPathUpdatedToNew) {
            try {
                // check file exists in Whatsapp Old Paths ( <R) or new paths ( >R)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    File root = new File(Const.WHATSAPP_STATUS_OLD_PATH);
                    if (root.exists()) {
                        MAIN_WHATS_STATUS_PATH = Const.WHATSAPP_STATUS_OLD_PATH;
                        logTest("<R IF: "+MAIN_WHATS_STATUS_PATH);
                    } else {
                        MAIN_WHATS_STATUS_PATH = Const.WHATSAPP_STATUS_NEW_PATH;
                        logTest("<R Else: "+MAIN_WHATS_STATUS_PATH);
                    }
                } else {
                    MAIN_WHATS_STATUS_PATH = Const.WHATSAPP_STATUS_URI_Android_R_11;
                    logTest(">R : "+MAIN_WHATS_STATUS_PATH);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here leaves the flag unset, so the next call retries, and it also
                // skips the runtime path selection at the end.
                return;
            }
            // copy statuses from the chosen whatsapp path into our app's folder
            try {
                // A failed copy is only printed, and the flag is still set below, so the copy is
                // not retried on later calls.
                UtilsFile.copyStatusToNewFolder(context,MAIN_WHATS_STATUS_PATH);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // remember the chosen whatsapp status path
            sharedPreferences.edit().putString(Const.MAIN_WHATSAPP_STATUS_PATH_SP,MAIN_WHATS_STATUS_PATH).apply();
            logTest("Main Path SP Put: "+MAIN_WHATS_STATUS_PATH);

            // Update current paths
            Const.WHATSAPP_UNSAVED_STATUSES_LOCATION = Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
            // Overwriting this field also changes what the first branch below assigns: on the
            // first run the checkbox fields receive the copied path.
            Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH = Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
            Const.checkBoxStatusTypeSelected = Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
            Const.lastCheckBoxOfImageStatus = Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
            Const.lastCheckBoxOfVideoStatus = Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;

            // mark the path as updated so this runs only once
            sharedPreferences.edit().putBoolean(Const.IS_STATUS_PATH_UPDATED_TO_NEW,true).apply();
        }

        // pick runtime paths depending on which WhatsApp is installed
        if ( (new File("/storage/emulated/0/"+ Const.WHATSAPP_STATUS_2ND_HALF_PATH)).exists() ) {
            Const.WHATSAPP_UNSAVED_STATUSES_LOCATION = Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
            Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
            Const.lastCheckBoxOfImageStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH ;
            Const.lastCheckBoxOfVideoStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
        }
        else if ( (new File("/storage/emulated/0/"+Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_PATH)).exists()) {
            Const.WHATSAPP_UNSAVED_STATUSES_LOCATION = Const.NEW_BUSINESS_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
            Const.checkBoxStatusTypeSelected = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
            Const.lastCheckBoxOfImageStatus = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH ;
            Const.lastCheckBoxOfVideoStatus = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
        }
        else {
            // When neither folder exists the user is told and the regular-app paths are used as
            // defaults.
            toast("Install WhatsApp Firstly!", context);
            Const.WHATSAPP_UNSAVED_STATUSES_LOCATION = Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT;
            Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
            Const.lastCheckBoxOfImageStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH ;
            Const.lastCheckBoxOfVideoStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
        }
    }

    /**
     * This is an instance method, unlike the rest. Each removal is committed synchronously, and
     * clearing IS_STATUS_PATH_UPDATED_TO_NEW makes the next checkWhatsappPathOldOrNew call redo
     * the first-run copy.
     */
    public void resetSharedPreferencesValues(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            sharedPreferences.edit().remove(Const.WHATSAPP_UNSAVED_STATUS_PATHS_STRING_ARRAYLIST).commit();
            sharedPreferences.edit().remove(Const.MAIN_WHATSAPP_STATUS_PATH_SP).commit();
            sharedPreferences.edit().remove(Const.IS_STATUS_PATH_UPDATED_TO_NEW).commit();
            logTest("SP reset");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void intentWebPageOpen(Context context,String URL) {
            // Const.PRIVACY_POLICY is the fallback target, kept if parsing URL throws, in which
            // case the user also sees an "invalid URL" toast.
            Uri webpage = Uri.parse(Const.PRIVACY_POLICY);

            try {
                webpage = Uri.parse(URL);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "invalid URL", Toast.LENGTH_SHORT).show();
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            try {
                // A failure to start the viewer, such as no app handling the URI, is printed and
                // not rethrown.
                ContextCompat.startActivity(context,intent,null);
            }
            catch(Exception e) {
                e.printStackTrace();
            }

    }

    public boolean hasPersistablePermission(String pathstr,Context context) {
        /* checks whether a persisted read permission (i.e. from SAF) exists for a uri whose path contains pathstr;
         * for the plain WhatsApp path, parallel, GB and business WhatsApp paths are not counted */
        Boolean hasPermisson = false;
        // Only read grants are considered, and the method returns on the first matching one.
        // hasPermisson is never reassigned, so finishing the loop returns false.
        for (UriPermission p : context.getContentResolver().getPersistedUriPermissions()) {
            if (p.isReadPermission()) {
                String path = p.getUri().getPath();
                if ( pathstr.equals(Const.WHATSAPP_STATUS_2ND_HALF_PATH) ) {
                    if ( !path.contains(Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)
                            &&
                            !path.contains(Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)
                            &&
                            !path.contains(Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)
                            &&
                            path.contains(pathstr)
                    ) {
                        return true;
                    }
                } else if ( path.contains(pathstr) ) {
                    return true;
                }
            }

        }
        return hasPermisson;
    }

}
