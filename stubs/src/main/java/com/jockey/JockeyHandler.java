/*
 * Stand-in for JockeyJS's Android side (see Jockey.java): a handler of one event type of the page.
 */
package com.jockey;

public interface JockeyHandler {

    /** payload: the page's JSON text ("{}" when it sent none); callback answers this message. */
    void perform(String payload, Callback callback);

    /** Answers one message of the page; may be called more than once (each answer reaches the page). */
    interface Callback {
        void respond(Object result);
    }
}
