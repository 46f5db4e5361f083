/*
 * Base activity that reports each lifecycle step of its subclasses to the
 * ActivityLifecycleDispatcher singleton after super has run, and reports every touch event before
 * it is dispatched. It also gives subclasses dictionary lookups through a DictRepository it owns.
 * That repository lives from construction until onDestroy.
 */
package com.lanvitor.fengche.lib.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;

import com.lanvitor.fengche.lib.base.dict.DictRepository;
import com.lanvitor.fengche.lib.base.lifecycle.ActivityLifecycleDispatcher;
import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;
import com.lanvitor.fengche.lib.baseview.FCBaseViewActivtiy;

import java.util.List;

@SuppressLint("Registered")
public abstract class FCBaseActivity extends FCBaseViewActivtiy {
    /**
     * Created along with the activity object, before onCreate, and closed in onDestroy; getDict
     * relies on it being open.
     */
    private DictRepository dictRepository = DictRepository.create();

    public List<DictModel> getDict(DictType type) {
        return dictRepository.queryDicts(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLifecycleDispatcher.getInstance().onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleDispatcher.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleDispatcher.getInstance().onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleDispatcher.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleDispatcher.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityLifecycleDispatcher.getInstance().onDestroy(this);
        // Closed only after the dispatcher has been told, so code reacting to onDestroy can still
        // reach dictionaries through getDict.
        dictRepository.close();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs on every touch before normal dispatch, whether or not a view goes on to consume the
        // event.
        ActivityLifecycleDispatcher.getInstance().onTouchEvent(this,event);
        return super.dispatchTouchEvent(event);
    }
}
