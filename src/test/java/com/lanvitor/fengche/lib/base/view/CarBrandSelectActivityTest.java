/*
 * Runs the brand pickers against StubServer and checks the SelectEvent each returns. Each test
 * starts an activity from an intent and taps rows by their text through Waits, which idles the
 * main looper until a row appears, since the lists fill from network answers. result() then waits
 * for the activity to finish and reads the car_type extra. SelectEvent's toString shows each
 * level's name with its code in brackets, so a single assertion covers the whole brand, series and
 * model choice.
 */
package com.lanvitor.fengche.lib.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvitor.fengche.lib.base.Waits;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;
import com.lanvitor.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarBrandSelectActivityTest {

    /**
     * Started before each test so the activities' requests get answers.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void click(RecyclerView list, String text) throws Exception {
        Waits.click(list, text);
    }

    private static View row(RecyclerView list, String text) {
        return Waits.row(list, text);
    }

    /**
     * Waits for the activity to finish, then requires RESULT_OK before reading the picked car.
     */
    private static SelectEvent result(final Activity activity) throws Exception {
        Waits.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("car_type");
    }

    @Test
    public void picksBrandSeriesAndModel() throws Exception {
        CarBrandSelectActivity a = start(CarBrandSelectActivity.class, new Intent());
        click(a.getBrandRecycler(), "奥迪");
        click(a.getSeriesRecycler(), "奥迪A4L");
        // After a series is tapped, its models are reached through getSearchRecycler.
        click(a.getSearchRecycler(), "2019款 45 TFSI 运动型");
        SelectEvent e = result(a);
        assertEquals("SelectEvent{brand=奥迪(B001), secondBrand=奥迪A4L(S001), thirdBrand=2019款 45 TFSI 运动型(M002)}", e.toString());
    }

    @Test
    public void anySeriesRowReturnsTheBrandOnly() throws Exception {
        CarBrandSelectActivity a = start(CarBrandSelectActivity.class, new Intent());
        click(a.getBrandRecycler(), "宝马");
        // 不限车系 carries an empty code and ends the pick at the series level, so thirdBrand is null.
        click(a.getSeriesRecycler(), "不限车系");
        SelectEvent e = result(a);
        assertEquals("SelectEvent{brand=宝马(B002), secondBrand=不限车系(), thirdBrand=null}", e.toString());
    }

    @Test
    public void shopModeListsTheBrandsInStock() throws Exception {
        // Enter type 3 with a store id and car status lists only that store's brands: here 奥迪 plus
        // the 不限品牌 row, two items in all.
        Intent intent = new Intent().putExtra("car_brand_entertype", 3).putExtra("store_id", "SH001").putExtra("car_status", "1");
        CarBrandSelectActivity a = start(CarBrandSelectActivity.class, intent);
        final RecyclerView brands = a.getBrandRecycler();
        // Waiting for drawn rows makes sure the answer has arrived before the adapter is counted.
        Waits.until(() -> brands.getChildCount() > 0);
        assertEquals(2, brands.getAdapter().getItemCount());
        assertTrue(row(brands, "不限品牌") != null && row(brands, "奥迪") != null);
    }

    @Test
    public void syncVariantPicksFromThePlatformCatalogue() throws Exception {
        SyncCarBrandSelectActivity a = start(SyncCarBrandSelectActivity.class, new Intent().putExtra("platform", "58"));
        assertNull(row(a.getListView(), "宝马"));
        click(a.getListView(), "本田");
        click(a.getIndexRecycler(), "思域");
        click(a.getResultRecycler(), "2019款 220TURBO CVT劲动版");
        assertEquals("SelectEvent{brand=本田(B003), secondBrand=思域(S007), thirdBrand=2019款 220TURBO CVT劲动版(M009)}",
                result(a).toString());
    }

    @Test
    public void syncVariantShowsTheErrorStateForAnUnknownPlatform() throws Exception {
        // An unknown platform code leads the empty layout to its network error state, and the
        // layout stays visible.
        SyncCarBrandSelectActivity a = start(SyncCarBrandSelectActivity.class, new Intent().putExtra("platform", "none"));
        final EmptyLayout empty = a.getEmptyLayout();
        Waits.until(() -> empty.getCurErrorType() == EmptyLayout.TYPE_NETWORK_ERROR);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
