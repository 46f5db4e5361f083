/*
 * Stand-in for Realm Java 3.x: the column types that the generated io.realm files name.
 */
package io.realm;

public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING
}
