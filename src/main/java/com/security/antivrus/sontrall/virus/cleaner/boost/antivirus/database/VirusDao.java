/*
 * Caches scan responses keyed by MD5 in the SQLite table table_appinfo. save stores the raw
 * response text, and queryByMd5 reads it back and parses it into a VirusResponse. open must run
 * before queryByMd5, which uses the database field directly; save opens the database itself if it
 * is still null. Failures are caught, so they show up as null results or rows that were not saved.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.VirusResponse;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.parser.ResponseParser;

public class VirusDao {

    private SQLiteDatabase database = null;

    private VirusDatabaseHelper helper;

    private String[] columns = {"_id", "md5", "response_text"};

    public VirusDao(Context context) {
        if (helper == null) {
            helper = new VirusDatabaseHelper(context);
        } else {
            helper.close();
            helper = new VirusDatabaseHelper(context);
        }
    }

    /**
     * Calls after the database is held do nothing; if opening throws, the field stays null and the
     * error is only printed.
     */
    public synchronized void open(Context context) {
        if (database == null) {
            try {
                database = helper.getWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
                if (database != null) {
                    database.close();
                    helper.close();
                    database = null;
                }
            }
        }
    }

    /**
     * Runs in save's finally block so a transaction that was begun is ended whether or not the
     * insert worked; any exception from endTransaction is dropped.
     */
    private synchronized void endTransactionSafely(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    public VirusResponse queryByMd5(String md5) {
        Cursor cursor = null;
        try {
            String[] condition = {md5};
            cursor = database.query("table_appinfo", columns, "md5 = ?", condition, null, null, null);

            // On an empty result, moveToFirst leaves the cursor past the end, so isAfterLast is
            // true and an unknown MD5 returns null.
            cursor.moveToFirst();

            if (cursor.isAfterLast()) {
                return null;
            }

            return cursorToResponse(cursor);
        } catch (Exception ignore) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static VirusResponse cursorToResponse(Cursor cursor) {
        // Only response_text is read here, although _id and md5 are fetched too.
        return ResponseParser.parseVirusResponse(cursor.getString(cursor.getColumnIndex("response_text")));
    }

    public void save(String md5, String responseText) {
        try {
            if (database == null) {
                database = helper.getWritableDatabase();
            }

            database.beginTransaction();

            // REPLACE relies on the UNIQUE md5 column: saving a hash that already exists deletes
            // the old row and inserts a new one with a fresh _id.
            SQLiteStatement stmt = database.compileStatement("REPLACE INTO table_appinfo (md5, response_text)"
                    + "VALUES (?, ?);");
            stmt.bindString(1, md5);
            stmt.bindString(2, responseText);
            stmt.execute();
            stmt.clearBindings();
            stmt.close();

            // Without this mark, endTransaction rolls the replace back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(database);
        }
    }
}
