/*
 * Stand-in for Realm Java 3.x: the column indexes of a model class (plain surface, names as the
 * generated io.realm files call them).
 */
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.HashMap;
import java.util.Map;

public abstract class ColumnInfo {
    private final Map<String, Long> indices;
    private final boolean mutable;

    protected ColumnInfo(int mapSize) {
        indices = new HashMap<String, Long>(mapSize);
        mutable = true;
    }

    protected ColumnInfo(ColumnInfo src, boolean mutable) {
        indices = new HashMap<String, Long>(src.indices);
        this.mutable = mutable;
    }

    /** addColumnDetails: the column's index in the table */
    protected final long a(Table table, String columnName, RealmFieldType columnType) {
        long index = table.a(columnName);
        indices.put(columnName, index);
        return index;
    }

    /** copy(mutable) */
    protected abstract ColumnInfo a(boolean mutable);

    /** copy(src, dst) */
    protected abstract void a(ColumnInfo src, ColumnInfo dst);
}
