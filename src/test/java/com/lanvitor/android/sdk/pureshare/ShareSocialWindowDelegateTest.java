/*
 * Shows the share panel through ShareSocialWindowDelegate's Java API instead of the route, and
 * checks the default channel list, a send with several pictures and a channel that reports
 * failure. setUp restarts the share engine and builds a fresh Activity. show anchors the window on
 * that Activity's content view, idles the main looper and returns the content of the latest popup.
 * When a result callback is given, show wraps it in ShareClickRealImp; with null, no click handler
 * is passed.
 */
package com.lanvitor.android.sdk.pureshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.pureshare.open.ShareOpenRouterTest;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.tools.ShareApps;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareSocialWindowDelegateTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ShareApps.restartShareEngine();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View show(ShareConstructorParam param, IShareResultCallBack callBack) {
        ShareSocialWindowDelegate.getShareSocialInstance(activity, activity.findViewById(android.R.id.content), param,
                callBack == null ? null : new ShareClickRealImp(callBack)).show();
        // Idling runs the queued main-thread work before the latest popup window is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void javaApiShowsTheDefaultChannels() {
        View panel = show(new ShareConstructorParam.Builder().setTitle("好车").setUrl("http://h5.example/car").build(), null);
        // Without custom operation types the social row holds six channels, and the more row stays
        // hidden.
        assertEquals(6, ((RecyclerView) panel.findViewById(R.id.rv_popview_share_mob_social)).getAdapter().getItemCount());
        assertEquals(View.GONE, panel.findViewById(R.id.rl_popview_share_more_recycler_view).getVisibility());
    }

    @Test
    public void severalPicturesGoToMomentsWithoutTheSdk() throws Exception {
        ShareApps.install("wechat");
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(
                Uri.fromFile(new File(cache, "a.jpg")).toString(), new File(cache, "b.jpg").getPath()));
        // Share type 2 with several images and only the moments operation is expected to go out as
        // one ACTION_SEND_MULTIPLE Intent aimed straight at the installed app's package.
        View panel = show(new ShareConstructorParam.Builder().setShareType(2).setImgUrls(pictures).hasHeader(false)
                .customOprationTypes(Arrays.asList(ShareOperationType.SHARE_CIRCLE)).build(), null);
        ShareOpenRouterTest.clickItem(panel, R.id.rv_popview_share_mob_social, "朋友圈");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        ArrayList<Uri> streams = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList("content://com.lanvitor.apps.workbench.shareprovider/cache/a.jpg",
                "content://com.lanvitor.apps.workbench.shareprovider/cache/b.jpg"), Arrays.asList(streams.get(0).toString(), streams.get(1).toString()));
    }

    @Test
    public void miniProgramWithoutDataReportsAFailureAndSendsNothing() throws Exception {
        ShareApps.install("wechat");
        // Starts at 99 so that the assertion that it became 0 shows the callback really ran.
        final int[] result = {99};
        View panel = show(new ShareConstructorParam.Builder().setTitle("好车").setUrl("http://h5.example/car")
                .customOprationTypes(Arrays.asList(ShareOperationType.SHARE_MINI_PROGRAM)).build(), new IShareResultCallBack() {
            @Override
            public void onShareSocialResult(ShareModel model, ShareOperationType type, int r) {
                result[0] = r;
            }
        });
        // A mini-program share built from only a title and a URL is expected to report 0 on click
        // and to start no activity.
        ShareOpenRouterTest.clickItem(panel, R.id.rv_popview_share_mob_social, "小程序");
        assertEquals(0, result[0]);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
