/*
 * Declares fragment lifecycle callbacks. Only onAttach and onCreateView take arguments, the
 * context and the inflater, container and saved state, so the later stages do not say which
 * fragment they concern.
 */
package com.lanvitor.fengche.lib.base.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface FragmentLifecycle {

    void onAttach(Context context);

    void onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    void onCreate();

    void onActivityCreated();

    void onStart();

    void onResume();

    void onPause();

    void onStop();
}
