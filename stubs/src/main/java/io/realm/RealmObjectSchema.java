/*
 * Stand-in for Realm Java 3.x: the schema of one class (plain surface: add a field).
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final Map<String, RealmFieldType> fields = new LinkedHashMap<String, RealmFieldType>();

    public RealmObjectSchema add(String name, RealmFieldType type, boolean primary, boolean indexed, boolean required) {
        fields.put(name, type);
        return this;
    }
}
