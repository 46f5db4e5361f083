package com.lanvitor.apps.workbench.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanvitor.apps.workbench.app.App;
import com.lanvitor.apps.workbench.helper.ProtocolRouter;

public class ProtocolDispatcherActivity extends Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String protocol = getIntent().getDataString();
    ProtocolRouter.getInstance().openProtocol(App.getInstance(), protocol);
    finish();
  }
}
