/*
 * Lazily creates one shared manager that builds a VirusDao, opens its writable database and then
 * hands that DAO out to callers.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.database;

import android.content.Context;

public class DatabaseManager {

    public VirusDao getDao() {
        return dao;
    }

    private static DatabaseManager instance;

    private VirusDao dao;

    public static DatabaseManager getInstance(Context context) {
        // Once the instance exists, the context given on later calls is ignored.
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    private DatabaseManager(Context context) {
        if (dao == null) {
            dao = new VirusDao(context);
        }

        dao.open(context);
    }

}
