/*
 * Downloads a file from a URL to a local path on a background task, unpacks it as a zip archive
 * into a target directory, then deletes the downloaded archive. download stores the save path,
 * unzip directory and listener in fields, and the inner task reads them on both the main thread
 * and the worker thread. The listener hears start, progress, a download or unzip error, and
 * success. Success carries the unzip directory plus the first directory entry found in the
 * archive.
 */
package com.lanvitor.android.webview.helper.download;

import android.os.AsyncTask;

import com.lanvitor.android.webview.helper.utils.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileDownloader {

    private String savePath;
    private String rootDir;
    private String unzipDir;
    private DownloadListener listener;

    public FileDownloader() {

    }

    /**
     * unzipDir is joined to entry names by plain string concatenation, so it needs a trailing
     * separator. For example, "/a/b" with entry "c" becomes "/a/bc", which resolveEntry rejects.
     */
    public void download(String downloadUrl, String savePath, String unzipDir,
                         DownloadListener listener) {
        this.savePath = savePath;
        this.unzipDir = unzipDir;
        this.listener = listener;
        // The root is that of this download's archive, found again as it unpacks.
        this.rootDir = null;

        DownloadTask task = new DownloadTask();
        task.execute(downloadUrl);

    }

    /**
     * Progress values pass from the worker thread to onProgressUpdate as strings and are parsed
     * back to int there.
     */
    private class DownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so onStart always comes before any
            // progress or error callback.
            listener.onStart();
        }

        @Override
        protected String doInBackground(String... fileUrl) {
            try {
                // download
                URL url = new URL(fileUrl[0]);

                URLConnection connection = url.openConnection();
                connection.connect();

                int lengthOfFile = connection.getContentLength();
                AppUtils.logDebug("ANDRO_ASYNC",
                        "Lenght of file: " + lengthOfFile);

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(savePath);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                int lastProgress = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // For example, 8192 of 409600 bytes gives 819200 / 409600 = 2%. total is a
                    // long, so total * 100 cannot overflow int for large files.
                    int currentProgress = (int) ((total * 100) / lengthOfFile);
                    if (currentProgress - lastProgress > 1) {
                        publishProgress("" + currentProgress);
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                listener.onDownloadError(e);
                deleteFile(savePath);
                // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so onSuccess
                // is not reported after this error.
                cancel(false);
                return null;
            }

            try {
                // unzip
                publishProgress("100");

                // With an empty name this creates unzipDir itself before any entry is written.
                makeDirectory("");
                FileInputStream fis = new FileInputStream(savePath);
                ZipInputStream zis = new ZipInputStream(fis);
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    AppUtils.logVerbose("Decompress", "Unzipping " + ze.getName());

                    // Every entry, directory or file, is checked before anything is created for
                    // it. An escaping name throws and lands in the unzip error branch.
                    File entryFile = resolveEntry(ze.getName());
                    if (ze.isDirectory()) {
                        // Only the first directory entry is recorded; later directory entries
                        // leave rootDir unchanged.
                        if (rootDir == null) {
                            rootDir = ze.getName();
                        }
                        makeDirectory(ze.getName());
                    } else {
                        FileOutputStream fos = new FileOutputStream(entryFile);
                        byte[] buffer = new byte[4096];
                        int length;
                        while ((length = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, length);
                        }
                        zis.closeEntry();
                        fos.close();
                    }
                }
                zis.close();
            } catch (Exception e) {
                listener.onUnzipError(e);
                if (rootDir != null) {
                    deleteFile(rootDir);
                }
                // Cancelling here also keeps onSuccess from firing, while the finally block still
                // removes the archive.
                cancel(false);
            } finally {
                // Runs after both success and failure of unpacking, so the downloaded archive
                // never outlives the task.
                deleteFile(savePath);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            AppUtils.logDebug("ANDRO_ASYNC", progress[0]);
            int progressValue = Integer.parseInt(progress[0]);

            listener.onProgress(progressValue);
        }

        @Override
        protected void onPostExecute(String result) {
            // Reached only when neither catch block cancelled the task. For example, unzipDir
            // "/x/" and first directory entry "site/" give "/x/site/".
            listener.onSuccess(unzipDir + (rootDir == null ? "" : rootDir));
        }
    }

    private void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Resolves the entry under unzipDir using canonical paths, which collapse ".." and symbolic
     * links. For example, base "/d/out" and entry "../e" resolve to "/d/e", which does not start
     * with "/d/out/", so an IOException is thrown. The separator appended to the base prefix keeps
     * a sibling such as "/d/outer" from passing.
     */
    private File resolveEntry(String name) throws IOException {
        File base = new File(unzipDir).getCanonicalFile();
        File target = new File(unzipDir + name).getCanonicalFile();
        if (!target.equals(base)
                && !target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Zip entry outside of target directory: " + name);
        }
        return target;
    }

    /**
     * Creates missing parent directories too. An existing directory is left as is.
     */
    private void makeDirectory(String dir) {
        File dirFile = new File(unzipDir + dir);
        if (!dirFile.isDirectory()) {
            dirFile.mkdirs();
        }
    }

    public interface DownloadListener {

        void onStart();

        void onProgress(int progress);

        void onDownloadError(Exception e);

        void onUnzipError(Exception e);

        void onSuccess(String savePath);

    }

}
