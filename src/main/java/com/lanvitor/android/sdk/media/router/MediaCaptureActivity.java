/*
 * Collects photos and videos for a router caller and hands back the URLs they get in cloud
 * storage. The static factories newIntent and withOptions pack the caller's limits, picker,
 * watermark, edit flag and templates into extras. onCreate then opens a camera or album screen
 * directly, or shows a chooser dialog. Each screen returns through onActivityResult, which loops
 * through template shots one at a time and can send photos through edit first. uploadAll then
 * uploads on a background thread. Every path ends in answer, which delivers the result map for
 * routerId and finishes the activity.
 */
package com.lanvitor.android.sdk.media.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.utils.ToastUtils;
import com.lanvitor.fengche.lib.base.widget.PaintViewSimple;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

/**
 * 拍照、录像或从相册选择，逐个上传到云存储，再把地址回传给路由的调用方
 */
public class MediaCaptureActivity extends Activity {
    /**
     * Extra keys. VideoUploader sets EXTRA_VIDEO_COUNT and EXTRA_VIDEO_DURATION itself; newIntent
     * and withOptions set the others.
     */
    static final String EXTRA_ROUTER_ID = "routerId";
    static final String EXTRA_MAX = "maxPicCount";
    static final String EXTRA_START = "startNum";
    static final String EXTRA_PICKER = "pickerType";
    static final String EXTRA_WATER_MARK = "waterMark";
    static final String EXTRA_VIDEO_COUNT = "videoCount";
    static final String EXTRA_VIDEO_DURATION = "videoMaxDuration";
    static final String EXTRA_NEED_EDIT = "needEdit";
    static final String EXTRA_TEMPLATES = "templates";
    static final String EXTRA_HORIZONTAL = "horizontal";
    /** templateType 为 2 是横拍模板，其余竖拍 */
    static final int TEMPLATE_HORIZONTAL = 2;

    /** 云存储的地址（主机随 SDK 的主机设置） */
    static final BaseUrlSelector CLOUD_URL_SELECTOR = new BaseUrlSelector.Builder()
            .setProdUrl("https://cloud.example/")
            .setDevUrl("http://cloud-dev.example/")
            .build();

    /**
     * Default photo limit when the caller passes no maxPicCount. startPhotoScreen also falls back
     * to it.
     */
    private static final int MAX_PIC_COUNT = 9;
    /**
     * Request codes that onActivityResult uses to find the result: REQ_PICK reads pickList,
     * REQ_TAKE and REQ_TEMPLATE read takeList, and REQ_VIDEO reads the data Uri.
     */
    private static final int REQ_TAKE = 1;
    private static final int REQ_PICK = 2;
    private static final int REQ_VIDEO = 3;
    private static final int REQ_TEMPLATE = 4;

    static {
        // Registered in the static initializer so the service factory exists before upload calls
        // NetworkSdk.getService(MediaService.class).
        NetworkSdk.putServiceFactory(MediaService.class, CLOUD_URL_SELECTOR);
    }

    /**
     * Read on every onCreate, including after recreation, so answer always delivers to the caller
     * that launched this screen.
     */
    private int routerId;
    /** 按模板已拍的照片 */
    private final ArrayList<String> templateShots = new ArrayList<>();

