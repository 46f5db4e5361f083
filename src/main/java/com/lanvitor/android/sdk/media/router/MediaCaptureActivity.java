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

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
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
    static final String EXTRA_ROUTER_ID = "routerId";
    static final String EXTRA_MAX = "maxPicCount";
    static final String EXTRA_START = "startNum";
    static final String EXTRA_PICKER = "pickerType";
    static final String EXTRA_WATER_MARK = "waterMark";
    static final String EXTRA_VIDEO_COUNT = "videoCount";
    static final String EXTRA_VIDEO_DURATION = "videoMaxDuration";

    /** 云存储的地址（主机随 SDK 的主机设置） */
    static final BaseUrlSelector CLOUD_URL_SELECTOR = new BaseUrlSelector.Builder()
            .setProdUrl("https://cloud.example/")
            .setDevUrl("http://cloud-dev.example/")
            .build();

    private static final int MAX_PIC_COUNT = 9;
    private static final int REQ_TAKE = 1;
    private static final int REQ_PICK = 2;
    private static final int REQ_VIDEO = 3;

    static {
        NetworkSdk.putServiceFactory(MediaService.class, CLOUD_URL_SELECTOR);
    }

    private int routerId;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routerId = getIntent().getIntExtra(EXTRA_ROUTER_ID, 0);
        if (savedInstanceState != null) {
            return;
        }
        String picker = getIntent().getStringExtra(EXTRA_PICKER);
        boolean photos = getIntent().getIntExtra(EXTRA_MAX, 0) > getIntent().getIntExtra(EXTRA_START, 0);
        if (photos && "camera".equals(picker)) {
            startPhotoScreen("TakePhotoActivity", REQ_TAKE);
        } else if (photos && "album".equals(picker)) {
            startPhotoScreen("PickImageActivity", REQ_PICK);
        } else {
            choose(photos, getIntent().getIntExtra(EXTRA_VIDEO_COUNT, 0) > 0);
        }
    }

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
                            startPhotoScreen("TakePhotoActivity", REQ_TAKE);
                        } else if ("从相册选择".equals(item)) {
                            startPhotoScreen("PickImageActivity", REQ_PICK);
                        } else if ("录像".equals(item)) {
                            long seconds = getIntent().getLongExtra(EXTRA_VIDEO_DURATION, 0L);
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            if (seconds > 0) {
                                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) seconds);
                            }
                            startVideoScreen(intent);
                        } else {
                            startVideoScreen(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answer(new ArrayList<String>(), new ArrayList<String>());
                    }
                })
                .show();
    }

    /** 基础库的拍照、选图界面：limit 为总数上限，currentIndex 为已有的张数 */
    private void startPhotoScreen(String name, int requestCode) {
        Intent intent = new Intent().setClassName(this, "com.lanvitor.fengche.lib.base.view.photo." + name)
                .putExtra("limit", getIntent().getIntExtra(EXTRA_MAX, MAX_PIC_COUNT))
                .putExtra("currentIndex", getIntent().getIntExtra(EXTRA_START, 0));
        startActivityForResult(intent, requestCode);
    }

    private void startVideoScreen(Intent intent) {
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showMessage("没有可用的视频应用");
            answer(new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        startActivityForResult(intent, REQ_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            answer(new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        final List<String> photos = new ArrayList<>();
        final List<Uri> videos = new ArrayList<>();
        if (requestCode == REQ_VIDEO) {
            videos.add(data.getData());
        } else {
            List<String> paths = data.getStringArrayListExtra(requestCode == REQ_TAKE ? "takeList" : "pickList");
            if (paths != null) {
                photos.addAll(paths);
            }
        }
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        answer(urls, videoUrls);
                    }
                });
            }
        }).start();
    }

    private void answer(List<String> urls, List<String> videoUrls) {
        Map<String, Object> result = new HashMap<>();
        result.put("urls", urls);
        if (getIntent().getIntExtra(EXTRA_VIDEO_COUNT, 0) > 0) {
            result.put("videoUrls", videoUrls);
        }
        Router.deliverResult(routerId, result);
        finish();
    }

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
        Bitmap marked = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(marked);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        paint.setTextSize(Math.max(12, marked.getWidth() / 20f));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(waterMark, marked.getWidth() - paint.getTextSize() / 2, marked.getHeight() - paint.getTextSize() / 2, paint);
        File file = new File(getCacheDir(), "mark_" + new File(path).getName().replaceAll("\\.\\w+$", "") + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            marked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    private File copyToCache(Uri uri) throws IOException {
        File file = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no video at " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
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
