/*
 * Shows one switch for the shake trigger and one for the screenshot trigger; each switch reads and
 * writes its state through Cuckoo by type name.
 */
package com.lanvitor.android.sdk.cuckoo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.R;

/**
 * 反馈设置：摇一摇反馈和截屏反馈的开关
 */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cuckoo_activity_setting);
        bind(R.id.cuckoo_switch_shake, "shake");
        bind(R.id.cuckoo_switch_screenshot, "screenshot");
    }

    private void bind(int id, final String type) {
        CompoundButton button = (CompoundButton) findViewById(id);
        // The state is set before the listener is attached, so opening the screen does not write
        // it back; after that, each toggle sends 1 for on and 0 for off.
        button.setChecked(Cuckoo.isTriggerEnable(type));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Cuckoo.changeTriggerEnable(type, isChecked ? 1 : 0);
            }
        });
    }
}
