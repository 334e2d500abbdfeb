package com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * Watches the images provider. When an image newer than any seen before appears, its path goes to
 * the handler as Message what=1234, obj=path. Deletions and edits of older images send nothing.
 */
public class MediaStoreObserver extends ContentObserver {
    private Context context;
    private Handler handler;
    private long lastId;

    public MediaStoreObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
        lastId = queryNewest(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        String[] path = new String[1];
        long id = queryNewest(path);
        if (id > lastId && path[0] != null) {
            lastId = id;
            handler.obtainMessage(1234, path[0]).sendToTarget();
        }
    }

    /** Returns the newest image's id (-1 if none) and puts its path in path[0]. */
    private long queryNewest(String[] path) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media._ID + " DESC");
            if (c != null && c.moveToFirst()) {
                if (path != null) {
                    path[0] = c.getString(1);
                }
                return c.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }
}
