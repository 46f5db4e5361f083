package com.lanvitor.apps.workbench.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.apps.workbench.R;
import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.data.bean.ActiveInfo;
import com.lanvitor.apps.workbench.data.bean.UserInfo;
import com.lanvitor.apps.workbench.data.event.AddActEvent;
import com.lanvitor.segment.TitleBar;
import com.lanvitor.tools.Gps;
import com.lanvitor.tools.PageShadow;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TowerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so message IDs restart at 1 in every test.
     */
    private int calls;

    private TowerActivity open(Intent intent) {
        return Robolectric.buildActivity(TowerActivity.class, intent).setup().get();
    }

    /**
     * Collects visible views of the given type in depth-first, parent-before-children order; the
     * children of a hidden parent are still visited, because visibility is checked on each view by
     * itself.
     */
    private static <T extends View> List<T> views(View v, Class<T> type, List<T> into) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            into.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), type, into);
        }
        return into;
    }

    private static WebView webView(TowerActivity activity) {
        // get(0) throws when no visible WebView exists, so a screen that failed to show its page
        // fails here.
        return views(activity.getWindow().getDecorView(), WebView.class, new ArrayList<WebView>()).get(0);
    }

    private static String barTexts(TowerActivity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView t : views(activity.findViewById(R.id.title_bar), TextView.class, new ArrayList<TextView>())) {
            texts.add(String.valueOf(t.getText()));
        }
        return texts.toString();
    }

    /** The page sends EVENT with JSON (jockey://EVENT/ID?JSON); returns the last script the app ran in the page. */
    private String page(WebView web, String event, String json) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                "jockey://" + event + "/" + (++calls) + "?" + URLEncoder.encode(json, "UTF-8").replace("+", "%20"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadow.getLastEvaluatedJavascript();
    }

    @Test
    public void opensThePageAndGoesBackThroughItsHistory() {
        TowerActivity activity = open(TowerActivity.newIntentWithTitle(app, "https://h.example/a.html", "通知"));
        ShadowWebView web = shadowOf(webView(activity));
        assertEquals("https://h.example/a.html", web.getLastLoadedUrl());
        assertTrue(barTexts(activity), barTexts(activity).contains("通知"));

        // With two history entries, the first back press goes back inside the page, and the screen
        // finishes only on the next press.
        web.pushEntryToHistory("https://h.example/a.html");
        web.pushEntryToHistory("https://h.example/b.html");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Without a url extra the screen loads the bundled index.html asset.
        assertEquals("file:///android_asset/index.html",
                shadowOf(webView(open(new Intent(app, TowerActivity.class)))).getLastLoadedUrl());

        // The webv route with url and title query values opens this screen with both values,
        // decoded, as extras.
        Router.open(app, "sccwk://open/webv?url=https%3A%2F%2Fh.example%2Fc.html&title=C");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TowerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://h.example/c.html", started.getStringExtra("url"));
        assertEquals("C", started.getStringExtra("title"));
    }

    @Test
    public void userBridgeAnswersOnlyASignedInUser() throws Exception {
        UserSession.getInstance().logout();
        WebView web = webView(open(TowerActivity.newIntent(app, "https://h.example/a.html")));
        // While logged out, the UserBridge message gets no script at all, so the last evaluated
        // script is still null.
        assertNull(page(web, "UserBridge", "{}"));

        UserInfo user = new UserInfo();
        user.userId = "zhangwei";
        user.rolesStr = "LEASE-CM-SA";
        UserSession.getInstance().setUserInfo(user);
        UserSession.getInstance().setToken("tk-1");
        // This is the test's second message, with ID 2, so the answer triggers callback 2 with the
        // token, the roles and the user id.
        assertEquals("Jockey.triggerCallback(\"2\", {\"userToken\":\"tk-1\",\"roles\":\"LEASE-CM-SA\",\"userId\":\"zhangwei\"})",
                page(web, "UserBridge", "{}"));
    }

    @Test
    @Config(shadows = PageShadow.class)
    public void gpsBridgeAnswersEachCallWithAFix() throws Exception {
        // SCRIPTS is static, so it is cleared before this test counts its own scripts.
        PageShadow.SCRIPTS.clear();
        Gps.on(app);
        android.location.Location position = Gps.at(31.2281, 121.4745);
        WebView web = webView(open(TowerActivity.newIntent(app, "https://h.example/a.html")));
        for (int call = 1; call <= 2; call++) {
            // Call n answers callback n; the geopoint lists longitude first, then latitude, and
            // differs from the reported 31.2281, 121.4745 by the coordinate shift noted below.
            final String answer = "Jockey.triggerCallback(\"" + call + "\", {\"city\":\"\",\"geopoint\":\"121.47902310221998,31.226164740373566\"})";
            page(web, "GPSBridge", "{}");
            Gps.reportUntil(position, () -> answer.equals(shadowOf(web).getLastEvaluatedJavascript()));
            // AMap's GCJ-02 coordinates; the city needs AMap's servers
            assertEquals(answer, shadowOf(web).getLastEvaluatedJavascript());
        }
        // a call's answer goes to that call alone
        assertEquals(2, PageShadow.SCRIPTS.size());
    }

    @Test
    public void titleBarIsMadeInCodeOrWithAWrappedHeight() {
        TowerActivity activity = open(TowerActivity.newIntent(app, "https://h.example/a.html"));
        // A bar inflated with wrap_content height must keep the same minimum height as a bar built
        // in code.
        assertEquals(48, new TitleBar(activity).getMinimumHeight());
        TitleBar wrapped = new TitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "wrap_content").build());
        assertEquals(48, wrapped.getMinimumHeight());
    }

    @Test
    public void pageProtocolsOpenScreensAndAnswerWithTheRecord() throws Exception {
        WebView web = webView(open(TowerActivity.newIntent(app, "https://h.example/a.html")));
        page(web, "handleProtocol", "{\"url\":\"sccwk://open/webv?filepath=h5/list.html&extra=top\"}");
        assertEquals("file:///android_asset/h5/list.html#top", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        page(web, "handleProtocolForResult", "{\"url\":\"sccwk://open.present/activityRecord?customerId=7\"}");
        ActiveInfo info = new ActiveInfo();
        info.address = "北京";
        info.text = "到店";
        // Posting AddActEvent on the default EventBus completes the pending result: callback 2
        // receives the record's address and text, with an empty images list.
        EventBus.getDefault().post(new AddActEvent(info));
        assertEquals("Jockey.triggerCallback(\"2\", {\"address\":\"北京\",\"images\":[],\"text\":\"到店\"})",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void navigationBarFollowsThePage() throws Exception {
        TowerActivity activity = open(TowerActivity.newIntent(app, "https://h.example/a.html"));
        WebView web = webView(activity);
        page(web, "setTitle", "{\"title\":\"客户详情\"}");
        page(web, "setShareMenu", "{\"title\":\"分享给同事\"}");
        page(web, "setMoreMenu", "{\"title\":\"筛选\"}");
        // Bar texts come in view-tree order: the title, then the share item, then the more menu.
        assertEquals("[客户详情, 分享给同事, 筛选]", barTexts(activity));

        activity.findViewById(R.id.action_share).performClick();
        // Clicking share answers message 2, the setShareMenu call that installed the item, with
        // empty data.
        assertEquals("Jockey.triggerCallback(\"2\", {})", shadowOf(web).getLastEvaluatedJavascript());

        page(web, "hideShareMenu", "{}");
        assertEquals("[客户详情, 筛选]", barTexts(activity));

        // The chrome client's progress callback goes straight into mProgress.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, activity.mProgress.getProgress());
    }

    @Test
    public void browsedPicturesAnswerTheDeletedIndexesLowestLast() throws Exception {
        WebView web = webView(open(TowerActivity.newIntent(app, "https://h.example/a.html")));
        // Message 1 opens the picture browser with delete enabled and a routerId, under which the
        // result comes back.
        page(web, "onBrowsePics", "{\"pics\":[\"a\",\"b\",\"c\",\"d\"],\"index\":1,\"deleteEnable\":true}");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertTrue(browser.getBooleanExtra("enableDelete", false));

        java.util.Map<String, Object> result = new java.util.HashMap<>();
        result.put("urls", java.util.Arrays.asList("a", "c"));
        ShadowWebView shadow = shadowOf(web);
        // The result lists the pictures that remain, a and c, so b at index 1 and d at index 3
        // were deleted; the last script answers index 1, the lowest.
        Router.deliverResult(browser.getIntExtra("routerId", 0), result);
        assertEquals("Jockey.triggerCallback(\"1\", {\"index\":1})", shadow.getLastEvaluatedJavascript());
    }
}
