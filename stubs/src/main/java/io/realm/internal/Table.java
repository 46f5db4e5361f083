/*
 * Stand-in for Realm Java 3.x: the native table (plain surface, names as the generated io.realm
 * files call them). The in-memory Realm stores objects, not tables, so no Table is ever made;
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

    /** getColumnCount */
    public long b() { throw none(); }

    /** getColumnName */
    public String b(long column) { throw none(); }

    /** getColumnType */
    public RealmFieldType c(long column) { throw none(); }

    /** getColumnIndex */
    public long a(String name) { throw none(); }

    /** isColumnNullable */
    public boolean a(long column) { throw none(); }

    /** hasSearchIndex */
    public boolean j(long column) { throw none(); }

    /** hasPrimaryKey */
    public boolean d() { throw none(); }

    /** getPrimaryKey */
    public long c() { throw none(); }

    /** findFirstNull */
    public long k(long column) { throw none(); }

    /** findFirstLong */
    public long b(long column, long value) { throw none(); }

    /** findFirstString */
    public long a(long column, String value) { throw none(); }

    /** getUncheckedRow */
    public Row f(long row) { throw none(); }

    /** getName */
    public String h() { throw none(); }

    /** setNull */
    public void a(long column, long row, boolean isDefault) { throw none(); }

    /** setString */
    public void a(long column, long row, String value, boolean isDefault) { throw none(); }

    /** setLong */
    public void a(long column, long row, long value, boolean isDefault) { throw none(); }

    /** setBoolean */
    public void a(long column, long row, boolean value, boolean isDefault) { throw none(); }
}
