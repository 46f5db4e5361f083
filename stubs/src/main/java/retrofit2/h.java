/*
 * Stand-in for the global interceptor hook of the maker's Retrofit fork (retrofit2.h, not served
 * by any registry): interceptors registered with a(...) at any time run, in order, on every call
 * of a client that has an h among its interceptors (NetworkSdk's shared client).
 */
package retrofit2;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class h implements Interceptor {
    private static final List<Interceptor> GLOBAL = new CopyOnWriteArrayList<>();

    /** registers a global interceptor (once) */
    public static void a(Interceptor interceptor) {
        if (!GLOBAL.contains(interceptor)) {
            GLOBAL.add(interceptor);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return new GlobalChain(GLOBAL.toArray(new Interceptor[0]), 0, chain, chain.request()).proceed(chain.request());
    }

    private static final class GlobalChain implements Chain {
        private final Interceptor[] interceptors;
        private final int index;
        private final Chain outer;
        private final Request request;

        GlobalChain(Interceptor[] interceptors, int index, Chain outer, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.outer = outer;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            if (index >= interceptors.length) {
                return outer.proceed(request);
            }
            return interceptors[index].intercept(new GlobalChain(interceptors, index + 1, outer, request));
        }

        @Override
        public Connection connection() {
            return outer.connection();
        }
    }
}
