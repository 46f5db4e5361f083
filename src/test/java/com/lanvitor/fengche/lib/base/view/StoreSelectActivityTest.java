/*
 * Checks the store picker against StubServer: a city tap fills the shop list, and a shop tap
 * finishes with the store's id, its name and the code of the city it was picked in. Rows are
 * tapped by their text through Waits.
 */
package com.lanvitor.fengche.lib.base.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.Waits;
import com.lanvitor.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreSelectActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void picksAStoreOfACityWithItsCityCode() throws Exception {
        StoreSelectActivity a = Robolectric.buildActivity(StoreSelectActivity.class, new Intent()).setup().get();
        RecyclerView cities = (RecyclerView) a.findViewById(R.id.baselib_rv_city_list);
        RecyclerView shops = (RecyclerView) a.findViewById(R.id.baselib_rv_shop_list);
        // Switching from 上海 to 杭州 and back must not pile up rows: the 上海 list must hold the 不限门店
        // row only once.
        Waits.click(cities, "上海");
        Waits.click(cities, "杭州");
        Waits.click(cities, "上海");
        assertEquals(3, shops.getAdapter().getItemCount()); // 不限门店 once, then the two shops
        Waits.click(shops, "上海徐汇店");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent d = shadowOf(a).getResultIntent();
        // 310100 is the code of 上海, the city the shop was picked in.
        assertEquals("SH002|上海徐汇店|310100", d.getStringExtra("store_id") + "|" + d.getStringExtra("store_name") + "|"
                + d.getStringExtra("city_code"));
    }
}
