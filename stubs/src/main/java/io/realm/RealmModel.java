/*
 * Stand-in for Realm Java 3.x (io.realm:realm-android-library), which cannot run on a desktop JVM:
 * the marker interface of the model classes.
 */
package io.realm;

public interface RealmModel {
}
