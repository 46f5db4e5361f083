package com.lanvitor.android.sdk.prome.prompt;

import android.widget.Toast;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.check.CheckListener;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

/**
 * What a check's result shows: a new version is always offered (an automatic check does not stack
 * a second prompt); "up to date" and failures are told only to a user who asked.
 */
public class PromptStrategy implements CheckListener {

    private final boolean isManual;
    private final PromptHandler promptHandler;

    public PromptStrategy(boolean isManual, PromptHandler promptHandler) {
        this.isManual = isManual;
        this.promptHandler = promptHandler;
    }

    @Override
    public void onNewVersion(UpgradeInfo upgradeInfo) {
        if (promptHandler == null || (!isManual && promptHandler.isPrompting())) {
            return;
        }
        promptHandler.showUpgradePrompt(upgradeInfo);
    }

    @Override
    public void onNoNewVersion() {
        if (isManual) {
            Toast.makeText(Prome.getContext(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckError(String msg) {
        if (isManual && promptHandler != null) {
            promptHandler.showErrorMsg("检查更新失败，请稍后重试", false);
        }
    }
}
