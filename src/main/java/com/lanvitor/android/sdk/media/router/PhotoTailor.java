/*
 * Crops and resizes an image for a router caller. tailorPhoto parses width and height, runs tailor
 * on a new thread and posts the result map to the main looper for Router.deliverResult. The map
 * holds either url, the file Uri of the saved JPEG, or error, the exception message. tailor gets
 * its bitmap from load, which downloads http and https addresses with the shared OkHttp client and
 * reads any other string as a file path.
 */
package com.lanvitor.android.sdk.media.router;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.utils.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 裁剪图片：读入（网络地址先下载），按 width:height 居中裁剪并缩放到 width x height，存为文件，回传 {"url": 文件地址}
 */
public class PhotoTailor {

    public static void tailorPhoto(final int routerId, final String imageUrl, final String width, final String height) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, Object> result = new HashMap<>();
                try {
                    result.put("url", Uri.fromFile(tailor(imageUrl, Integer.parseInt(width), Integer.parseInt(height))).toString());
                } catch (IOException | RuntimeException e) {
                    result.put("error", String.valueOf(e.getMessage()));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Router.deliverResult(routerId, result);
                    }
                });
            }
        }).start();
    }

    static File tailor(String imageUrl, int width, int height) throws IOException {
        Bitmap source = load(imageUrl);
        if (source == null) {
            throw new IOException("not a picture: " + imageUrl);
        }
        // the largest centred part with the aspect width:height
        int cropWidth = source.getWidth();
        // Starts from the full width. Example: a 4000x3000 source with a 1:1 target gives
        // cropHeight 4000, which is too tall, so the crop becomes 3000x3000 at x offset 500. The
        // long cast keeps the product from overflowing int.
        int cropHeight = (int) ((long) cropWidth * height / width);
        if (cropHeight > source.getHeight()) {
            cropHeight = source.getHeight();
            cropWidth = (int) ((long) cropHeight * width / height);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        // The crop already has the target aspect, so scaling to width x height does not distort
        // it.
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
        File file = new File(ContextHolder.getContext().getCacheDir(), "tailor_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    private static Bitmap load(String imageUrl) throws IOException {
        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            Response response = NetworkSdk.getOkHttpClient().newCall(new Request.Builder().url(imageUrl).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("download failed: " + response.code());
                }
                byte[] bytes = response.body().bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } finally {
                response.close();
            }
        }
        return BitmapFactory.decodeFile(imageUrl.startsWith("file://") ? Uri.parse(imageUrl).getPath() : imageUrl);
    }
}
