/*
 * Base fragment that forwards its lifecycle callbacks to the FragmentLifecycleDispatcher
 * singleton. Only onAttach and onCreateView pass arguments along: the context, or the inflater,
 * container and saved state. The other callbacks are plain notifications that do not say which
 * fragment fired them. The fragment also owns a DictRepository, which it closes when it stops.
 */
package com.lanvitor.fengche.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.fengche.lib.base.dict.DictRepository;
import com.lanvitor.fengche.lib.base.lifecycle.FragmentLifecycleDispatcher;
import com.lanvitor.fengche.lib.baseview.FCBaseViewFragment;

public class FCBaseFragment extends FCBaseViewFragment {
    /**
     * Made once per fragment instance at construction; onStop is the only step that closes it, and
     * nothing here creates a new one on a later onStart.
     */
    private DictRepository dictManager = DictRepository.create();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentLifecycleDispatcher.getInstance().onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dispatcher hears of view creation before super builds the view, while every other
        // callback here notifies after super.
        FragmentLifecycleDispatcher.getInstance().onCreateView(inflater, container, savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentLifecycleDispatcher.getInstance().onCreate();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentLifecycleDispatcher.getInstance().onActivityCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentLifecycleDispatcher.getInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentLifecycleDispatcher.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentLifecycleDispatcher.getInstance().onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentLifecycleDispatcher.getInstance().onStop();
        dictManager.close();

    }
}
