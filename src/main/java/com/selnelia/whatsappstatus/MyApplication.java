/*
 * Application subclass whose onCreate passes the application context to
 * AudienceNetworkInitializeHelper.initialize at process start, and which offers a static lookup of
 * a media directory path.
 */
package com.selnelia.whatsappstatus;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class MyApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();


        AudienceNetworkInitializeHelper.initialize(getApplicationContext());
    }


    // Returns the first external media directory belonging to this app's package, or null if none.
    public static String create_folder_in_app_package_media_dir_new2(Context context) {
        File[] externalMediaDirs = context.getExternalMediaDirs();
        for (int i = 0; i < externalMediaDirs.length; i++) {
            // Matches when the directory's last path segment contains the package name anywhere.
            if (externalMediaDirs[i].getName().contains(context.getPackageName())) {
                return externalMediaDirs[i].getAbsolutePath();
            }
        }
        return null;
    }


}
