/*
 * Tests the image picker on a media store provider seeded with three images from the test
 * resources. The activity lists albums first; tapping the single album shows its images in a grid,
 * and tap() finds a cell by the start of the file name held by the adapter. Limit 9 with
 * currentIndex 8 leaves room for one more picture, so one run covers the length check, the count
 * limit and the confirm.
 */
package com.lanvitor.fengche.lib.base.view.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.Waits;
import com.lanvitor.tools.Device;
import com.lanvitor.tools.MediaStoreProvider;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickImageActivityTest {

    private static void tap(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The grid's children are only the cells on screen, so the adapter position is offset
            // by the first visible position.
            if (((String) grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i)).startsWith(name)) {
                grid.getChildAt(i).findViewById(R.id.image).performClick();
                return;
            }
        }
        throw new AssertionError("no image " + name);
    }

    @Test
    public void picksImagesOfAnAlbumWithinTheLimitAndTheSizeCheck() throws Exception {
        // Registered under the MediaStore authority so the activity's queries reach the images
        // added next.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File dir = new File("src/test/resources/fengche");
        Device.addToGallery(RuntimeEnvironment.getApplication(), new File(dir, "car_front.png"), new File(dir, "car_side.png"),
                new File(dir, "panorama.png"));
        // Eight pictures already held out of nine leave room for one.
        Intent intent = new Intent().putExtra("limit", 9).putExtra("currentIndex", 8);
        final PickImageActivity a = Robolectric.buildActivity(PickImageActivity.class, intent).setup().get();
        final RecyclerView albums = (RecyclerView) a.findViewById(R.id.album_recycler_view);
        Waits.until(() -> albums.getChildCount() == 1);
        albums.getChildAt(0).findViewById(R.id.image).performClick();
        final GridView grid = (GridView) a.findViewById(R.id.grid_view);
        Waits.until(() -> grid.getChildCount() == 3);

        tap(grid, "panorama");
        // The panorama is rejected as too long and is not picked.
        assertEquals("图片过长，请重新选择", ShadowToast.getTextOfLatestToast());
        tap(grid, "car_front");
        tap(grid, "car_side");
        // car_side would go past the limit, so only car_front stays picked.
        assertEquals("最多上传9张，请返回", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.carlib_tv_confirm).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<String> picked = shadowOf(a).getResultIntent().getStringArrayListExtra("pickList");
        assertEquals(1, picked.size());
        assertTrue(new File(picked.get(0)).getName().startsWith("car_front"));
        // The picked path is returned a second time as the result's data URI.
        assertEquals(picked.get(0), shadowOf(a).getResultIntent().getData().getPath());
    }
}