    /**
     * A null maxPicCount becomes 9 and a null startNum becomes 0, so onCreate can compare the two
     * directly. NEW_TASK is added for a non-Activity context, because starting an activity from
     * such a context requires it.
     */
    static Intent newIntent(Context context, int routerId, Integer maxPicCount, Integer startNum, String pickerType,
                            String waterMark) {
        Intent intent = new Intent(context, MediaCaptureActivity.class)
                .putExtra(EXTRA_ROUTER_ID, routerId)
                .putExtra(EXTRA_MAX, maxPicCount == null ? MAX_PIC_COUNT : maxPicCount)
                .putExtra(EXTRA_START, startNum == null ? 0 : startNum)
                .putExtra(EXTRA_PICKER, pickerType)
                .putExtra(EXTRA_WATER_MARK, waterMark);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 调用方的其余选项：needEdit 为 1 时上传前逐张涂抹；type 为 "normal" 是普通拍照，否则有模板时按模板拍，
     * 每个模板拍一张，引导图取 templateType 对应方向的安卓模板（横拍 templateArrayHAndroid、竖拍 templateArrayVAndroid），
     * 没有时用 templateArray
     */
    static Intent withOptions(Intent intent, String type, Integer needEdit, Integer templateType, String[] templateArray,
                              String[] templateArrayVAndroid, String[] templateArrayHAndroid) {
        // Only templateType 2 counts as horizontal; null or any other value means vertical.
        // Example: templateType 2 with an empty templateArrayHAndroid falls back to templateArray.
        boolean horizontal = templateType != null && templateType == TEMPLATE_HORIZONTAL;
        String[] templates = horizontal ? templateArrayHAndroid : templateArrayVAndroid;
        if (templates == null || templates.length == 0) {
            templates = templateArray;
        }
        ArrayList<String> list = new ArrayList<>();
        // Type "normal" leaves the list empty, so takePhotos uses the ordinary camera screen. A
        // null type still uses the templates.
        if (!"normal".equals(type) && templates != null) {
            list.addAll(Arrays.asList(templates));
        }
        // The template list is always put, even when empty, and takePhotos reads it without a null
        // check.
        return intent.putExtra(EXTRA_NEED_EDIT, needEdit != null && needEdit == 1)
                .putStringArrayListExtra(EXTRA_TEMPLATES, list)
                .putExtra(EXTRA_HORIZONTAL, horizontal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the early return so a recreated activity can still answer its caller.
        routerId = getIntent().getIntExtra(EXTRA_ROUTER_ID, 0);
        // After recreation it returns early, so no second picker or chooser is started.
        if (savedInstanceState != null) {
            return;
        }
        String picker = getIntent().getStringExtra(EXTRA_PICKER);
        // photos is true only while the limit exceeds the count already held. Example: max 9 and
        // start 9 give false, so even a camera picker falls through to the chooser, which then
        // offers only videos or reports the limit.
        boolean photos = getIntent().getIntExtra(EXTRA_MAX, 0) > getIntent().getIntExtra(EXTRA_START, 0);
        if (photos && "camera".equals(picker)) {
            takePhotos();
        } else if (photos && "album".equals(picker)) {
            startPhotoScreen("PickImageActivity", REQ_PICK);
        } else {
            choose(photos, getIntent().getIntExtra(EXTRA_VIDEO_COUNT, 0) > 0);
        }
    }

    /**
     * onClick matches items by their label text, so the labels added here must stay identical to
     * the checks there. If neither photos nor videos are allowed, it answers empty lists at once.
     */
    private void choose(boolean photos, boolean videos) {
        final List<String> items = new ArrayList<>();
        if (photos) {
            items.add("拍照");
            items.add("从相册选择");
        }
        if (videos) {
            items.add("录像");
            items.add("选择视频");
        }
        if (items.isEmpty()) {
            ToastUtils.showMessage("已达到数量上限");
            answer(new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String item = items.get(which);
                        if ("拍照".equals(item)) {
                            takePhotos();
                        } else if ("从相册选择".equals(item)) {
                            startPhotoScreen("PickImageActivity", REQ_PICK);
                        } else if ("录像".equals(item)) {
                            // A duration of zero or less leaves the recorder without a limit. The
                            // long is narrowed to int for EXTRA_DURATION_LIMIT.
                            long seconds = getIntent().getLongExtra(EXTRA_VIDEO_DURATION, 0L);
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            if (seconds > 0) {
                                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) seconds);
                            }
                            startVideoScreen(intent);
                        } else {
                            // Any other item is 选择视频, which opens a generic video content picker.
                            startVideoScreen(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog still answers, with empty lists.
                        answer(new ArrayList<String>(), new ArrayList<String>());
                    }
                })
                .show();
    }

    /** 基础库的拍照、选图界面：limit 为总数上限，currentIndex 为已有的张数 */
    private void startPhotoScreen(String name, int requestCode) {
        // The screen class is named by a string, so it is resolved at runtime inside the base
        // library's photo package.
        Intent intent = new Intent().setClassName(this, "com.lanvitor.fengche.lib.base.view.photo." + name)
                .putExtra("limit", getIntent().getIntExtra(EXTRA_MAX, MAX_PIC_COUNT))
                .putExtra("currentIndex", getIntent().getIntExtra(EXTRA_START, 0));
        startActivityForResult(intent, requestCode);
    }

    private void takePhotos() {
        // A non-empty template list switches to one shot per template.
        if (getIntent().getStringArrayListExtra(EXTRA_TEMPLATES).isEmpty()) {
            startPhotoScreen("TakePhotoActivity", REQ_TAKE);
        } else {
            takeTemplateShot();
        }
    }

    /** 下一个模板拍一张（拍照界面的单张模式），横拍模板允许横着拍 */
    private void takeTemplateShot() {
        // templateShots.size() is the index of the next template, so each returned shot moves on
        // to the next guide image. limit 1 makes the camera screen take a single photo.
        Intent intent = new Intent(this, TemplateTakePhotoActivity.class)
                .putExtra(TemplateTakePhotoActivity.EXTRA_TEMPLATE,
                        getIntent().getStringArrayListExtra(EXTRA_TEMPLATES).get(templateShots.size()))
                .putExtra("limit", 1)
                .putExtra("currentIndex", 0)
                .putExtra("isLimitSize", true)
                .putExtra("IGNORE_ORIENTATION", getIntent().getBooleanExtra(EXTRA_HORIZONTAL, false));
        startActivityForResult(intent, REQ_TEMPLATE);
    }

    private void startVideoScreen(Intent intent) {
        // When no app can handle the video intent, it answers empty lists instead of starting an
        // intent that nothing can receive.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showMessage("没有可用的视频应用");
            answer(new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        startActivityForResult(intent, REQ_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Template results pile up in templateShots and are rewritten as an ordinary takeList
        // result, so the code below treats them like REQ_TAKE.
        if (requestCode == REQ_TEMPLATE) {
            if (resultCode == RESULT_OK && data != null && data.getStringArrayListExtra("takeList") != null) {
                templateShots.addAll(data.getStringArrayListExtra("takeList"));
                // left is the number of photo slots still free. Example: max 9, start 7 and two
                // shots taken give 0, so it stops even if templates remain.
                int left = getIntent().getIntExtra(EXTRA_MAX, 0) - getIntent().getIntExtra(EXTRA_START, 0) - templateShots.size();
                // Goes on to the next template only while both slots and templates remain. The
                // return keeps this pass from uploading.
                if (left > 0 && templateShots.size() < getIntent().getStringArrayListExtra(EXTRA_TEMPLATES).size()) {
                    takeTemplateShot();
                    return;
                }
            }
            // 取消时已按模板拍的照片照样上传
            resultCode = templateShots.isEmpty() ? RESULT_CANCELED : RESULT_OK;
            data = new Intent().putStringArrayListExtra("takeList", templateShots);
        }
        // A cancelled result, or one with no data, answers empty lists.
        if (resultCode != RESULT_OK || data == null) {
            answer(new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        final List<String> photos = new ArrayList<>();
        final List<Uri> videos = new ArrayList<>();
        // A video result carries a single Uri in data.getData().
        if (requestCode == REQ_VIDEO) {
            videos.add(data.getData());
        } else {
            List<String> paths = data.getStringArrayListExtra(requestCode == REQ_PICK ? "pickList" : "takeList");
            if (paths != null) {
                photos.addAll(paths);
            }
        }
        // Editing applies to photos only. The videos list passes through edit untouched to
        // uploadAll.
        if (getIntent().getBooleanExtra(EXTRA_NEED_EDIT, false) && !photos.isEmpty()) {
            edit(photos, 0, videos);
        } else {
            uploadAll(photos, videos);
        }
    }

    /** 上传前逐张涂抹（基础库的涂抹画板）：恢复清掉笔迹，完成换成涂抹后的图，再到下一张 */
    private void edit(final List<String> photos, final int index, final List<Uri> videos) {
        // The recursion ends after the last photo. The blank content view takes the editor off
        // screen before the upload starts.
        if (index == photos.size()) {
            setContentView(new View(this));
            uploadAll(photos, videos);
            return;
        }
        final PaintViewSimple paintView = new PaintViewSimple(this);
        paintView.setSrcBitmap(photos.get(index));
        TextView undo = editButton("恢复", Gravity.BOTTOM | Gravity.START);
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.clear();
            }
        });
        TextView done = editButton("完成", Gravity.BOTTOM | Gravity.END);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo without strokes keeps its original path. If saving fails, the original
                // is kept too and editing moves on.
                if (paintView.hasPaths() && paintView.getEditBitmap() != null) {
                    try {
                        // The edited copy is saved as a JPEG in the cache dir and replaces the
                        // entry in photos, so uploadAll sends the edited file.
                        photos.set(index, save(paintView.getEditBitmap(), "edit_" + index + "_" + new File(photos.get(index)).getName()).getPath());
                    } catch (IOException e) {
                        ToastUtils.showMessage("保存失败");
                    }
                }
                // The painter is released before the next photo builds a new one.
                paintView.release();
                edit(photos, index + 1, videos);
            }
        });
        final FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(undo);
        root.addView(done);
        setContentView(root);
        // 画板按照片的宽高比放进屏幕，涂抹后的图不变形
        root.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when root has a size. Only the bounds are decoded here, not
                // the full bitmap.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photos.get(index), bounds);
                // Example: a 4000x3000 photo in a 1080x1920 root gives scale min(0.27, 0.64) =
                // 0.27, so the canvas is 1080x810.
                float scale = Math.min(root.getWidth() / (float) bounds.outWidth, root.getHeight() / (float) bounds.outHeight);
                // Index 0 puts the canvas under the two buttons so they stay visible and
                // clickable.
                root.addView(paintView, 0, new FrameLayout.LayoutParams((int) (bounds.outWidth * scale),
                        (int) (bounds.outHeight * scale), Gravity.CENTER));
            }
        });
    }

    private TextView editButton(String text, int gravity) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setPadding(48, 36, 48, 36);
        button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    /**
     * Uploads run off the main thread in order, photos first. A watermark, when set, is drawn on
     * photos only.
     */
    private void uploadAll(final List<String> photos, final List<Uri> videos) {
        final String waterMark = getIntent().getStringExtra(EXTRA_WATER_MARK);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<>();
                final List<String> videoUrls = new ArrayList<>();
                try {
                    for (String path : photos) {
                        File file = TextUtils.isEmpty(waterMark) ? new File(path) : markFile(path, waterMark);
                        urls.add(upload(file, "image/jpeg"));
                    }
                    for (Uri uri : videos) {
                        videoUrls.add(upload(copyToCache(uri), "video/mp4"));
                    }
                } catch (IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showMessage("上传失败");
                        }
                    });
                }
                // Reached after both success and failure, so the caller always gets a result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        answer(urls, videoUrls);
                    }
                });
            }
        }).start();
    }

    /**
     * videoUrls is added only when the caller allowed videos, so photo-only callers get just urls.
     */
    private void answer(List<String> urls, List<String> videoUrls) {
        Map<String, Object> result = new HashMap<>();
        result.put("urls", urls);
        if (getIntent().getIntExtra(EXTRA_VIDEO_COUNT, 0) > 0) {
            result.put("videoUrls", videoUrls);
        }
        Router.deliverResult(routerId, result);
        finish();
    }

    /**
     * Sends the file as the multipart part "file" and blocks for the response. An unsuccessful
     * status, an empty body or missing data becomes an IOException carrying the HTTP code.
     */
    private String upload(File file, String type) throws IOException {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse(type), file));
        Response<StdResponse<MediaService.UploadedFile>> response =
                NetworkSdk.getService(MediaService.class).upload(part).execute();
        if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
            throw new IOException("upload failed: " + response.code());
        }
        return response.body().getData().url;
    }

    /** 水印文字画在图片右下角，另存一份 */
    private File markFile(String path, String waterMark) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            throw new IOException("not a picture: " + path);
        }
        // decodeFile returns an immutable bitmap, so the text is drawn on a mutable ARGB_8888
        // copy.
        Bitmap marked = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(marked);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        // Text size is a twentieth of the width, and at least 12. Example: a 1080-wide photo gets
        // 54, right-aligned 27 pixels in from the right and bottom edges.
        paint.setTextSize(Math.max(12, marked.getWidth() / 20f));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(waterMark, marked.getWidth() - paint.getTextSize() / 2, marked.getHeight() - paint.getTextSize() / 2, paint);
        return save(marked, "mark_" + new File(path).getName());
    }

    private File save(Bitmap bitmap, String name) throws IOException {
        // The last extension is replaced by .jpg, so "edit_0_a.png" becomes "edit_0_a.jpg". A file
        // of the same name in the cache dir is overwritten.
        File file = new File(getCacheDir(), name.replaceAll("\\.\\w+$", "") + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    private File copyToCache(Uri uri) throws IOException {
        // The content Uri is copied into a timestamped cache file because upload needs a File.
        File file = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no video at " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until the stream is exhausted. Both streams are closed in
            // finally.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
