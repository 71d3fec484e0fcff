/*
 * Pairs a thumbnail file with a boxed used flag; the package-private constructor limits creation
 * to this package, and getUsed returns null if null was passed in.
 */
package com.selnelia.whatsappstatus.Model;

import java.io.File;

public class ThumbnailObject {
    private File thumbnail;
    private Boolean isUsed;

    ThumbnailObject(File thumbnail, Boolean isUsed) {
        this.thumbnail = thumbnail;
        this.isUsed = isUsed;
    }

    public File getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(File thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Boolean getUsed() {
        return isUsed;
    }

    public void setUsed(Boolean used) {
        isUsed = used;
    }
}
