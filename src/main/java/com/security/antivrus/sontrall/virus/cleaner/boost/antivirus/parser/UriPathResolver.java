/*
 * Turns a Uri from a picker into a file-system path so the file can be opened directly. It handles
 * three kinds: plain file Uris, documents on the primary external storage, and content Uris that
 * expose MediaStore's data column. Callers must handle null for any other Uri.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.parser;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathResolver {

    /**
     * The file path behind a picked Uri: a file Uri, a document of the primary external storage, or
     * a content Uri whose provider tells the file (MediaStore's data column). Null otherwise.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // e.g. "primary:Download/app.apk"
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())
                    && "primary".equalsIgnoreCase(split[0]) && split.length == 2) {
                // For example, "primary:Download/app.apk" becomes the external storage directory
                // followed by "/Download/app.apk".
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            // Documents from other providers or other volumes give null without any content query.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // The cursor is closed by try-with-resources. A provider without the data column makes
            // getColumnIndexOrThrow throw; that is caught and ends in null.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
