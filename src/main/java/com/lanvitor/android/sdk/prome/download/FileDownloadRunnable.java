/*
 * Runs on the download executor's thread and posts every listener call to a main-looper Handler,
 * so callbacks arrive on the main thread in the order posted, onStart first. The model's status,
 * total and byte count are saved through PromeUtils.saveDownloadModel as they change, and a pause
 * saves it as paused before the listener hears. A later run resumes from the target file's length,
 * not from the saved byte count.
 */
package com.lanvitor.android.sdk.prome.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the model's file, resuming where the info file says it stopped. Not started from the
 * prompt, it downloads on Wi-Fi only (it pauses with reason 2 on a mobile network).
 */
public class FileDownloadRunnable implements Runnable {

    /**
     * Report and save once at least 64 KiB have arrived since the last report; with full 8192-byte
     * reads that is every eighth read.
     */
    private static final long PROGRESS_STEP = 64 * 1024;

    private final OkHttpClient client;
    private final FileDownloadModel model;
    private final DownloadListener listener;
    private final boolean isFromPrompt;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileDownloadRunnable(OkHttpClient client, FileDownloadModel model, DownloadListener listener, boolean isFromPrompt) {
        this.client = client;
        this.model = model;
        this.listener = listener;
        this.isFromPrompt = isFromPrompt;
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // Checked before any request, so such a run uses no mobile data.
        if (!isFromPrompt && isMobileNetwork()) {
            pause(DownloadListener.PAUSE_MOBILE_NETWORK);
            return;
        }
        File target = new File(model.getTargetFilePath());
        // A STATUS_NEW model starts at 0 even if a file exists; setLength below then truncates it.
        long start = target.isFile() && model.getStatus() != FileDownloadModel.STATUS_NEW ? target.length() : 0;
        Request.Builder request = new Request.Builder().url(model.getUrl());
        if (start > 0) {
            request.header("Range", "bytes=" + start + "-");
        }
        Response response = null;
        RandomAccessFile out = null;
        try {
            response = client.newCall(request.build()).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // A 200 answer to a Range request carries the whole file, so writing restarts at 0.
            if (response.code() != 206) {
                start = 0;
            }
            long length = response.body().contentLength();
            // For example, 1048576 bytes on disk plus a 4194304-byte body gives 5242880; -1 when
            // the length is unknown.
            long total = length < 0 ? -1 : start + length;
            // Only the remaining bytes must fit; an unknown or zero length skips the check, and
            // the return still closes the response in finally.
            if (length > 0 && target.getParentFile().getUsableSpace() < length) {
                pause(DownloadListener.PAUSE_NO_SPACE);
                return;
            }
            model.setTotal(total);
            model.setStatus(FileDownloadModel.STATUS_DOWNLOADING);
            PromeUtils.saveDownloadModel(model);

            out = new RandomAccessFile(target, "rw");
            out.setLength(start);
            out.seek(start);
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[8192];
            long done = start;
            long reported = start;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // done == total forces a report on the last chunk; with total -1 it never matches.
                if (done - reported >= PROGRESS_STEP || done == total) {
                    reported = done;
                    progress(done, total);
                    model.setDownloaded(done);
                    PromeUtils.saveDownloadModel(model);
                    // The network is rechecked only at report points, so up to about 64 KiB more
                    // may be written after a switch; the partial file stays for resuming.
                    if (!isFromPrompt && isMobileNetwork()) {
                        pause(DownloadListener.PAUSE_MOBILE_NETWORK);
                        return;
                    }
                }
            }
            // Reports the tail read since the last step, for example when the total is unknown.
            if (reported != done) {
                progress(done, total);
            }
            model.setDownloaded(done);
            model.setStatus(FileDownloadModel.STATUS_FINISHED);
            PromeUtils.saveDownloadModel(model);
            final String path = target.getAbsolutePath();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(path);
                }
            });
        } catch (IOException e) {
            // Any I/O failure, including the HTTP error thrown above, becomes a network-error
            // pause with the partial file kept.
            pause(DownloadListener.PAUSE_NETWORK_ERROR);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private void progress(final long done, final long total) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(done, total);
            }
        });
    }

    private void pause(final int reason) {
        model.setStatus(FileDownloadModel.STATUS_PAUSED);
        PromeUtils.saveDownloadModel(model);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPause(reason);
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private static boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) Prome.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Any connected network other than Wi-Fi counts as mobile, Ethernet included; no network
        // counts as not mobile, so an offline run fails later as a network error.
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }
}
