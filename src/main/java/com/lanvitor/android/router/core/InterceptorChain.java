/*
 * Runs a list of interceptors in order: each proceed call hands the interceptor at this chain's
 * index a new chain one step further on, carrying the given intents, and returns that
 * interceptor's task.
 */
package com.lanvitor.android.router.core;

import java.util.List;

/**
 * 只用于内部，主要用于处理拦截器的依次传递
 */
final class InterceptorChain implements Interceptor.Chain {
    private final int index;
    private final List<Interceptor> interceptors;
    private final RouteIntent[] intents;

    InterceptorChain(int index, List<Interceptor> interceptors, RouteIntent... intents) {
        this.index = index;
        this.interceptors = interceptors;
        this.intents = intents;
    }

    @Override
    public RouteIntent[] getIntents() {
        return intents;
    }

    @Override
    public RouteTask<?> proceed(RouteIntent... intents) {
        // Past the end of the list no interceptor is left to produce a task, so an error task is
        // returned.
        if (index >= interceptors.size()) {
            return new ErrorRoute(new NullPointerException("interceptors last item isn't ParseOperateInterception"));
        }
        InterceptorChain next = new InterceptorChain(index + 1, interceptors, intents);
        Interceptor interceptor = interceptors.get(index);
        com.lanvitor.android.router.core.RouteTask<?> callable;
        try {
            callable = interceptor.intercept(next);
        } catch (Exception e) {
            // A thrown exception and a null result both become error tasks, so the caller gets a
            // task back either way.
            callable = new ErrorRoute(e);
        }
        if (callable == null) {
            return new ErrorRoute(new NullPointerException("Callable is null, parse protocol failed, wrong protocol?"));
        }
        return callable;
    }
}
