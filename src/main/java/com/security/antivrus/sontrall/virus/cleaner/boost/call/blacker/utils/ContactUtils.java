/*
 * Wraps the contacts provider: every text lookup goes through lookup, which queries PhoneLookup
 * for one column of the first matching contact, and loadContactPhoto reads the photo by contact
 * id. Each call does provider I/O; executeTask runs such work in AsyncTasks on the pool.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.call.blacker.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;

import java.io.InputStream;

/**
 * Looks up a phone number in the contacts provider and loads the contact's photo.
 */
public class ContactUtils {

    /**
     * Runs the task on the shared pool, so several rows load their photos at once.
     */
    public static void executeTask(AsyncTask<Void, Void, Bitmap> task, Void... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static String getContactName(Context context, String number) {
        return lookup(context, number, PhoneLookup.DISPLAY_NAME);
    }

    /**
     * The contact's id, or null when no contact has the number.
     */
    public static String getContactId(Context context, String number) {
        return lookup(context, number, PhoneLookup._ID);
    }

    public static boolean hasContactPhoto(Context context, String number) {
        String photoId = lookup(context, number, PhoneLookup.PHOTO_ID);
        // A PHOTO_ID of null or "0" means no photo; any other value counts as having one.
        return photoId != null && !"0".equals(photoId);
    }

    /**
     * The contact's photo, or null when it has none.
     */
    public static Bitmap loadContactPhoto(Context context, long id) {
        // Takes the numeric id that getContactId returns as a string.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
                context.getContentResolver(), contactUri);
        if (input == null) {
            return null;
        }
        return BitmapFactory.decodeStream(input);
    }

    private static String lookup(Context context, String number, String column) {
        // Uri.encode keeps characters such as '+', '#' or spaces in the number from breaking the
        // lookup path.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read when several contacts share the number, and no rows gives
            // null; the finally closes the cursor on both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
