/*
 * Stand-in for Realm Java 3.x: its runtime exception.
 */
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String message) {
        super(message);
    }
}
