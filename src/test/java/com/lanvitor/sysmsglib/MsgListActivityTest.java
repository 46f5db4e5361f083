/*
 * Robolectric tests of MsgListActivity against the messages StubServer serves. setUp starts the
 * server and calls SysMsgManager.startMessageList. It builds the list activity from the intent
 * that call started, then waits until the first page has loaded. Each test then drives the
 * activity's list, filter popup, paging or card clicks. It checks the activity's fields through
 * await, which alternates real sleeps with main-looper idling so that answers from background
 * requests reach the UI thread.
 */
package com.lanvitor.sysmsglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The message centre against the server stand-in's messages (stubs/server/data/sysmsg). */
@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest {
    /**
     * Built fresh for each test in setUp, and already holding the first page when a test begins.
     */
    private MsgListActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server has to be up before the activity is set up, because setup starts the first
        // load.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SysMsgManager.startMessageList(app, "sccwk", "系统消息", true);
        // startMessageList only starts an activity, so the intent is taken back from the
        // application's shadow and given to Robolectric to build and set up the activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Ready once both asynchronous loads are in: the first page of 20 messages and the
                // 4 sub-types for the filter.
                return activity.messages.size() == 20 && activity.types.size() == 4;
            }
        });
    }

    /**
     * Polls up to 100 times, 50 ms apart, so it gives up after about 5 seconds; the final assert
     * fails the test if the condition is still false then. SysMsgManagerTest uses it too.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            // Idling after the real sleep runs the callbacks that network threads posted to the
            // main looper, which is what changes the fields the condition reads.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void listsTheNewestPageAndFiltersBySubType() throws Exception {
        // The newest message comes first.
        assertEquals("报价审批", activity.messages.get(0).cardDef.title);
        // an unknown card type falls to the upgrade card, the type after the 24 built-in ones
        assertEquals(24, activity.adapter.getItemViewType(6));
        // The filter button opens a popup whose content view is a GridView of sub-types.
        activity.findViewById(R.id.msgsdk_top_bar_filter).performClick();
        assertTrue(activity.filterPopup.isShowing());
        android.widget.GridView grid = (android.widget.GridView) activity.filterPopup.getContentView();
        // Picks grid position 1 with id 1; the activity reloads the list for that sub-type, which
        // has 8 messages.
        grid.performItemClick(null, 1, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.messages.size() == 8;
            }
        });
        assertEquals("试驾申请已通过", activity.messages.get(1).cardDef.title);
        assertEquals("客户跟进提醒", activity.messages.get(2).cardDef.title);
    }

    @Test
    public void loadsTheNextPageAfterTheLastIdAndThenShowsTheEnd() throws Exception {
        // Requests the page after the last loaded message id; the server has 5 more, so the list
        // grows from 20 to 25.
        activity.onLoadMore();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.messages.size() == 25;
            }
        });
        assertEquals(Long.valueOf(1001), activity.messages.get(24).messageId);
        // After the last page the test expects two footer views on the list.
        assertEquals(2, activity.listView.getFooterViewsCount());
    }

    @Test
    public void tappingACardOpensItsLinkAndMarksItRead() throws Exception {
        // The row is built straight from the adapter, so no layout pass is needed to click it.
        View row = activity.adapter.getView(0, null, activity.listView);
        row.findViewById(R.id.body).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("sccwk://open/webv?filepath=index.html", opened.getDataString());
        // The click marks the message read locally at once, before any reload.
        assertTrue(activity.messages.get(0).isClick);
        // The pause lets the read report reach the server before onRefresh fetches the list again;
        // the wait then requires the reloaded first message to still be clicked, so the read state
        // has to survive a fresh load.
        Thread.sleep(300);
        activity.onRefresh();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.messages.size() == 20 && activity.messages.get(0).isClick;
            }
        });
        // A row for a read message draws its title in the stylelib_B3 colour.
        View read = activity.adapter.getView(0, null, activity.listView);
        assertEquals(activity.getResources().getColor(R.color.stylelib_B3),
                ((TextView) read.findViewById(R.id.tv_title)).getCurrentTextColor());
    }
}
