package com.lanvitor.apps.workbench.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The application under Robolectric (it takes Test + the manifest's application class): the app's start, then a wait
 * until the RN route tables are registered. Until then LooperInterceptor holds routes in a nested Looper.loop(),
 * which Robolectric's paused main looper can't run, so a test that routes at once would hang.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            // Each test is a new process: no screen of an earlier test is Cuckoo's current activity, through which
            // deep links would route
            Field current = Class.forName("com.lanvitor.android.sdk.cuckoo.Cuckoo").getDeclaredField("currentActivity");
            current.setAccessible(true);
            current.set(null, new WeakReference<>(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // Fresco again, without native code: the harness's SoLoader only pretends to load libimagepipeline, so the
        // first NativeMemoryChunk of a download would fail on its native call and the image never arrive
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
        try {
            Field field = Class.forName("com.lanvitor.android.router.core.Router").getDeclaredField("interceptors");
            field.setAccessible(true);
            List<?> interceptors = (List<?>) field.get(null);
            for (int i = 0; i < 1000 && holding(interceptors); i++) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean holding(List<?> interceptors) {
        synchronized (interceptors) {
            for (Object interceptor : interceptors.toArray()) {
                if (interceptor.getClass().getName().startsWith("com.lanvitor.android.router.rnmapper.LooperInterceptor")) {
                    return true;
                }
            }
            return false;
        }
    }
}
