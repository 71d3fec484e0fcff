/*
 * Tells whether a document was last modified within a given number of hours before now.
 */
package com.selnelia.whatsappstatus.UtilsDirectory;

import androidx.documentfile.provider.DocumentFile;

import java.util.Date;

public class TimeUtils {

    public static Boolean isDesiredFileWithTime(DocumentFile eachDocumentFile,int maxHours) {
        Boolean isDesired = false;
        Date currentDate = new Date();
        Date lastModifiedDate = new Date(eachDocumentFile.lastModified());
        // Whole hours are truncated, so a file modified 24 h 59 min ago counts as 24 hours and
        // passes with maxHours 24.
        if (((currentDate.getTime() - lastModifiedDate.getTime()) / 1000 / 3600) <= maxHours) {
            isDesired = true;
        }
        return isDesired;
    }

}
