/*
 * Keeps one process-wide, ordered list of activity event listeners and, through the notifier
 * returned by getNotifier, hands each activity event to every listener in list order. Listeners
 * added with addAsFirstActivityEventCallbacks run before those appended. For lifecycle and result
 * events every listener is called, and an exception from one is printed and skipped so the rest
 * still run. Touch and key events pass through the listeners as a chain: each receives what the
 * previous one returned, and a null return consumes the event and ends the chain.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;


import java.util.LinkedList;

public final class ActivityEventDelegate {

    /**
     * The list has no duplicate check, so a listener added twice runs twice, and remove drops only
     * its first occurrence. Changing the list during a dispatch loop can make the iterator throw
     * ConcurrentModificationException, which the per-callback try does not catch.
     */
    private static final LinkedList<ActivityEventCallbacks> sCallbackList = new LinkedList<>();

    public static void appendActivityEventCallbacks(@NonNull final ActivityEventCallbacks callbacks) {
        sCallbackList.addLast(callbacks);
    }

    public static void addAsFirstActivityEventCallbacks(@NonNull final ActivityEventCallbacks callbacks) {
        sCallbackList.addFirst(callbacks);
    }

    public static void removeActivityEventCallbacks(@NonNull final ActivityEventCallbacks callbacks) {
        sCallbackList.remove(callbacks);
    }

    /**
     * Package-private, so only this package obtains the dispatcher; each call creates a new
     * anonymous instance, but all of them read the same sCallbackList.
     */
    @NonNull
    static ActivityEventCallbacks getNotifier() {
        return new ActivityEventCallbacks() {
            @Override
            public void onActivityCreating(final Activity activity, final Bundle savedInstanceState) {
                for (ActivityEventCallbacks callback : sCallbackList) {
                    try {
                        callback.onActivityCreating(activity, savedInstanceState);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityDestroying(final Activity activity) {
                for (ActivityEventCallbacks callback : sCallbackList) {
                    try {
                        callback.onActivityDestroying(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityNewIntent(final Activity activity, final Intent intent) {
                for (ActivityEventCallbacks callback : sCallbackList) {
                    try {
                        callback.onActivityNewIntent(activity, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public MotionEvent onDispatchingTouchEvent(final Activity activity, MotionEvent motionEvent) {
                // If a callback throws, the event it was given is kept and passed on to the next
                // callback.
                for (ActivityEventCallbacks callback : sCallbackList) {
                    try {
                        MotionEvent dispatched = callback.onDispatchingTouchEvent(activity, motionEvent);
                        if (dispatched != null) {
                            motionEvent = dispatched;
                        } else {
                            // a null result consumes the event
                            motionEvent = null;
                            // Stopping here means later callbacks never see a consumed event, and
                            // the caller receives null.
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returns the original event when the list is empty or when every callback returns
                // its input.
                return motionEvent;
            }

            @Override
            public KeyEvent onDispatchingKeyEvent(final Activity activity, KeyEvent keyEvent) {
                for (ActivityEventCallbacks callback : sCallbackList) {
                    try {
                        KeyEvent dispatched = callback.onDispatchingKeyEvent(activity, keyEvent);
                        if (dispatched != null) {
                            keyEvent = dispatched;
                        } else {
                            // a null result consumes the event
                            keyEvent = null;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Same chaining rule as for touch events: a null from any callback consumes the
                // key event.
                return keyEvent;
            }

            @Override
            public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
                for (ActivityEventCallbacks callback : sCallbackList) {
                    try {
                        callback.onActivityResult(activity, requestCode, resultCode, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * The two dispatch methods return the event to pass on, or null to consume it; the other
     * methods return nothing and cannot stop later listeners.
     */
    public interface ActivityEventCallbacks {
        void onActivityCreating(@NonNull final Activity activity, final Bundle savedInstanceState);

        void onActivityDestroying(@NonNull final Activity activity);

        void onActivityNewIntent(@NonNull final Activity activity, final Intent intent);

        MotionEvent onDispatchingTouchEvent(@NonNull final Activity activity, final MotionEvent motionEvent);

        KeyEvent onDispatchingKeyEvent(@NonNull final Activity activity, final KeyEvent keyEvent);

        void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data);
    }

    /**
     * Passes events through unchanged.
     */
    public abstract static class ActivityEventCallbacksAdapter implements ActivityEventCallbacks {

        @Override
        public void onActivityCreating(@NonNull final Activity activity, final Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroying(@NonNull final Activity activity) {

        }

        @Override
        public void onActivityNewIntent(@NonNull final Activity activity, final Intent intent) {

        }

        @Override
        public MotionEvent onDispatchingTouchEvent(@NonNull final Activity activity, final MotionEvent motionEvent) {
            // Returning the input keeps the chain going; a subclass returns null to consume the
            // event.
            return motionEvent;
        }

        @Override
        public KeyEvent onDispatchingKeyEvent(@NonNull final Activity activity, final KeyEvent keyEvent) {
            return keyEvent;
        }

        @Override
        public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {

        }
    }
}
