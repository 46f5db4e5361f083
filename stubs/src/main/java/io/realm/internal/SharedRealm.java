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

    /** hasTable */
    public boolean a(String name) {
        return false;
    }

    /** getTable */
    public Table b(String name) {
        throw new IllegalStateException("no table " + name + " in " + path);
    }

    /** getPath */
    public String g() {
        return path;
    }
}
