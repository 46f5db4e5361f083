/*
 * Tests MsgListAdapter on hand-built MsgEntity lists, with no server involved. One test checks
 * which view type a card gets and the row drawn for it. The other checks which link a tap on a
 * card's body opens. Rows come straight from getView with a bare ListView as parent. Started
 * intents are read back from the application's shadow.
 */
package com.lanvitor.sysmsglib.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Card choice and links, with the app's SysMsgConfig (App). */
@RunWith(RobolectricTestRunner.class)
public class MsgListAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A minimal message: id 1 and a card of the given type, with every other card field left at
     * its default.
     */
    private static MsgEntity message(String cardType) {
        MsgEntity m = new MsgEntity();
        m.messageId = 1L;
        m.cardDef = new MsgEntity.CardDef();
        m.cardDef.cardType = cardType;
        return m;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPictureListWithoutItemsFallsToTheUpgradeCard() {
        MsgEntity m = message("picItemList");
        // A picture list card with an empty item array has nothing to show, so the adapter should
        // give it the upgrade card.
        m.cardDef.bodyList = new Map[0];
        List<MsgEntity> list = new ArrayList<>();
        list.add(m);
        MsgListAdapter adapter = new MsgListAdapter(app, list);
        // The upgrade card is the highest view type, one below getViewTypeCount.
        assertEquals(adapter.getViewTypeCount() - 1, adapter.getItemViewType(0));
        View row = adapter.getView(0, null, new ListView(app));
        assertEquals("当前版本不支持此消息类型，快去升级吧~", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void theTemporaryLinkComesFirstThenThePermanentOne() {
        // Both messages share the permanent link; only the first also has a temporary one, which
        // should win when present.
        MsgEntity withTemporary = message("text");
        withTemporary.cardDef.bodyLink = "sccwk://open/webv?filepath=a.html";
        withTemporary.cardDef.bodyLinkTemporary = "sccwk://open/webv?filepath=b.html";
        MsgEntity permanentOnly = message("text");
        permanentOnly.cardDef.bodyLink = "sccwk://open/webv?filepath=a.html";
        List<MsgEntity> list = new ArrayList<>();
        list.add(withTemporary);
        list.add(permanentOnly);
        MsgListAdapter adapter = new MsgListAdapter(app, list);
        adapter.getView(0, null, new ListView(app)).findViewById(R.id.body).performClick();
        // Each click starts exactly one activity, so the next started intent belongs to the click
        // just made.
        assertEquals("sccwk://open/webv?filepath=b.html", shadowOf(app).getNextStartedActivity().getDataString());
        adapter.getView(1, null, new ListView(app)).findViewById(R.id.body).performClick();
        assertEquals("sccwk://open/webv?filepath=a.html", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
