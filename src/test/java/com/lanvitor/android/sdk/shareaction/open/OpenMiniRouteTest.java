/*
 * Shares a mini program through the share route with the callback window turned off, then reads
 * the request that the share engine sends out. It then checks that the static flag for hiding the
 * callback window resets on the next share. The share engine is restarted and the chat app
 * installed first, so the send has a target.
 */
package com.lanvitor.android.sdk.shareaction.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.shareaction.DefaultActionImp;
import com.lanvitor.tools.ShareApps;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenMiniRouteTest {

    @Test
    public void routeSharesAMiniProgramToAFriendAndTheGuideFlagHoldsForOneCallOnly() throws Exception {
        ShareApps.restartShareEngine();
        ShareApps.install("wechat");
        // A 43 by 33 PNG written to the cache dir serves as the high-definition image that the
        // props point to.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mini.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(43, 33, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The props travel URL-encoded in one query parameter. miniProgramTest true is what the
        // assertion on miniprogramType checks.
        String props = "{\"miniTitle\":\"宝马X3\",\"miniDesc\":\"车况好\",\"hdImageURLString\":\"" + picture.getPath()
                + "\",\"miniURLString\":\"http://h5.example/car\",\"userName\":\"gh_abc\",\"path\":\"pages/car\",\"miniProgramTest\":true}";
        Router.open(activity, "sccwk://shareToSession/WechatSharer?isShareMiniProgram=true&showCallbackWindow=false&miniProgramProps="
                + java.net.URLEncoder.encode(props, "UTF-8"));
        // The flag is already set when Router.open returns, before any looper work.
        assertTrue(DefaultActionImp.isNotShowWindow);
        Intent sent = null;
        // Up to 100 polls of 20 ms, idling the main looper, until a started activity is seen. The
        // share is sent as an activity start whose extras carry the request.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Rebuilding the request from the extras shows what was sent: the user name with @app
        // appended, type 2 for the test flag, and the title taken from miniTitle.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        WXMiniProgramObject mini = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("gh_abc@app", mini.userName);
        assertEquals(2, mini.miniprogramType);
        assertEquals("宝马X3", req.message.title);

        // A second share without showCallbackWindow clears the flag, so the hidden window held for
        // one call only.
        Router.open(activity, "sccwk://shareToSession/WechatSharer?shareImageURLString=" + picture.getPath());
        assertFalse(DefaultActionImp.isNotShowWindow);
    }
}
