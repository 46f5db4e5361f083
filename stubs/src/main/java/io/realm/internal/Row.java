/*
 * Stand-in for Realm Java 3.x: a row of a table (plain surface; the in-memory Realm has no rows).
 */
package io.realm.internal;

public interface Row {
    long getIndex();

    Table getTable();

    long getLong(long column);

    boolean getBoolean(long column);

    String getString(long column);

    void setLong(long column, long value);

    void setBoolean(long column, boolean value);

    void setString(long column, String value);

    void setNull(long column);
}
