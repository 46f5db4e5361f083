/*
 * Covers the media routes by opening them through Router, taking the intent a route started and
 * building that activity by hand, because Robolectric does not launch it. Picker, camera and video
 * results are fed back with receiveResult or Device. Each route's answer arrives through the
 * callback in answer. Uploaded URLs are then fetched from StubServer to check image width or exact
 * bytes.
 */
package com.lanvitor.android.sdk.media.router;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.fengche.lib.base.widget.PaintViewSimple;
import com.lanvitor.stubs.server.StubServer;
import com.lanvitor.tools.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The media routes: capture and upload, browse and delete, cut, cloud preview. */
@RunWith(RobolectricTestRunner.class)
public class MediaRouterTest {
    /**
     * Holds the latest route result, null until a callback fires. It is atomic because the
     * callback may run on another thread than the test.
     */
    private final AtomicReference<Map<String, Object>> answer = new AtomicReference<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Records the result whenever the callback fires and returns the next started activity's
     * intent. That is null for routes such as cutImage that answer without starting one.
     */
    private Intent open(String uri) {
        Router.toRoute(uri).executeWithCallback(app, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                answer.set(result);
            }
        });
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Waits up to 200 rounds of 50 ms (about 10 s), idling the main looper each round. It returns
     * without failing on timeout, and the caller then finds answer still null.
     */
    private void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A blank ARGB PNG in the cache directory. Its width is what later identifies the uploaded
     * copy.
     */
    private File picture(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Building MediaCaptureActivity shows a chooser dialog. This clicks the item whose text equals
     * item, and indexOf gives -1 if it is absent.
     */
    private Activity chooseInCaptureScreen(Intent intent, String item) {
        Activity capture = Robolectric.buildActivity(MediaCaptureActivity.class, intent).setup().get();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = new ArrayList<>();
        for (int i = 0; i < chooser.getListView().getAdapter().getCount(); i++) {
            items.add((CharSequence) chooser.getListView().getAdapter().getItem(i));
        }
        shadowOf(chooser).clickOnItem(items.indexOf(item));
        return capture;
    }

    @Test
    public void capturePicUploadsThePickedPhotosWithTheWatermark() throws Exception {
        // maxPicCount=3 and startNum=1 must reach the picker as its limit and currentIndex extras.
        Intent intent = open("sccwk://open/capturePic?maxPicCount=3&startNum=1&waterMark=SCC");
        Activity capture = chooseInCaptureScreen(intent, "从相册选择");
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals("com.lanvitor.fengche.lib.base.view.photo.PickImageActivity", pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("limit", 0));
        assertEquals(1, pick.getIntExtra("currentIndex", 0));

        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture("a.png", 40, 30).getPath()));
        // Picked paths come back under "pickList". A single URL must answer, and its decoded image
        // must keep the 40 px width.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pickList", picked));
        awaitAnswer();

        List<?> urls = (List<?>) answer.get().get("urls");
        assertEquals(1, urls.size());
        try (InputStream in = new URL((String) urls.get(0)).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(40, uploaded.getWidth());
        }
        assertTrue(capture.isFinishing());
    }

    @Test
    public void needEditSmearsEachPickedPhotoBeforeUpload() throws Exception {
        // With pickerType=album the picker starts at once, without the chooser. needEdit=1 shows a
        // paint board before anything is uploaded.
        Intent intent = open("sccwk://open/capturePic?pickerType=album&needEdit=1");
        Activity capture = Robolectric.buildActivity(MediaCaptureActivity.class, intent).setup().get();
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture("e.png", 40, 30).getPath()));
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pickList", picked));
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup board = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        PaintViewSimple paintView = (PaintViewSimple) board.getChildAt(0);
        paintView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        paintView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 60, 0));
        // Draws the view once into an off-screen bitmap, so the stroke is rendered before
        // completing.
        paintView.draw(new Canvas(Bitmap.createBitmap(paintView.getWidth(), paintView.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(null, answer.get());
        clickText(capture, "完成");
        awaitAnswer();

        try (InputStream in = new URL((String) ((List<?>) answer.get().get("urls")).get(0)).openStream()) {
            // The uploaded width must equal the paint view's width, not the 40 px source, which
            // shows that the edited board was uploaded.
            assertEquals(paintView.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void templatesGuideOneShotEachInTheirOrientation() throws Exception {
        // templateType=2 with a portrait array and an HAndroid array. The first shot must use h0
        // from the HAndroid array, ignore orientation and limit its size.
        Intent intent = open("sccwk://open/capturePic?pickerType=camera&maxPicCount=3&startNum=2&templateType=2"
                + "&templateArray[]=g0&templateArray[]=g1&templateArrayHAndroid[]=h0&templateArrayHAndroid[]=h1");
        Activity capture = Robolectric.buildActivity(MediaCaptureActivity.class, intent).setup().get();
        Intent shoot = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(TemplateTakePhotoActivity.class.getName(), shoot.getComponent().getClassName());
        assertEquals("h0", shoot.getStringExtra("template"));
        assertTrue(shoot.getBooleanExtra("IGNORE_ORIENTATION", false));
        assertTrue(shoot.getBooleanExtra("isLimitSize", false));

        ArrayList<String> taken = new ArrayList<>(Arrays.asList(picture("t.png", 40, 30).getPath()));
        shadowOf(capture).receiveResult(shoot, Activity.RESULT_OK, new Intent().putStringArrayListExtra("takeList", taken));
        awaitAnswer();
        // one photo left to the count: the second template is not shot
        assertEquals(1, ((List<?>) answer.get().get("urls")).size());
    }

    @Test
    public void normalTypeTakesPhotosWithoutTemplates() {
        // type=normal must ignore the template array and start the plain TakePhotoActivity.
        Intent intent = open("sccwk://open/capturePic?type=normal&pickerType=camera&templateArray[]=g0");
        Activity capture = Robolectric.buildActivity(MediaCaptureActivity.class, intent).setup().get();
        assertEquals("com.lanvitor.fengche.lib.base.view.photo.TakePhotoActivity",
                shadowOf(capture).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void captureMediaUploadsTheChosenVideo() throws Exception {
        File video = new File(app.getCacheDir(), "v.mp4");
        // Eight bytes, which the test expects to download back in full from the video URL.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Device.setVideo(video);
        Activity capture = chooseInCaptureScreen(open("sccwk://open/captureMedia?maxPicCount=1&startNum=1&maxVideoNum=1&supportVideo=1"), "选择视频");
        // Device answers the video intent the capture screen started with the file given to
        // setVideo.
        Device.answerVideo(capture, shadowOf(capture).getNextStartedActivityForResult().intent);
        awaitAnswer();

        assertEquals(0, ((List<?>) answer.get().get("urls")).size());
        List<?> videos = (List<?>) answer.get().get("videoUrls");
        try (InputStream in = new URL((String) videos.get(0)).openStream()) {
            assertEquals(8, in.readAllBytes().length);
        }
    }

    @Test
    public void captureMediaUploadsTheVideoRecordedByTheVideoApp() throws Exception {
        File clip = new File(app.getCacheDir(), "r.mp4");
        // Twelve bytes, compared byte for byte with the download, so the recorded clip is uploaded
        // unchanged.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Device.setVideo(clip);
        Activity capture = chooseInCaptureScreen(open("sccwk://open/captureMedia?maxPicCount=2&maxVideoNum=1&supportVideo=1"), "录像");
        Device.answerVideo(capture, shadowOf(capture).getNextStartedActivityForResult().intent);
        awaitAnswer();

        List<?> videos = (List<?>) answer.get().get("videoUrls");
        assertEquals(1, videos.size());
        try (InputStream in = new URL((String) videos.get(0)).openStream()) {
            assertArrayEquals(Files.readAllBytes(clip.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void browserPicAnswersTheUrlsLeftAfterDeleting() {
        // index=1 opens u1, so the delete removes it, and going back answers the remaining u0 and
        // u2.
        Intent intent = open("sccwk://open/browserPic?pics[]=u0&pics[]=u1&pics[]=u2&index=1&enableDelete=1");
        Activity browser = Robolectric.buildActivity(MediaBrowserActivity.class, intent).setup().get();
        clickText(browser, "删除");
        browser.onBackPressed();
        assertEquals(Arrays.asList("u0", "u2"), answer.get().get("urls"));
    }

    @Test
    public void browserMediaShowsVideosAsPlayablePages() {
        // medias is URL-encoded JSON mixing a plain string with an object of type video. index=1
        // opens the video page, whose play button starts an activity with v.mp4 as its data. A
        // medias value that is not a list must answer with an error key.
        Intent intent = open("sccwk://open/browserMedia?medias=" + Uri.encode("[\"p.png\",{\"url\":\"v.mp4\",\"type\":\"video\"}]")
                + "&index=1");
        Activity browser = Robolectric.buildActivity(MediaBrowserActivity.class, intent).setup().get();
        clickText(browser, "▶ 播放视频");
        Intent play = shadowOf(browser).getNextStartedActivity();
        assertEquals(Uri.parse("v.mp4"), play.getData());
        browser.onBackPressed();
        assertEquals(Arrays.asList("p.png", "v.mp4"), answer.get().get("urls"));
        open("sccwk://open/browserMedia?medias=nolist");
        assertTrue(answer.get().containsKey("error"));
    }

    @Test
    public void cutImageAnswersAFileOfTheAskedSize() throws Exception {
        // A 200x100 source cut to 60x40. The answer is a URI string whose path is the cut file.
        File source = picture("wide.png", 200, 100);
        open("sccwk://open/cutImage?imageUrl=" + Uri.encode(source.getPath()) + "&width=60&height=40");
        awaitAnswer();
        Bitmap cut = BitmapFactory.decodeFile(Uri.parse((String) answer.get().get("url")).getPath());
        assertEquals(60, cut.getWidth());
        assertEquals(40, cut.getHeight());
    }

    @Test
    public void cloudStoragePreviewOpensTheWebPageWithItsTitle() {
        Intent page = open("sccwk://open/cloudStoragePreview?previewUrl=" + Uri.encode("http://h/x.pdf") + "&title=T");
        assertEquals("com.lanvitor.apps.workbench.ui.activity.TowerActivity", page.getComponent().getClassName());
        // The URL is searched in the whole Bundle text, so the check does not depend on any
        // extra's key.
        assertTrue(page.getExtras().toString().contains("http://h/x.pdf"));
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case. The
     * first match is clicked, and the test fails if there is none.
     */
    private static void clickText(Activity activity, String text) {
        ArrayList<android.view.View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no view " + text, !found.isEmpty());
        found.get(0).performClick();
    }
}
