/*
 * Fetches the server's current time with one POST to the configured URL on a new background
 * thread, then reports it to a listener together with the monotonic-clock interval the exchange
 * took. startSyncTime opens the connection through openHttpUrlConnection, which on HTTPS installs
 * a TLS socket factory built from the platform's default X509 trust manager. It then times
 * connectToServerWriteAndRead, which sends optional headers and body, copies the response into a
 * buffer and closes every stream it was given. The buffer is parsed as JSON and must carry a
 * "success" value that reads as true and a "data.time" string holding the timestamp. After an
 * exception the listener is still called, with the timestamp null, and the interval null too if
 * the failure came before the exchange ended.
 */
package com.lanvitor.android.sdk.clocksync;


import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

final class DefaultClockSyncServer implements ClockSyncServer {

    private final String mApiUrl;

    public DefaultClockSyncServer(String apiUrl) {
        // trim() dereferences apiUrl, so a null address fails here with NullPointerException
        // rather than later on the worker thread.
        mApiUrl = apiUrl.trim();
    }

    @Override
    public void startSyncTime(final OnTimeResponse listener) {
        // Each call starts its own thread, so concurrent calls run independent requests, and the
        // listener runs on that thread, not the caller's.
        new Thread() {
            @Override
            public void run() {
                // Both stay null until their step succeeds; the listener gets whatever was
                // reached.
                Long timeStampMillis = null;
                MonotonicClock.Interval fetchInterval = null;
                try {
                    // region 第一步：连接到服务器
                    HttpURLConnection conn = openHttpUrlConnection("POST", mApiUrl);
                    // endregion

                    // region 第二步：与服务器通信
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream(330);
                    // Sampled just before connect and stopped once the body has been read, so the
                    // interval covers connection setup, the request and the whole response
                    // transfer.
                    MonotonicClock fetchClock = MonotonicClock.get();
                    // No headers and no body are passed, so the POST goes out empty; baos is
                    // closed in the helper's finally block, which does not stop toString from
                    // reading it afterwards.
                    int responseCode = connectToServerWriteAndRead(conn, null/*req_http_headers*/, null, baos);
                    fetchInterval = fetchClock.tillNow();
                    // endregion

                    // region 第三步：用户后续处理
                    // 判断服务器返回,得到的时间戳是否合法
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        // A non-200 code becomes an exception so that it ends in the same catch as
                        // parse errors, leaving the timestamp null.
                        throw new IllegalArgumentException("http code is not 200");
                    }
                    JSONObject dataObject = new JSONObject(baos.toString("utf-8"));
                    // getString throws if the key is absent; Boolean.valueOf is true only for the
                    // text "true" in any letter case, e.g. a JSON true passes and "yes" does not.
                    if (!Boolean.valueOf(dataObject.getString("success"))) {
                        throw new IllegalArgumentException("success is false or missing");
                    }
                    JSONObject data = dataObject.getJSONObject("data");
                    // Long.valueOf throws NumberFormatException for text such as "12.5", so only a
                    // whole number of milliseconds is accepted.
                    timeStampMillis = Long.valueOf(data.getString("time"));
                    // endregion
                } catch (Exception e) {
                    // Any Exception is only printed and never leaves the thread; an Error such as
                    // the AssertionError from the TLS helpers is not caught and ends the thread
                    // without reaching the listener.
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onTimeResponse(timeStampMillis, fetchInterval);
                }
            }
        }.start();
    }


    /**
     * <p/>
     * 方法描述：获取Http连接,并设置请求方法、连接超时等相关参数;
     */
    private static HttpURLConnection openHttpUrlConnection(String method, String url) throws IOException {
        // new URL throws MalformedURLException for a bad address, and the cast fails for schemes
        // other than http or https; openConnection does not connect yet, so every setting below
        // applies before connect().
        URL aURL = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) aURL.openConnection();
        connection.setRequestMethod(method);
        // Both limits are in milliseconds: 5 s to connect and 5 s for each wait on a read.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);

        connection.setDoInput(true);
        // Needed before a request body can be written through getOutputStream, even though
        // startSyncTime sends none.
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Connection", "Keep-Alive");

        // Only HTTPS connections get the custom socket factory; a plain HTTP connection is
        // returned as configured above.
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection conn = (HttpsURLConnection) connection;
            // Create an SSLContext that uses our TrustManager
            X509TrustManager trustManager = systemDefaultTrustManager();
            SSLSocketFactory socketFactory = tlsSocketFactory(trustManager);
            conn.setSSLSocketFactory(socketFactory);
        }
        return connection;
    }

    /**
     * Returns the system default X509 trust manager.
     */
    private static X509TrustManager systemDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default set of trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509 manager is expected; any other result is reported as
            // IllegalStateException listing the managers found.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            // Lookup and init failures are treated as impossible and surface as an AssertionError
            // with no message.
            throw new AssertionError();
        }
    }

    /**
     * Returns a TLS socket factory that uses {@code trustManager}.
     */
    private static SSLSocketFactory tlsSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source mean no client certificate and the
            // default SecureRandom; only the given trust manager decides which servers are
            // accepted.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    @SuppressWarnings("unchecked")
    private static int connectToServerWriteAndRead(HttpURLConnection connection,
                                                   Map<String, Object> httpHeaders,
                                                   InputStream reqBody, // web_request POST
                                                   OutputStream respBody  /*web_response*/) throws IOException {
        InputStream respStream = null;
        OutputStream reqStream = null;
        try {
            // Each value goes through toString, so a null header value throws NullPointerException
            // before connecting.
            if (httpHeaders != null) {
                for (Map.Entry<String, Object> entry : httpHeaders.entrySet())
                    connection.setRequestProperty(entry.getKey(), entry.getValue().toString());
            }

            // region 第一步：服务器连接
            connection.connect();
            // endregion

            // region 第二步：连接通信过程
            if (reqBody != null) {
                // The body is written only when one is given; it is closed and nulled right after
                // the copy, so the finally block skips it.
                reqStream = connection.getOutputStream();
                copy(reqBody, reqStream);
                closeQuietly(reqBody);
                reqBody = null;
            }

            // Read the response.
            int responseCode = connection.getResponseCode();
            try {
                // getInputStream may throw for error codes such as 404; that IOException is
                // swallowed so the code is still returned, with respBody left empty or partly
                // filled.
                if (((respStream = connection.getInputStream()) != null) && respBody != null) {
                    // copy 用法： Read from an InputStream then Write to an OutputStream
                    copy(respStream, respBody);
                }
            } catch (IOException ignored) {
                // a failed body read still yields the response code
            }
            return responseCode;
            // endregion
        } finally {
            // Both connection streams and both caller streams are closed on every path, so the
            // caller hands ownership of reqBody and respBody to this method.
            closeQuietly(reqStream);
            closeQuietly(respStream);
            closeQuietly(reqBody);
            closeQuietly(respBody);
        }
    }

    /**
     * Close failures are ignored, since cleanup runs in finally blocks where a new exception would
     * hide the result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void closeQuietly(final AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Copies in 4 KB chunks until read returns -1, then flushes; e.g. a 10000-byte body takes at
     * least three reads (4096 + 4096 + 1808) and returns 10000.
     */
    private static long copy(InputStream from, OutputStream to)
            throws IOException {
        byte[] buf = new byte[4096];
        long total = 0;
        while (true) {
            int r = from.read(buf);
            if (r == -1) {
                break;
            }
            to.write(buf, 0, r);
            total += r;
        }
        to.flush();
        return total;
    }

}
