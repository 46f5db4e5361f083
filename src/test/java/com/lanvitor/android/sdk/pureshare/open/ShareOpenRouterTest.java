package com.lanvitor.android.sdk.pureshare.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.router.core.ResultCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.R;
import com.lanvitor.apps.workbench.wxapi.WXEntryActivity;
import com.lanvitor.tools.ShareApps;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareOpenRouterTest {
    private final Map<String, Object> result = new HashMap<>();

    private View openPanel(String query) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Router.toRoute("sccwk://open/shareHandler?" + query).executeWithCallback(activity, new ResultCallback() {
            @Override
            public void onResult(Map<String, Object> r) {
                result.putAll(r);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        return panel.getContentView();
    }

    static void clickItem(View panel, int row, String label) {
        RecyclerView list = (RecyclerView) panel.findViewById(row);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (label.equals(((TextView) item.findViewById(R.id.tv_operation_name)).getText().toString())) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    @Test
    public void routeShowsThePanelWithTheGivenTitleAndChannelsAndCancels() {
        View panel = openPanel("title=%E5%A5%BD%E8%BD%A6%E6%8E%A8%E8%8D%90&url=http%3A%2F%2Fh5.example%2Fcar%3Fid%3D7"
                + "&channels[]=SCCWechatSession&channels[]=SCCCopyLink&channels[]=SCCDingTalk&operations[]=SCCPoster");
        assertEquals("好车推荐", ((EditText) panel.findViewById(R.id.et_edit_share_info)).getText().toString());
        assertEquals(3, ((RecyclerView) panel.findViewById(R.id.rv_popview_share_mob_social)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) panel.findViewById(R.id.rl_popview_share_more_recycler_view)).getAdapter().getItemCount());
        panel.findViewById(R.id.popview_cancel).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void weChatFriendGetsTheLinkAndTheResultGoesBackToTheCaller() throws Exception {
        ShareApps.install("wechat");
        View panel = openPanel("title=%E5%A5%BD%E8%BD%A6&content=%E8%BD%A6%E5%86%B5%E5%A5%BD&url=http%3A%2F%2Fh5.example%2Fcar"
                + "&channels[]=SCCWechatSession");
        clickItem(panel, R.id.rv_popview_share_mob_social, "微信好友");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals("好车", req.message.title);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://h5.example/car?sharechannel=wxpy", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        ShareApps.answer(sent, null, "ok");
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(274, result.get("sharePlatform"));
        assertEquals(1, result.get("shareResult"));
    }

}
