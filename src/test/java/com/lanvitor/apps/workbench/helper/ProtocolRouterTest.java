package com.lanvitor.apps.workbench.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lanvitor.apps.workbench.ui.activity.ProtocolDispatcherActivity;
import com.lanvitor.apps.workbench.ui.activity.TowerActivity;
import com.lanvitor.apps.workbench.ui.activity.WkReactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Deep links: sccwk:// through the dispatcher screen to the protocol router. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRouterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // resolveActivity returns null when no filter matches, so a URI the manifest does not
        // accept fails on this line.
        assertEquals(ProtocolDispatcherActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ActivityController<ProtocolDispatcherActivity> c = Robolectric.buildActivity(ProtocolDispatcherActivity.class, view).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void localPageOpensTheWebScreenAndParentPathsAreRefused() {
        // The filepath is percent-encoded, so h5%2Fa.html decodes to h5/a.html, and extra=top
        // becomes the #top fragment of the resulting url.
        Intent page = open("sccwk://open/webv?filepath=h5%2Fa.html&extra=top");
        assertEquals(TowerActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/h5/a.html#top"));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Decoded, this path is h5/../../shared_prefs/User.xml, which climbs above the h5
        // directory; the dispatcher still finishes but starts nothing.
        assertNull(open("sccwk://open/webv?filepath=h5/..%2F..%2Fshared_prefs/User.xml"));
    }

    @Test
    public void loginAsksForReloginAndAnUnknownRouteSaysSo() {
        Intent relogin = open("sccwk://open.present/login");
        assertEquals(WkReactActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra("extra_relogin", false));

        assertNull(open("sccwk://open/noSuchModule?id=1"));
        assertEquals("找不到页面，请更新应用", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // 100% ends in a bare percent sign, a malformed escape; the route still falls through to
        // the same unknown-page toast instead of failing.
        assertNull(open("sccwk://open/noSuchModule?id=100%"));
        assertEquals("找不到页面，请更新应用", ShadowToast.getTextOfLatestToast());
    }
}
