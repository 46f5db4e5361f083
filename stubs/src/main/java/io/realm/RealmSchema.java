/*
 * Stand-in for Realm Java 3.x: the schema (plain surface: contains, create, get), kept by name.
 */
package io.realm;

import io.realm.internal.ColumnInfo;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<String, RealmObjectSchema>();

    /** contains */
    public boolean c(String className) {
        return classes.containsKey(className);
    }

    /** create */
    public RealmObjectSchema b(String className) {
        RealmObjectSchema schema = new RealmObjectSchema();
        classes.put(className, schema);
        return schema;
    }

    /** get */
    public RealmObjectSchema a(String className) {
        return classes.get(className);
    }

    /** getColumnInfo: the in-memory Realm has no tables, hence no column info */
    ColumnInfo d(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("the in-memory Realm has no tables");
    }
}
