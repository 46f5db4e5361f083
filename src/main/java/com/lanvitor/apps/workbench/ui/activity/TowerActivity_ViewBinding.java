/*
 * Fills TowerActivity's title bar and progress bar fields from the given root view and clears them
 * in unbind. Both lookups are required, so a missing view or a view of the wrong type fails at
 * construction. A second unbind throws because target is already null.
 */
package com.lanvitor.apps.workbench.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.apps.workbench.R;
import com.lanvitor.segment.TitleBar;

public class TowerActivity_ViewBinding<T extends TowerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TowerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mProgress = null;

    this.target = null;
  }
}
