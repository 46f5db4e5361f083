/*
 * Drives the share panel that the shareHandler route opens, both as a deep link and as a Router
 * call, and follows each channel to the Intent it sends and the answer that comes back. openPanel
 * passes a query to Router.toRoute with a ResultCallback that copies every result entry into
 * result, idles the main looper and returns the showing popup's content. Repeated channels[] and
 * operations[] keys choose the items in the social row and the more row. clickItem is public and
 * is also used by ShareSocialWindowDelegateTest. setUp restarts the share engine before each test.
 */
package com.lanvitor.android.sdk.pureshare.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.router.core.ResultCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.pureshare.R;
import com.lanvitor.android.sdk.shareaction.activity.QQShareActivity;
import com.lanvitor.apps.workbench.ddshare.DDShareActivity;
import com.lanvitor.apps.workbench.ui.activity.ProtocolDispatcherActivity;
import com.lanvitor.apps.workbench.utils.CuckooHelper;
import com.lanvitor.apps.workbench.wxapi.WXEntryActivity;
import com.lanvitor.tools.ShareApps;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareOpenRouterTest {
    /**
     * Filled by the route's ResultCallback; tests read sharePlatform and shareResult from it once
     * the answer has been delivered.
     */
    private final Map<String, Object> result = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        ShareApps.restartShareEngine();
    }

    private View openPanel(String query) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each call builds its own Activity, so a second openPanel in the same test shows a new
        // panel over a new screen.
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

    /**
     * Only the children the RecyclerView has currently laid out are searched, so an item outside
     * them is not found; the first child whose tv_operation_name text equals label is clicked, the
     * looper is idled, and an AssertionError is thrown when none match.
     */
    public static void clickItem(View panel, int row, String label) {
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
    public void deepLinkOpensThePanelOverTheCurrentScreen() throws Exception {
        // as in a fresh process, Cuckoo (which knows the current screen) starts with this test's application
        java.lang.reflect.Field started = Cuckoo.class.getDeclaredField("mApplication");
        // The static field is private, so it is reset through reflection; if the field is renamed
        // in Cuckoo, this test fails at getDeclaredField.
        started.setAccessible(true);
        started.set(null, null);
        CuckooHelper.init(RuntimeEnvironment.getApplication());
        // Set up after CuckooHelper.init and before the link arrives; the panel is expected on
        // this Activity's window.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Activity link = Robolectric.buildActivity(ProtocolDispatcherActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("sccwk://open/shareHandler?title=t&url=http%3A%2F%2Fh5.example%2Fcar"))).setup().get();
        // The dispatcher finishes itself, while the panel's window token matches the earlier
        // screen's and not the dispatcher's.
        assertTrue(link.isFinishing());
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        assertEquals(screen.getWindow().getDecorView().getApplicationWindowToken(), panel.getContentView().getApplicationWindowToken());
    }

    @Test
    public void operationsOfAbsentModulesOpenNothing() {
        // Each label gets a freshly opened panel, and none of the three operations may start an
        // activity.
        for (String label : new String[]{"美图分享", "多图分享", "主题车单"}) {
            clickItem(openPanel("title=t&url=http%3A%2F%2Fh5.example%2Fcar&carId=c9&operations[]=SCCBeautifyPicture"
                    + "&operations[]=SCCMultiPicture&operations[]=SCCRecommendation"), R.id.rl_popview_share_more_recycler_view, label);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void routeShowsThePanelWithTheGivenTitleAndChannelsAndCancels() {
        View panel = openPanel("title=%E5%A5%BD%E8%BD%A6%E6%8E%A8%E8%8D%90&url=http%3A%2F%2Fh5.example%2Fcar%3Fid%3D7"
                + "&channels[]=SCCWechatSession&channels[]=SCCCopyLink&channels[]=SCCDingTalk&operations[]=SCCPoster");
        // The encoded title is decoded into the caption field; three channels give three social
        // items, and one operation gives one item in the more row.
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
        // The shared URL gets a sharechannel parameter for the channel: wxpy here, and qq, dd and
        // fzlj in the tests below.
        assertEquals("http://h5.example/car?sharechannel=wxpy", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // The "ok" answer leads to an Intent for WXEntryActivity, which finishes at once; by then
        // the success toast has shown and the callback holds platform 274 with result 1.
        ShareApps.answer(sent, null, "ok");
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(274, result.get("sharePlatform"));
        assertEquals(1, result.get("shareResult"));
    }


    @Test
    public void qqFriendGetsTheLinkWithALocalPictureAndACancelGoesBack() throws Exception {
        ShareApps.install("qq");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 40×30 PNG into the cache directory to pass as image; the sent
            // imageLocalUrl is still expected to end in .jpg.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View panel = openPanel("title=%E5%A5%BD%E8%BD%A6&url=http%3A%2F%2Fh5.example%2Fcar&image=" + picture.getPath()
                + "&channels[]=SCCQQSession");
        clickItem(panel, R.id.rv_popview_share_mob_social, "QQ好友");
        // The click's started Intent is run as QQShareActivity, and the send to the target package
        // only appears later, so the loop below polls for it.
        Activity qq = Robolectric.buildActivity(QQShareActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Intent sent = null;
        // Up to 100 rounds of a 20 ms sleep and a looper idle, about 2 s; if nothing is started,
        // sent stays null and the next line fails.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("http://h5.example/car?sharechannel=qq", sent.getStringExtra("targetUrl"));
        assertTrue(sent.getStringExtra("imageLocalUrl").endsWith(".jpg"));

        // Here the answer is given together with the running share activity, which is expected to
        // finish; a cancel maps to result -1 under platform 276.
        ShareApps.answer(sent, qq, "cancel");
        assertTrue(qq.isFinishing());
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertEquals(276, result.get("sharePlatform"));
        assertEquals(-1, result.get("shareResult"));
    }

    @Test
    public void dingTalkGetsTheLinkAndAnErrorGoesBack() throws Exception {
        ShareApps.install("dingtalk");
        View panel = openPanel("title=%E5%A5%BD%E8%BD%A6&url=http%3A%2F%2Fh5.example%2Fcar&channels[]=SCCDingTalk");
        clickItem(panel, R.id.rv_popview_share_mob_social, "钉钉");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.alibaba.android.rimet", sent.getPackage());
        assertEquals("http://h5.example/car?sharechannel=dd", sent.getStringExtra("url"));
        assertEquals("好车", sent.getStringExtra("title"));

        // Across the channels in this file, an ok answer gives shareResult 1, cancel gives -1 and
        // error gives 0, each with its own sharePlatform value.
        ShareApps.answer(sent, null, "error");
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(DDShareActivity.class, answer).setup().get().isFinishing());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(281, result.get("sharePlatform"));
        assertEquals(0, result.get("shareResult"));
    }

    @Test
    public void copyLinkPutsTheTaggedLinkOnTheClipboard() {
        View panel = openPanel("title=t&url=http%3A%2F%2Fh5.example%2Fcar%3Fid%3D7&channels[]=SCCCopyLink");
        clickItem(panel, R.id.rv_popview_share_mob_social, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The channel tag is appended after the existing id=7 with &, while URLs without a query
        // get it after ?.
        assertEquals("http://h5.example/car?id=7&sharechannel=fzlj", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewOpensTheSharePageOnceAndThePosterItsPage() {
        View panel = openPanel("title=t&url=http%3A%2F%2Fh5.example%2Fcar&carId=c9&channels[]=SCCPreview&operations[]=SCCPoster");
        clickItem(panel, R.id.rv_popview_share_mob_social, "预览");
        // The preview channel starts exactly one activity, with the URL left untagged.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://h5.example/car", preview.getStringExtra("url"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A second panel is opened over a new screen; the poster item is expected to start a page
        // whose url ends with the poster path and the carId.
        panel = openPanel("title=t&url=http%3A%2F%2Fh5.example%2Fcar&carId=c9&channels[]=SCCPreview&operations[]=SCCPoster");
        clickItem(panel, R.id.rl_popview_share_more_recycler_view, "海报");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url")
                .endsWith("/projects/sample/car-poster/index.html?carId=c9"));
    }
}
