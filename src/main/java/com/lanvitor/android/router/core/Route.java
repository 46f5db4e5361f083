/*
 * Binds a module method to its params and runs the method's handler with the caller's Context
 * added.
 */
package com.lanvitor.android.router.core;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Map;

public class Route<T> implements RouteAction<T> {
    protected final RouteMethod method;
    protected final Map<String, Object> params;
    protected final int routeId;

    Route(@NonNull RouteMethod method, @NonNull Map<String, Object> params) {
        this.routeId = Router.getCodeGenerator().generate(method);
        // Stored in params so the handler, e.g. ActivityRoute.launch, uses the same code the
        // callback is registered under.
        params.put(Router.Param.RequestCode, routeId);

        this.method = method;
        this.params = params;
    }

    @Override
    public T execute(Context context) {
        params.put(Router.Param.Context, context);
        try {
            return (T) method.handle(params);
        } finally {
            params.remove(Router.Param.Context);
        }
    }

    @Override
    public T executeWithCallback(Context context, ResultCallback callback) {
        Router.ResultRegistry.register(routeId, callback);
        return execute(context);
    }
}
