package com.lanvitor.android.sdk.pureshare.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ShareOpenRouterTest {

    @Test
    public void routeShowsThePanelWithTheGivenTitleAndChannels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Router.open(activity, "sccwk://open/shareHandler?title=" + "好车推荐" + "&url=http%3A%2F%2Fh5.example%2Fcar%3Fid%3D7"
                + "&channels[]=SCCWechatSession&channels[]=SCCCopyLink&channels[]=SCCDingTalk");
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        View content = panel.getContentView();
        assertEquals("好车推荐", ((EditText) content.findViewById(R.id.et_edit_share_info)).getText().toString());
        assertEquals(3, ((android.support.v7.widget.RecyclerView) content.findViewById(R.id.rv_popview_share_mob_social)).getAdapter().getItemCount());
        content.findViewById(R.id.popview_cancel).performClick();
        assertTrue(!panel.isShowing());
    }
}
