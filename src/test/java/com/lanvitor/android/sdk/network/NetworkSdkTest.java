package com.lanvitor.android.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanvitor.android.sdk.dataupload.upload.network.UploadService;
import com.lanvitor.android.sdk.dataupload.upload.network.entity.StrategyArrayDTO;
import com.lanvitor.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.bean.StdResponse;
import retrofit2.h;

/** The shared stack: base URL of the build type on the server stand-in, global interceptors, the envelope. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSdkTest {

    @Test
    public void sharedServicesCallTheStandInThroughGlobalInterceptorsAndFailOnABusinessCode() throws Exception {
        StubServer.start();
        final List<String> seen = new ArrayList<>();
        final Thread test = Thread.currentThread();
        // registered after App built the shared client
        h.a(chain -> {
            // only this test's calls (made on its thread): the app's own start-up requests pass through the hook too
            if (Thread.currentThread() == test) {
                seen.add(chain.request().url().host() + ":" + chain.request().url().port() + chain.request().url().encodedPath());
            }
            return chain.proceed(chain.request());
        });
        UploadService service = NetworkSdk.getService(UploadService.class);

        Response<StdResponse<StrategyArrayDTO>> ok = service.getStrategy("sccwk", "device-1").execute();
        assertEquals("mobstat", ok.body().getData().strategies.get(0).getCode());
        try {
            service.getStrategy("unknown", "device-1").execute();
            fail();
        } catch (BizFailureException e) {
            StdResponse<?> envelope = e.getBizDataCast();
            assertEquals(400, envelope.getCode());
        }
        assertEquals("127.0.0.1:" + StubServer.port() + "/v1/appLogApiV1/strategy.json", seen.get(0));
        assertEquals(2, seen.size());
    }
}
