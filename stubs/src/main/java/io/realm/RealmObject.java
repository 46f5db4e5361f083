/*
 * Stand-in for Realm Java 3.x: the base class of the model classes. The in-memory Realm of this
 * folder keeps plain (unmanaged) copies, so every object is valid.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
    public static boolean isValid(RealmModel object) {
        return object != null;
    }
}
