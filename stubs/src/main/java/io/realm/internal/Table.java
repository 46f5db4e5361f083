/*
 * Stand-in for Realm Java 3.x: the native table (plain surface, Realm's names). The in-memory Realm stores objects, not tables, so no Table is ever made;
 * each member only says so.
 */
package io.realm.internal;

import io.realm.RealmFieldType;

public final class Table {
    private Table() {
    }

    private static UnsupportedOperationException none() {
        return new UnsupportedOperationException("the in-memory Realm has no tables");
    }

    public long getColumnCount() { throw none(); }

    public String getColumnName(long column) { throw none(); }

    public RealmFieldType getColumnType(long column) { throw none(); }

    public long getColumnIndex(String name) { throw none(); }

    public boolean isColumnNullable(long column) { throw none(); }

    public boolean hasSearchIndex(long column) { throw none(); }

    public boolean hasPrimaryKey() { throw none(); }

    public long getPrimaryKey() { throw none(); }

    public long findFirstNull(long column) { throw none(); }

    public long findFirstLong(long column, long value) { throw none(); }

    public long findFirstString(long column, String value) { throw none(); }

    public Row getUncheckedRow(long row) { throw none(); }

    public String getName() { throw none(); }

    public void setNull(long column, long row, boolean isDefault) { throw none(); }

    public void setString(long column, long row, String value, boolean isDefault) { throw none(); }

    public void setLong(long column, long row, long value, boolean isDefault) { throw none(); }

    public void setBoolean(long column, long row, boolean value, boolean isDefault) { throw none(); }
}
