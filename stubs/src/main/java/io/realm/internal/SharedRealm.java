/*
 * Stand-in for Realm Java 3.x: the native shared Realm (plain surface). The in-memory Realm has
 * no tables, so none is ever found.
 */
package io.realm.internal;

public final class SharedRealm {
    private final String path;

    public SharedRealm(String path) {
        this.path = path;
    }

    public boolean hasTable(String name) {
        return false;
    }

    public Table getTable(String name) {
        throw new IllegalStateException("no table " + name + " in " + path);
    }

    public String getPath() {
        return path;
    }
}
