package com.selnelia.whatsappstatus;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.DocumentsProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's part: Robolectric hands DocumentFile's queries to DocumentsProvider's older query
 * forms, which refuse them; they go to the Bundle form, as on a device.
 */
@Implements(DocumentsProvider.class)
public class ShadowDocumentsProvider {

    @RealObject
    DocumentsProvider provider;

    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return provider.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
    }

    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                           CancellationSignal cancellationSignal) {
        return provider.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder),
                cancellationSignal);
    }
}
