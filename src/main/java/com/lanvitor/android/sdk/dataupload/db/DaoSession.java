/*
 * Owns the session's CsvTableDao. It copies the master's registered config, gives the copy an
 * identity scope of the requested type, and registers the DAO so session-level calls for CsvTable
 * reach it.
 */
package com.lanvitor.android.sdk.dataupload.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final CsvTableDao csvTableDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so each session's identity scope stays apart from other sessions
        // built by the same master.
        DaoConfig csvTableDaoConfig = daoConfigMap.get(CsvTableDao.class).clone();
        csvTableDaoConfig.initIdentityScope(type);
        csvTableDao = new CsvTableDao(csvTableDaoConfig, this);
        registerDao(CsvTable.class, csvTableDao);
    }

    public CsvTableDao getCsvTableDao() {
        return csvTableDao;
    }
}
