/*
 * Drives FileDownloader against a local stub server or a file URI and records which listener
 * callback ended each download. A downloaded package is unzipped into the target directory, after
 * which page URLs move from the app's assets to the files dir. A zip entry leading out of the
 * target directory ends in an unzip error, and a failed request ends in a download error. The
 * success path is the target directory plus the zip's top entry.
 */
package com.lanvitor.android.webview.helper.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanvitor.android.webview.helper.LocalResourceManager;
import com.lanvitor.android.webview.helper.utils.CookieUtils;
import com.lanvitor.stubs.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    /**
     * Only terminal callbacks are recorded, so the string form shows which one ended each download
     * and whether more than one fired.
     */
    private final List<String> events = new ArrayList<>();
    private final FileDownloader downloader = new FileDownloader();

    private void download(String url, File savePath, String unzipDir) throws InterruptedException {
        downloader.download(url, savePath.getPath(), unzipDir, new FileDownloader.DownloadListener() {
            @Override public void onStart() { }
            @Override public void onProgress(int progress) { }
            @Override public void onDownloadError(Exception e) { events.add("downloadError"); }
            @Override public void onUnzipError(Exception e) { events.add("unzipError"); }
            @Override public void onSuccess(String path) { events.add("success " + path); }
        });
        // Polls at 20 ms up to 500 times. After the first event it keeps going until i is a
        // multiple of ten, so a second event can still show up. For example, an event seen at i =
        // 3 ends the loop at i = 10.
        for (int i = 0; i < 500 && (events.isEmpty() || i % 10 != 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void packageFromTheServerBecomesTheLocalPages() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Before any package is unpacked, the page URL points into the app's assets.
        assertEquals("file:///android_asset/index.html", CookieUtils.getFileUrl(app, "index.html"));
        File zip = new File(app.getCacheDir(), "pages.zip");
        String dir = app.getFilesDir().getPath() + "/";
        download("http://127.0.0.1:" + StubServer.port() + "/h5/package.zip?name=workbench", zip, dir);

        assertEquals("[success " + dir + "]", events.toString());
        // The downloaded zip is deleted once it is unpacked.
        assertFalse(zip.exists());
        assertTrue(LocalResourceManager.getInstance(app).hasLocalResources());
        // After unpacking, the same page resolves to the files dir and local resources are
        // reported.
        assertEquals("file://" + app.getFilesDir().getAbsolutePath() + "/index.html", CookieUtils.getFileUrl(app, "index.html"));
    }

    @Test
    public void entryOutsideTheDirectoryStopsTheUnzip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File zip = new File(app.getCacheDir(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The .. in the entry name would place the file beside the pages directory, directly
            // in the files dir.
            out.putNextEntry(new ZipEntry("../evil.html"));
            out.write(1);
            out.closeEntry();
        }
        File dir = new File(app.getFilesDir(), "pages");
        // A file URI as the source avoids the stub server, and the copy is saved to its own zip in
        // the cache dir.
        download(zip.toURI().toString(), new File(app.getCacheDir(), "copy.zip"), dir.getPath() + "/");

        assertEquals("[unzipError]", events.toString());
        // Nothing may be written outside the target directory.
        assertFalse(new File(app.getFilesDir(), "evil.html").exists());
    }

    @Test
    public void eachDownloadReportsItsOwnRoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String dir = app.getFilesDir().getPath() + "/";
        for (String root : new String[] {"a/", "b/"}) {
            File zip = new File(app.getCacheDir(), "root.zip");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                // The archive holds only a directory entry, which becomes its top level.
                out.putNextEntry(new ZipEntry(root));
                out.closeEntry();
            }
            events.clear();
            download(zip.toURI().toString(), new File(app.getCacheDir(), "copy.zip"), dir);
            // The reported path is the directory plus that run's root, a/ then b/, so the second
            // download does not reuse the first root.
            assertEquals("[success " + dir + root + "]", events.toString());
        }
    }

    @Test
    public void failedDownloadEndsWithTheError() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The test expects the name none to make the server request fail, so only downloadError is
        // recorded.
        download("http://127.0.0.1:" + StubServer.port() + "/h5/package.zip?name=none", new File(app.getCacheDir(), "x.zip"),
                app.getFilesDir().getPath() + "/");

        assertEquals("[downloadError]", events.toString());
    }
}
