/*
 * Drives the React Native share bridge end to end under Robolectric. The bridge is fetched from
 * the current React context and asked to share a link, and the title is read back from the
 * activity intent it starts. That intent is then answered as a cancelled share with ShareApps, and
 * the reply is replayed through WXEntryActivity so the bridge's callback runs. The callback only
 * records its arguments, so the last assertion checks what the bridge reports for a cancel.
 */
package com.lanvitor.apps.workbench.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.lanvitor.apps.workbench.wxapi.WXEntryActivity;
import com.lanvitor.tools.ShareApps;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SCCOpenWechatShareBridgeTest {

    @Test
    public void jsSharesALinkToAWeChatFriendAndHearsTheOutcome() throws Exception {
        // Reset the share engine and install the app before sharing, so the next started activity
        // read below is the bridge's share request.
        ShareApps.restartShareEngine();
        ShareApps.install("wechat");
        SCCOpenWechatShareBridge bridge = (SCCOpenWechatShareBridge) ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getNativeModule("SCCOpenWechatShareBridge");
        Map<String, Object> params = new HashMap<>();
        params.put("shareURLString", "http://h5.example/car");
        params.put("title", "好车");
        params.put("desc", "车况好");
        // An empty thumbnail URL; only the title is asserted on.
        params.put("thumbURLString", "");
        Map<String, Object> arg = new HashMap<>();
        arg.put("params", params);
        final List<Object> answer = new ArrayList<>();
        bridge.openWechatShare(JavaOnlyMap.from(arg), new Callback() {
            @Override
            public void invoke(Object... args) {
                answer.addAll(Arrays.asList(args));
            }
        });
        // The share request leaves as a started activity, and its extras rebuild the
        // SendMessageToWX request.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("好车", new SendMessageToWX.Req(sent.getExtras()).message.title);

        // Answer the request as cancelled; the answer is itself started as an activity, which is
        // given to WXEntryActivity so the callback fires.
        ShareApps.answer(sent, null, "cancel");
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // A cancel reaches the callback as (null, -1).
        assertEquals(Arrays.<Object>asList(null, -1), answer);
    }
}
