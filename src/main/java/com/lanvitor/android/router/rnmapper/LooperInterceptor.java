package com.lanvitor.android.router.rnmapper;

import android.os.Handler;
import android.os.Looper;

import com.lanvitor.android.router.core.Interceptor;
import com.lanvitor.android.router.core.RouteTask;
import com.lanvitor.android.router.core.Router;

import java.util.LinkedList;
import java.util.List;

/**
 * While installed, every route request blocks its thread in a Looper loop until uninstall, then
 * continues down the chain. This holds requests until RN registration is done.
 */
final class LooperInterceptor {
    private final List<Looper> loopers = java.util.Collections.synchronizedList(new LinkedList<Looper>());
    private volatile Interceptor interceptor;

    void install() {
        if (interceptor == null) {
            interceptor = new Interceptor() {
                @Override
                public RouteTask<?> intercept(Chain chain) {
                    // A thread that already has a Looper reuses it; prepare may be called only
                    // once per thread.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    // Recorded so that uninstall can end this loop. Under the list's lock: once
                    // uninstall has begun, nothing would end it, so the request goes on at once.
                    synchronized (loopers) {
                        if (interceptor != this) {
                            return chain.proceed(chain.getIntents());
                        }
                        loopers.add(Looper.myLooper());
                    }
                    try {
                        Looper.loop();
                    } catch (Exception e) {
                        // The exception posted by uninstall ends loop(); any other exception is
                        // rethrown.
                        if ("loop() exit".equals(e.getMessage())) {
                            // skip exception
                        } else {
                            throw e;
                        }
                    }
                    return chain.proceed(chain.getIntents());
                }
            };
            Router.addInterceptor(interceptor);
        }
    }

    void uninstall() {
        Interceptor old = interceptor;
        if (interceptor != null) {
            // Cleared before removal so that a later install adds a new interceptor.
            interceptor = null;
            Router.removeInterceptor(old);
            // A runnable that throws with the message checked in intercept makes each blocked
            // loop() return. The list's lock keeps a request from adding its looper meanwhile.
            synchronized (loopers) {
                for (final Looper looper : loopers) {
                    Handler handler = new Handler(looper);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            throw new RuntimeException("loop() exit");
                        }
                    });
                }
                // Cleared so these loopers are not signalled again by a later uninstall.
                loopers.clear();
            }
        }
    }

}
