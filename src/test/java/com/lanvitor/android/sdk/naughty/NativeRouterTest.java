/*
 * Drives the host's NativeRouter React module under Robolectric: each test opens a route URI
 * through module().open, then checks the Intent started from an RNActivity, the answer handed to
 * the js Callback, or the toast. The js Callback records each call's argument array in answers.
 * awaitRouteTables runs before every test and waits for a Router.open call on a background thread
 * to return, so the route tables exist before the module is used. After a route has answered, the
 * tests expect Router.deliverResult for the same id to return null.
 */
package com.lanvitor.android.sdk.naughty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.sysmsglib.MsgListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** JS reaches native routes through the host's NativeRouter module, as the launcher's js does. */
@RunWith(RobolectricTestRunner.class)
public class NativeRouterTest {
    /**
     * Each invocation of js appends its whole argument array; the tests expect index 0 to be null
     * and index 1 to hold the ReadableMap that was sent back.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private final Callback js = new Callback() {
        @Override
        public void invoke(Object... args) {
            answers.add(args);
        }
    };

    /** The app's start registers the RN route tables; routes opened meanwhile wait in a nested loop, which the test's main thread can't run. */
    @Before
    public void awaitRouteTables() throws InterruptedException {
        // Router.open runs on its own thread because it can wait in a nested loop while the tables
        // are registered; on the test thread it would block the looper that has to do that work.
        Thread t = new Thread() {
            @Override
            public void run() {
                Router.open(RuntimeEnvironment.getApplication(), "sccwk://open/none");
            }
        };
        t.start();
        // Alternates idling the main looper with a 20 ms join, for at most 500 rounds (about 10 s
        // of joining), and stops early once t has finished; if t is still alive afterwards, the
        // test carries on without failing.
        for (int i = 0; i < 500 && t.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            t.join(20);
        }
    }

    /**
     * Looks the module up in the live React context on every call, so it assumes the application
     * is a ReactApplication whose React context has already been created.
     */
    private NativeRouter module() {
        ReactContext rc = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        return (NativeRouter) rc.getNativeModule("NativeRouter");
    }

    @Test
    public void rnPageOpenedByRouteAnswersTheCaller() throws Exception {
        Activity page = Robolectric.buildActivity(RNActivity.class).setup().get();
        // The keyword is percent-encoded UTF-8; the assertions below expect the route to decode it
        // into the props bundle and to pick the crm_customer component.
        module().open("sccwk://open/customerPicker?keyword=%E5%BC%A0", js);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("crm_customer", started.getStringExtra(RNManager.EXTRA_COMPONENT));
        assertEquals("张", started.getBundleExtra(RNManager.EXTRA_PROPS).getString("keyword"));
        // The id the picker later answers with travels in the props bundle under
        // RNManager.PROP_CALLBACK_ID, so the page needs no other link back to this call.
        int id = started.getBundleExtra(RNManager.EXTRA_PROPS).getInt(RNManager.PROP_CALLBACK_ID);
        // the page runs the bundle's component
        Activity picker = Robolectric.buildActivity(RNActivity.class, started).setup().get();
        assertEquals("RN component: crm_customer", ((TextView) picker.findViewById(android.R.id.title)).getText().toString());

        // Sending a result with that id reaches js exactly once, as (null, map); the last
        // assertion expects the id to be used up, so a second delivery finds no waiting caller.
        module().sendResult(id, JavaOnlyMap.from(Collections.singletonMap("name", "张三")));
        assertEquals(1, answers.size());
        assertNull(answers.get(0)[0]);
        assertEquals("张三", ((ReadableMap) answers.get(0)[1]).getString("name"));
        assertNull(Router.deliverResult(id, Collections.<String, Object>emptyMap()));
    }

    @Test
    public void activityRouteAnswersWithItsResult() {
        Activity page = Robolectric.buildActivity(RNActivity.class).setup().get();
        module().open("sccwk://open/probeActivity?title=t", js);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("t", started.intent.getStringExtra("title"));
        // The result arrives with the request code the page used to start the activity; the map
        // given to js holds the result Intent's extras plus resultCode, where RESULT_OK appears as
        // -1.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("picked", "x"));
        ReadableMap result = (ReadableMap) answers.get(0)[1];
        assertEquals("x", result.getString("picked"));
        assertEquals(-1, result.toHashMap().get("resultCode"));
        // The request code is checked as the route's callback id, and it is expected to be used up
        // once js has been answered.
        assertNull(Router.deliverResult(started.requestCode, Collections.<String, Object>emptyMap()));
    }

    @Test
    public void messageCentreOpensFromJs() {
        Activity page = Robolectric.buildActivity(RNActivity.class).setup().get();
        // The msgCenter query is expected to become the key_type and key_title extras of
        // MsgListActivity, with the encoded title decoded.
        module().open("sccwk://open/msgCenter?type=repair&title=%E7%BB%B4%E4%BF%AE", js);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MsgListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("repair", started.getStringExtra("key_type"));
        assertEquals("维修", started.getStringExtra("key_title"));
    }

    @Test
    public void unknownRouteShowsTheNotFoundToast() {
        // An unmatched path shows the not-found toast and never calls js, so answers stays empty.
        module().open("sccwk://open/nowhere", js);
        assertEquals("找不到页面，请更新应用", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
    }
}
