/*
 * Sets up the upload database. OpenHelper creates CSV_TABLE when the file is first made, the
 * DaoMaster constructor registers CsvTableDao for an open database, and each newSession builds a
 * DaoSession from the registered configs. SCHEMA_VERSION is passed to SQLite as the database
 * version.
 */
package com.lanvitor.android.sdk.dataupload.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 数据上传库（SQLite）的结构与会话
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CsvTableDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        CsvTableDao.createTable(db, ifNotExists);
    }

    @Override
    public DaoSession newSession() {
        // Uses the session identity scope, so within one session, loading the same key returns the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because the table cannot exist yet in a brand-new file.
            createAllTables(db, false);
        }
    }
}
