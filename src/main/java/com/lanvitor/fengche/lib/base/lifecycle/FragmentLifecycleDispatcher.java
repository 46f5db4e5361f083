/*
 * A single shared instance forwards each fragment lifecycle callback to every listener in its
 * list, in list order. getInstance exposes it only as the FragmentLifecycle interface. Unlike the
 * activity dispatcher, it has no early return for an empty list and no touch forwarding. Each loop
 * runs on the calling thread, without synchronization.
 */
package com.lanvitor.fengche.lib.base.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentLifecycleDispatcher implements
        FragmentLifecycle {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final FragmentLifecycleDispatcher instance = new FragmentLifecycleDispatcher();

    /**
     * Changing this list while a callback loop is running makes the for-each throw
     * ConcurrentModificationException.
     */
    private ArrayList<FragmentLifecycle> listeners = new ArrayList<>();

    public static FragmentLifecycle getInstance() {
        return instance;
    }

    /**
     * The private constructor keeps the static instance as the only dispatcher.
     */
    private FragmentLifecycleDispatcher() {
    }

    @Override
    public void onAttach(Context context) {
        for (FragmentLifecycle listener : listeners) {
            listener.onAttach(context);
        }
    }

    @Override
    public void onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        for (FragmentLifecycle listener : listeners) {
            listener.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onCreate() {
        for (FragmentLifecycle listener : listeners) {
            listener.onCreate();
        }
    }

    @Override
    public void onActivityCreated() {
        for (FragmentLifecycle listener : listeners) {
            listener.onActivityCreated();
        }
    }

    @Override
    public void onStart() {
        for (FragmentLifecycle listener : listeners) {
            listener.onStart();
        }
    }

    @Override
    public void onResume() {
        for (FragmentLifecycle listener : listeners) {
            listener.onResume();
        }
    }

    @Override
    public void onPause() {
        for (FragmentLifecycle listener : listeners) {
            listener.onPause();
        }
    }

    @Override
    public void onStop() {
        for (FragmentLifecycle listener : listeners) {
            listener.onStop();
        }
    }
}
