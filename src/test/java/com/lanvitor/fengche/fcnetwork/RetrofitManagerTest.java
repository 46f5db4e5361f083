/*
 * Checks the Retrofit client from RetrofitManager against a local JDK HttpServer that answers
 * every request with the status and body the test last set. call() sets those two fields, builds
 * the API for the server's host and port, and runs one synchronous GET, while the handler records
 * two request headers in token. ApiResponse.extractError then turns the response into null on
 * success, or into a ResponseError that is a server error for a 200 body with success false, or a
 * network error for an HTTP error status such as 503.
 */
package com.lanvitor.fengche.fcnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.fengche.fcnetwork.res.ApiResponse;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {
    /**
     * A single GET to path r, relative to the base URL, whose body is read as an ApiResponse
     * wrapping a list of strings.
     */
    interface Api {
        @GET("r")
        Call<ApiResponse<List<String>>> get();
    }

    private HttpServer server;
    /**
     * Set by call() before each request and read by the handler on the server's thread.
     */
    private int status;
    private String body;
    /**
     * Written by the handler as the TT header and the Lanvitor-Std-Response header joined by a
     * slash, e.g. tk-1/1.
     */
    private String token;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port; call() reads it back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", http -> {
            // An absent header gives null from getFirst, which the concatenation writes as the
            // text null.
            token = http.getRequestHeaders().getFirst("TT") + "/" + http.getRequestHeaders().getFirst("Lanvitor-Std-Response");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so bodies with Chinese
            // messages are framed correctly.
            http.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // Stop at once so each test binds its own server.
        server.stop(0);
    }

    private Response<ApiResponse<List<String>>> call(int status, String body) throws Exception {
        this.status = status;
        this.body = body;
        // A Retrofit base URL must end in a slash for the relative path r to resolve.
        String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return RetrofitManager.getRetrofit(host).create(Api.class).get().execute();
    }

    @Test
    public void successCarriesTheDataAndTheTokenHeaders() throws Exception {
        UserSession.getInstance().setToken("tk-1");
        Response<ApiResponse<List<String>>> r = call(200, "{\"success\":true,\"message\":null,\"data\":[\"a\",\"b\"]}");
        assertNull(ApiResponse.extractError(r));
        assertEquals("[a, b]", r.body().getData().toString());
        // A null message in the JSON comes back as an empty string.
        assertEquals("", r.body().getMessage());
        // tk-1 is the session token set above, and 1 is the value sent in the second header.
        assertEquals("tk-1/1", token);
    }

    @Test
    public void failuresBecomeServerOrNetworkErrors() throws Exception {
        ResponseError e = ApiResponse.extractError(call(200,
                "{\"success\":false,\"key\":\"502\",\"message\":\"库存不足\",\"errorMessage\":\"trace-1\"}"));
        assertEquals(ResponseError.SERVE_ERROR, e.errorCode);
        // The key string 502 becomes the numeric server code, and errorMessage becomes traceId.
        assertEquals(502, e.serveErrorCode);
        assertEquals("库存不足", e.serveErrorMsg);
        assertEquals("trace-1", e.traceId);
        // A non-JSON body with status 503 is classed as a network error that keeps the HTTP
        // status.
        e = ApiResponse.extractError(call(503, "down"));
        assertEquals(ResponseError.NETWORK_ERROR, e.errorCode);
        assertEquals(503, e.httpErrorCode);
    }

    @Test
    public void aBodyWithUnreadableDataIsReadWithoutIt() throws Exception {
        // data is an object where a list is expected, yet the body still parses, with null data
        // and the message kept.
        Response<ApiResponse<List<String>>> r = call(200, "{\"success\":true,\"message\":\"ok\",\"data\":{\"x\":1}}");
        assertNull(r.body().getData());
        assertEquals("ok", r.body().getMessage());
    }
}
