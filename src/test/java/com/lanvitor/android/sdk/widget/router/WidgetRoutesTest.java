/*
 * Opens each widget route by URI with a callback that stores its map, then idles the main looper
 * so the dialog or toast appears. The tests find views by their text in the latest dialog's decor
 * view and tap them as a user would. Each test asserts what the callback answered: picked values
 * and indexes, a cancel or finished flag, a button index, or device data. A null answer means the
 * route has not called back yet.
 */
package com.lanvitor.android.sdk.widget.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.router.core.ResultCallback;
import com.lanvitor.android.router.core.Router;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The widget routes opened by URI, as JS opens them, answering the route's callback. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRoutesTest {
    /**
     * Reset to null by open, so an answer left over from an earlier route cannot satisfy an
     * assertion about the next one.
     */
    private Map<String, Object> answer;

    private void open(String uri) {
        answer = null;
        Router.toRoute(uri).executeWithCallback(RuntimeEnvironment.getApplication(), new ResultCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                answer = result;
            }
        });
        // Runs what the route posted to the main thread, so the dialog exists before the test
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search from v for the first TextView whose whole text equals the given text. It
     * returns null when nothing matches, which the tests use to prove that a row is not shown.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches only the most recent dialog and fails with the missing text in the message.
     */
    private static View inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, v);
        return v;
    }

    /** A tap on a wheel's row, as the list reports it. */
    private static void pickRow(String text) {
        View row = inDialog(text);
        // The row's direct parent must be a WheelColumn, or the cast fails.
        WheelColumn wheel = (WheelColumn) row.getParent();
        int position = wheel.getPositionForView(row);
        // Passes the position as both position and id, then idles so that linked columns refill
        // before the next lookup.
        wheel.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void datePickerAnswersTheDateInTheFormatWithinMinAndMax() {
        open("sccwk://open/datePicker?format=yyyy/MM&value=2024/02&minDate=2023/11&maxDate=2025/03&rightText=好");
        pickRow("2025年");
        // the months of 2025 end at the max date's March: February stays
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "04月"));
        inDialog("好").performClick();
        // The answer follows the format parameter, yyyy/MM, and the confirm button carries the
        // rightText label.
        assertEquals("2025/02", answer.get("value"));

        // With no format the answer comes back as yyyy-MM-dd. dateLabels supplies the suffixes Y,
        // M and D, which is why the month row reads 02M. The confirm button keeps the label 确定.
        open("sccwk://open/datePicker?value=2024-01-31&dateLabels=%5B%22Y%22%2C%22M%22%2C%22D%22%5D");
        pickRow("02M");
        inDialog("确定").performClick();
        // 31 is past February's end: the last day of February
        assertEquals("2024-02-29", answer.get("value"));
    }

    @Test
    public void pickersAnswerTheCancel() {
        // leftText labels the cancel button. Tapping it answers cancel true.
        open("sccwk://open/datePicker?leftText=算了");
        inDialog("算了").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, answer.get("cancel"));

        open("sccwk://open/rnOpenWheelPicker?data=%5B%22A%22%5D");
        // Cancelling the wheel picker's dialog directly also answers cancel true.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, answer.get("cancel"));
    }

    @Test
    public void wheelPickerFollowsLinkedColumnsFromTheDefault() {
        // Linked data: each entry maps a first-column item to its second-column items. The default
        // selects 江苏 and 苏州, so the second column holds 南京 and 苏州 and not 杭州. Picking 浙江 refills
        // it with 杭州 and 宁波, and picking 宁波 gives value [浙江, 宁波] with index [0, 1].
        open("sccwk://open/rnOpenWheelPicker?data=" + enc("[{\"浙江\":[\"杭州\",\"宁波\"]},{\"江苏\":[\"南京\",\"苏州\"]}]")
                + "&default=" + enc("[\"江苏\",\"苏州\"]"));
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "杭州"));
        pickRow("浙江");
        pickRow("宁波");
        inDialog("确定").performClick();
        assertEquals(Arrays.asList("浙江", "宁波"), answer.get("value"));
        assertEquals(Arrays.asList(0, 1), answer.get("index"));

        // Independent columns given as plain lists. A default given as a single string selects 下午
        // in the first column, and the second column stays on its first row, 1.
        open("sccwk://open/rnOpenWheelPicker?data=" + enc("[[\"上午\",\"下午\"],[\"1\",\"2\"]]") + "&default=下午");
        inDialog("确定").performClick();
        assertEquals(Arrays.asList("下午", "1"), answer.get("value"));
    }

    @Test
    public void guideViewAnswersWhenItsStepsAreDoneOrItIsClosed() {
        // Two steps, the first with a frame. 下一步 moves to step two without answering, and the last
        // step's 知道了 answers finished true.
        open("sccwk://open/guideView?guideConigs=" + enc("[{\"text\":\"一\",\"frame\":{\"x\":10,\"y\":10,\"width\":50,\"height\":20}},{\"text\":\"二\"}]"));
        inDialog("下一步").performClick();
        assertNull(answer);
        inDialog("二");
        inDialog("知道了").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, answer.get("finished"));

        open("sccwk://open/guideView?guideConigs=" + enc("[{\"text\":\"一\"}]"));
        // Cancelling before the steps are done answers finished false.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, answer.get("finished"));
    }

    @Test
    public void alertAnswersThePressedButtonsIndex() {
        // Each buttonArr[] value adds a button in order. Tapping c, the third, answers index 2 and
        // dismisses the alert.
        open("sccwk://open/wirelessAlert?title=T&text=M&buttonArr[]=a&buttonArr[]=b&buttonArr[]=c");
        inDialog("M");
        inDialog("c").performClick();
        assertEquals(2, answer.get("index"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void toastShowsTextIconAndQrCodeAndAnswersWhenGone() {
        // icon=success shows a check-mark text view, and the QR code for qrcodeText is the third
        // child of the toast's view.
        open("sccwk://open/wirelessToast?icon=success&text=好了&duration=3000&qrcodeText=abc");
        assertEquals("好了", ShadowToast.getTextOfLatestToast());
        View view = ShadowToast.getLatestToast().getView();
        assertNotNull(find(view, "\u2713"));
        assertTrue(((ViewGroup) view).getChildAt(2) instanceof ImageView);
        assertNull(answer);
        // Advancing the looper by 3500 ms, past the 3000 ms duration, ends the toast. The route
        // then answers with an empty map, not null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(answer.isEmpty());
    }

    @Test
    public void loadingShowsOneOverlayUntilHidden() {
        open("sccwk://show/wirelessLoading?text=一");
        Dialog first = ShadowDialog.getLatestDialog();
        // A second show replaces the first overlay instead of stacking, so only one loading dialog
        // is showing.
        open("sccwk://show/wirelessLoading?text=二");
        assertFalse(first.isShowing());
        inDialog("二");
        open("sccwk://hide/wirelessLoading");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deviceDataAnswersTheDeviceAndTheApp() {
        // The package name and version are checked exactly; the device id and resolution are only
        // checked to be present.
        open("sccwk://open/wirelessDeviceData");
        assertEquals("com.lanvitor.apps.workbench", answer.get("packageName"));
        assertEquals("3.2.0", answer.get("appVersion"));
        assertNotNull(answer.get("UDID"));
        assertNotNull(answer.get("resolution"));
    }

    /**
     * URL-encodes JSON for query parameters. UTF-8 is always available in Java, so the catch
     * exists only to satisfy the checked exception.
     */
    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
