/*
 * greenDAO mapping between CsvTable and the CSV_TABLE SQLite table. Properties fixes each field's
 * column index, createTable builds the matching schema, bindValues writes an entity into a
 * statement, and readEntity reads cursor columns back at the same offsets. The Properties
 * ordinals, the column order in createTable, the 1-based bind positions and the cursor offsets
 * must all agree; changing one without the others moves data into the wrong column.
 */
package com.lanvitor.android.sdk.dataupload.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 CSV_TABLE 的 DAO
 */
public class CsvTableDao extends AbstractDao<CsvTable, Long> {

    public static final String TABLENAME = "CSV_TABLE";

    public static class Properties {
        /**
         * Ordinal 0 is the key property (the true flag), stored in the _id column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Code = new Property(1, String.class, "code", false, "CODE");
        public static final Property AddTime = new Property(2, long.class, "addTime", false, "ADD_TIME");
        public static final Property CsvFields = new Property(3, String.class, "csvFields", false, "CSV_FIELDS");
        public static final Property CsvValues = new Property(4, String.class, "csvValues", false, "CSV_VALUES");
    }

    public CsvTableDao(DaoConfig config) {
        super(config);
    }

    public CsvTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite never reuses a deleted row's id, so ids rise in insert order.
        // ADD_TIME is NOT NULL because the field is a primitive long.
        db.execSQL("CREATE TABLE " + constraint + "\"CSV_TABLE\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"CODE\" TEXT,"
                + "\"ADD_TIME\" INTEGER NOT NULL ,"
                + "\"CSV_FIELDS\" TEXT,"
                + "\"CSV_VALUES\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CSV_TABLE\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CsvTable entity) {
        // Clearing first matters because statements are reused: a null field is left unbound,
        // which SQLite treats as NULL, and does not keep the previous entity's value. Bind
        // position 1 is _id, one more than its 0-based ordinal.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound so SQLite assigns the next autoincrement key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        if (entity.getCode() != null) {
            stmt.bindString(2, entity.getCode());
        }
        stmt.bindLong(3, entity.getAddTime());
        if (entity.getCsvFields() != null) {
            stmt.bindString(4, entity.getCsvFields());
        }
        if (entity.getCsvValues() != null) {
            stmt.bindString(5, entity.getCsvValues());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CsvTable entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        if (entity.getCode() != null) {
            stmt.bindString(2, entity.getCode());
        }
        stmt.bindLong(3, entity.getAddTime());
        if (entity.getCsvFields() != null) {
            stmt.bindString(4, entity.getCsvFields());
        }
        if (entity.getCsvValues() != null) {
            stmt.bindString(5, entity.getCsvValues());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected CsvTable readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, and the columns are read
        // at offset+0 to offset+4 in Properties order. ADD_TIME is read without a null check
        // because its column is NOT NULL.
        return new CsvTable(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected void readEntity(Cursor cursor, CsvTable entity, int offset) {
        // Reuses the constructor-based read and copies the result into the caller's instance, so
        // both read paths stay identical.
        entity.copyFrom(readEntity(cursor, offset));
    }

    @Override
    protected Long updateKeyAfterInsert(CsvTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CsvTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(CsvTable entity) {
        // An entity that has not been inserted yet has no key.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
