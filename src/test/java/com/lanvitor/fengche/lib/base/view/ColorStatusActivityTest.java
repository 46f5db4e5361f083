/*
 * Tests the colour and status picker, which is opened with an enter type, a preselected dictionary
 * code and a note, and returns a code, a name and a note. result() joins those three extras with
 * slashes, so each test compares one string. In colour mode a tap on a colour returns at once; the
 * custom colour and status mode return through the title's submit button.
 */
package com.lanvitor.fengche.lib.base.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.Waits;
import com.lanvitor.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorStatusActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    private static ColorStatusActivity start(String type, String code, String note) {
        Intent intent = new Intent().putExtra("activity_enter_type", type).putExtra("dict_code", code)
                .putExtra("user_input_text", note);
        return Robolectric.buildActivity(ColorStatusActivity.class, intent).setup().get();
    }

    private static String result(Activity a) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        return data.getStringExtra("dict_code") + "/" + data.getStringExtra("dict_name") + "/" + data.getStringExtra("user_input_text");
    }

    @Test
    public void aTapOnAColourReturnsIt() throws Exception {
        // Preselected code 3 does not stop another pick: 红色 returns code 4 and an empty note.
        ColorStatusActivity a = start("ENTER_TYPE_COLOR", "3", null);
        Waits.click((RecyclerView) a.findViewById(R.id.base_rv_color_status), "红色");
        assertEquals("4/红色/", result(a));
    }

    @Test
    public void theCustomColourOpensTheNoteOfAtMost15Characters() throws Exception {
        ColorStatusActivity a = start("ENTER_TYPE_COLOR", null, null);
        View note = a.findViewById(R.id.base_fl_note);
        // The note stays hidden until the custom colour is chosen.
        assertEquals(View.GONE, note.getVisibility());
        Waits.click((RecyclerView) a.findViewById(R.id.base_rv_color_status), "其他颜色");
        assertEquals(View.VISIBLE, note.getVisibility());
        ((EditText) a.findViewById(R.id.base_et_note)).setText("香槟金色珠光漆面特别版限量款式编号九号");
        // The typed text is longer than 15 characters; the field keeps 15, so the counter reads
        // 15/15.
        assertEquals("15/15", ((TextView) a.findViewById(R.id.base_tv_count)).getText().toString());
        a.findViewById(R.id.baselib_title_submit).performClick();
        // The custom colour returns code 16, name 其他, and the note cut to its first 15 characters.
        assertEquals("16/其他/香槟金色珠光漆面特别版限量款式", result(a));
    }

    @Test
    public void statusRowsShowTheirNamesAndTheNoteIsKept() throws Exception {
        // In status mode a tap only selects, and the note passed in is returned unchanged on
        // submit.
        ColorStatusActivity a = start("ENTER_TYPE_USER_DEFINE_STATUS", "2", "等待喷漆");
        Waits.click((RecyclerView) a.findViewById(R.id.base_rv_color_status), "已预订");
        a.findViewById(R.id.baselib_title_submit).performClick();
        assertEquals("3/已预订/等待喷漆", result(a));
    }
}
