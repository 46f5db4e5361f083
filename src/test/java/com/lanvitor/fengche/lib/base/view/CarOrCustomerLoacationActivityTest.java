/*
 * Tests the province and city picker against StubServer and a simulated GPS. start() opens it with
 * enter type 2, which lists 全国 and the provinces, while enter type 1 also shows a locate row fed
 * by Gps. result() flattens the returned extras into one pipe-separated string of location text,
 * province code and name, and city code and name, so each pick is checked with one comparison.
 * Rows are found and tapped by their text through Waits, which idles the main looper until they
 * are drawn.
 */
package com.lanvitor.fengche.lib.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.Waits;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;
import com.lanvitor.stubs.server.StubServer;
import com.lanvitor.tools.Gps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarOrCustomerLoacationActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    private static CarOrCustomerLoacationActivity start() {
        Intent intent = new Intent().putExtra("car_or_customer_location_enter_type", 2);
        return Robolectric.buildActivity(CarOrCustomerLoacationActivity.class, intent).setup().get();
    }

    /**
     * E.g. 江苏 苏州|320000|江苏|320500|苏州; an absent extra shows as null.
     */
    private static String result(Activity a) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent d = shadowOf(a).getResultIntent();
        return d.getStringExtra("car_location") + "|" + d.getStringExtra("province_code") + "|" + d.getStringExtra("province_name")
                + "|" + d.getStringExtra("city_code") + "|" + d.getStringExtra("city_name");
    }

    @Test
    public void picksAProvinceThenACity() throws Exception {
        CarOrCustomerLoacationActivity a = start();
        Waits.click((RecyclerView) a.findViewById(R.id.baselib_rv_province), "江苏");
        Waits.click((RecyclerView) a.findViewById(R.id.baselib_rv_city), "苏州");
        // The location text joins province and city names with a space, and the codes come from
        // StubServer's data.
        assertEquals("江苏 苏州|320000|江苏|320500|苏州", result(a));
    }

    @Test
    public void aProvinceWithoutCitiesThenAReloadShowsEachProvinceOnceAndEachRowAnswers() throws Exception {
        CarOrCustomerLoacationActivity a = start();
        final RecyclerView provinces = (RecyclerView) a.findViewById(R.id.baselib_rv_province);
        Waits.until(() -> provinces.getChildCount() > 0);
        // Scroll first so the 西藏 row is laid out; Waits finds only drawn rows.
        provinces.scrollToPosition(6);
        Waits.click(provinces, "西藏"); // no cities: the empty layout
        final EmptyLayout empty = (EmptyLayout) a.findViewById(R.id.base_empty_layout);
        Waits.until(() -> empty.getCurErrorType() == EmptyLayout.TYPE_NO_DATA);
        // A tap on the empty layout reloads the provinces.
        empty.performClick(); // reload
        Waits.until(() -> empty.getCurErrorType() == EmptyLayout.TYPE_HIDE_LAYOUT);
        assertEquals(7, provinces.getAdapter().getItemCount()); // 全国 and the six provinces
        // the row tapped before now shows another province (江苏): it answers too
        Waits.click(provinces, "江苏");
        Waits.click((RecyclerView) a.findViewById(R.id.baselib_rv_city), "苏州");
        assertEquals("江苏 苏州|320000|江苏|320500|苏州", result(a));
    }

    @Test
    public void theLocateRowShowsTheFix() throws Exception {
        // Turn on the simulated location before the activity starts, so it can ask for a fix.
        Gps.on(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("car_or_customer_location_enter_type", 1);
        RecyclerView provinces = (RecyclerView) Robolectric.buildActivity(CarOrCustomerLoacationActivity.class, intent).setup().get()
                .findViewById(R.id.baselib_rv_province);
        // Keep reporting a fix near Shanghai until the province rows have loaded and the 正在定位...
        // text is gone.
        Gps.reportUntil(Gps.at(31.2281, 121.4745), () -> Waits.row(provinces, "北京") != null && Waits.row(provinces, "正在定位...") == null);
        // a fix: "province city", both blank as AMap names them only from its servers (定位失败 otherwise)
        assertNotNull(Waits.row(provinces, " "));
    }

    @Test
    public void theNationWideRowReturnsNoCodes() throws Exception {
        CarOrCustomerLoacationActivity a = start();
        Waits.click((RecyclerView) a.findViewById(R.id.baselib_rv_province), "全国");
        // The location text starts with a space, both codes are empty, and both names are 全国.
        assertEquals(" 全国||全国||全国", result(a));
    }
}
