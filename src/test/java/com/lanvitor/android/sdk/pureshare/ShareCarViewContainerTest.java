/*
 * Opens the share panel through the shareHandler route while StubServer runs, and checks two
 * things fetched over the network. The first is the caption for the given scene and car fields,
 * which the refresh control replaces with the next caption. The second is the car picture loaded
 * into the SimpleDraweeView. waitForNew and the picture loop poll with real sleeps while advancing
 * the main looper, because both fetches finish off the main thread.
 */
package com.lanvitor.android.sdk.pureshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.stubs.server.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ShareCarViewContainerTest {

    @Test
    public void captionComesFromTheServerForTheSceneAndRefreshMovesOn() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // prefix, carSeriseModel and the installmentParams[...] keys are filled into the server's
        // captions; the (#user) and (#shop) markers are expected to stay as written.
        Router.open(activity, "sccwk://open/shareHandler?url=http%3A%2F%2Fh5.example%2Fcar&scene=A&carId=c1"
                + "&carSeriseModel=%E5%AE%9D%E9%A9%ACX3&prefix=1.5&installmentParams[firstPay]=3&installmentParams[monthPay]=2100");
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText title = (EditText) panel.findViewById(R.id.et_edit_share_info);
        assertEquals("【省1.5万】(#user)推荐：宝马X3，车况精品，欢迎到(#shop)看车", waitForNew(title, ""));

        panel.findViewById(R.id.ll_flush_info).performClick();
        // Each refresh is awaited against the caption shown before it, so the two clicks yield the
        // second and third captions in the server's order.
        String second = waitForNew(title, title.getText().toString());
        assertEquals("【省1.5万】(#shop)新到宝马X3，(#user)为您精选，手慢无", second);
        panel.findViewById(R.id.ll_flush_info).performClick();
        assertEquals("【省1.5万】3万首付开走宝马X3，月供仅2100元，(#shop)等您", waitForNew(title, second));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // only there are windows shown, and a drawee fetches only when shown
    public void carPictureComesFromTheImageHost() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Router.open(activity, "sccwk://open/shareHandler?title=t&url=http%3A%2F%2Fh5.example%2Fcar&image=http%3A%2F%2F127.0.0.1%3A"
                + StubServer.port() + "%2Fimages%2Fcar.png");
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SimpleDraweeView picture = (SimpleDraweeView) panel.findViewById(R.id.sdv_edit_img);
        // Up to 100 rounds of a 50 ms sleep plus 50 ms of looper time, about 5 s, before the final
        // assertion.
        for (int i = 0; i < 100 && !picture.getHierarchy().hasImage(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(picture.getHierarchy().hasImage());
    }

    /**
     * Returns as soon as the text differs from old, or the unchanged text after about 5 s; callers
     * assert on the value, so a timeout shows up as a mismatch.
     */
    private static String waitForNew(EditText view, String old) throws InterruptedException {
        for (int i = 0; i < 100 && view.getText().toString().equals(old); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return view.getText().toString();
    }
}
