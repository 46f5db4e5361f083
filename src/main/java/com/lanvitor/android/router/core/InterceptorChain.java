package com.lanvitor.android.router.core;

import java.util.List;

/**
 * 只用于内部，主要用于处理拦截器的依次传递
 */
final class InterceptorChain implements Interceptor2.Chain {
    /**
     * Each chain object is immutable. proceed hands the next interceptor a new chain at index + 1
     * carrying the given intents.
     */
    private final int index;
    private final java.util.List<Interceptor2> interceptorInners;
    private final RouteIntent[] intents;

    InterceptorChain(int index, List<Interceptor2> interceptorInners, RouteIntent... intents) {
        this.index = index;
        this.interceptorInners = interceptorInners;
        this.intents = intents;
    }

    @Override
    public RouteIntent[] getIntents() {
        return intents;
    }

    @Override
    public RouteTask<?> proceed(RouteIntent... intents) {
        // Running past the last interceptor yields an ErrorRoute instead of throwing.
        if (index >= interceptorInners.size()) {
            return new ErrorRoute(new NullPointerException("interceptors last item isn't ParseOperateInterception"));
        }
        InterceptorChain next = new InterceptorChain(index + 1, interceptorInners, intents);
        Interceptor2 interceptor2 = interceptorInners.get(index);
        com.lanvitor.android.router.core.RouteTask<?> callable;
        try {
            // An exception or a null result from an interceptor is turned into an ErrorRoute, so
            // proceed never returns null.
            callable = interceptor2.intercept(next);
        } catch (Exception e) {
            callable = new ErrorRoute(e);
        }
        if (callable == null) {
            return new ErrorRoute(new NullPointerException("Callable is null, parse protocol failed, wrong protocol?"));
        }
        return callable;
    }
}
