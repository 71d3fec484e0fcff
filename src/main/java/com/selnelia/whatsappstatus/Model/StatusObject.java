/*
 * Pairs a status media file with its thumbnail file; the adapters check the thumbnail for null
 * before decoding it.
 */
package com.selnelia.whatsappstatus.Model;

import androidx.documentfile.provider.DocumentFile;

public class StatusObject {
    private DocumentFile imageFile;
    private DocumentFile bitmapFile;

    public StatusObject(DocumentFile imageFile, DocumentFile bitmapFile) {
        this.imageFile = imageFile;
        this.bitmapFile = bitmapFile;
    }

    public DocumentFile getImageFile() {
        return imageFile;
    }

    public void setImageFile(DocumentFile imageFile) {
        this.imageFile = imageFile;
    }

    public DocumentFile getBitmapFile() {
        return bitmapFile;
    }

    public void setBitmapFile(DocumentFile bitmapFile) {
        this.bitmapFile = bitmapFile;
    }

}
