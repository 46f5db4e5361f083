package com.lanvitor.apps.workbench.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.apps.workbench.app.App;
import com.lanvitor.apps.workbench.helper.ProtocolRouter;

public class ProtocolDispatcherActivity extends Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String protocol = getIntent().getDataString();
    // the route runs over the screen below this one (a panel or dialog needs its window), else with the application
    Activity current = Cuckoo.getCurrentActivity();
    ProtocolRouter.getInstance().openProtocol(current != null && !current.isFinishing() ? current : App.getInstance(), protocol);
    finish();
  }
}
