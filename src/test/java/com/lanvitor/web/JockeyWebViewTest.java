/*
 * Robolectric tests of JockeyWebView that check three things: how its WebViewClient sends links to
 * other apps, the file-access and mixed-content settings it applies, and how a file chosen in
 * another activity comes back through onActivityResult to the page's ValueCallback.
 */
package com.lanvitor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JockeyWebViewTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity and
     * web view, and getNextStartedActivity reads only intents that this test started.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final JockeyWebView webView = new JockeyWebView(activity);

    @Test
    public void linksOutsideTheWebGoToOtherApps() {
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The client consumes a tel: link (returns true) and hands the same URI to another app as
        // an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // For an intent: URI, the started intent must be BROWSABLE with a null component, so the
        // component named inside the URI is not used.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "intent://scan/#Intent;scheme=zxing;component=com.other/.Scan;end"));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(app.getComponent());

        // An .apk link returns false, yet an activity is still started for that exact URL.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h.example/app/sccwk.apk"));
        assertEquals("https://h.example/app/sccwk.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        // A plain https page is left to the web view: it returns false and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h.example/page.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void localPagesReadNoOtherFilesAndSecurePagesNoPlainScripts() {
        WebSettings settings = webView.getSettings();
        // File URLs may load, but a file page may not read other files or cross origins.
        assertTrue(settings.getAllowFileAccess());
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, settings.getMixedContentMode());
    }

    @Test
    public void chosenFileGoesBackToThePage() {
        final List<Integer> requests = new ArrayList<>();
        final List<Uri[]> chosen = new ArrayList<>();
        webView.setChooseFileListener(new JockeyWebView.FileChooseListener() {
            @Override
            public void onChooserRequested(int requestCode) {
                requests.add(requestCode);
            }
        });
        // The file chooser callback is registered first, and the params argument is null here.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen.add(value);
            }
        }, null);

        webView.onActivityResult(JockeyWebView.IMAGE_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/images/1")));
        // The second result carries no data, so only the first result reaches the page.
        webView.onActivityResult(JockeyWebView.IMAGE_REQUEST_CODE, Activity.RESULT_OK, new Intent());

        assertEquals("[" + JockeyWebView.IMAGE_REQUEST_CODE + "]", requests.toString());
        assertEquals(1, chosen.size());
        assertEquals("content://media/images/1", chosen.get(0)[0].toString());
    }
}
