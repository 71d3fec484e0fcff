// Stand-in for the system's external-storage document provider (authority
// com.android.externalstorage.documents), which the host (Robolectric) lacks. Document ids are
// "primary:<relative path>" under the real folder /storage/emulated/0; it serves what
// DocumentFile.fromTreeUri(..) listing, names, times, sizes and ContentResolver.openInputStream
// need. The host registers it (README: the start and the tests).
package com.android.externalstorage;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Create, delete and rename are not overridden, so DocumentsProvider's defaults throw
 * UnsupportedOperationException, whereas the system provider creates, deletes and renames files.
 */
public class ExternalStorageProvider extends DocumentsProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String ROOT_ID = "primary";
    private static final File ROOT = new File("/storage/emulated/0");
    private static final String[] ROOT_COLUMNS = {Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS};
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE, Document.COLUMN_FLAGS};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : ROOT_COLUMNS);
        // The root advertises only FLAG_SUPPORTS_IS_CHILD, unlike the system provider, which also
        // flags create, recents and search support.
        cursor.newRow().add(Root.COLUMN_ROOT_ID, ROOT_ID).add(Root.COLUMN_DOCUMENT_ID, ROOT_ID + ":")
                .add(Root.COLUMN_TITLE, "Internal storage").add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_IS_CHILD);
        return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        addRow(cursor, documentId, toFile(documentId));
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        File[] children = toFile(parentDocumentId).listFiles();
        if (children != null) {
            for (File child : children) {
                addRow(cursor, toDocumentId(child), child);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        return ParcelFileDescriptor.open(toFile(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        String parent = parentDocumentId.endsWith(":") ? parentDocumentId : parentDocumentId + "/";
        return documentId.startsWith(parent);
    }

    private static File toFile(String documentId) throws FileNotFoundException {
        if (!documentId.startsWith(ROOT_ID + ":")) {
            throw new FileNotFoundException("No root for " + documentId);
        }
        File file = new File(ROOT, documentId.substring(ROOT_ID.length() + 1));
        if (!file.exists()) {
            throw new FileNotFoundException("Missing file for " + documentId);
        }
        return file;
    }

    private static String toDocumentId(File file) {
        return ROOT_ID + ":" + file.getAbsolutePath().substring(ROOT.getAbsolutePath().length() + 1);
    }

    private static void addRow(MatrixCursor cursor, String documentId, File file) {
        String mimeType = Document.MIME_TYPE_DIR;
        if (file.isFile()) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
        }
        // Every document reports flags 0, so none offers write, delete or rename, unlike the
        // system provider, which flags writable files for these.
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId).add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, mimeType).add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_SIZE, file.length()).add(Document.COLUMN_FLAGS, 0);
    }
}
