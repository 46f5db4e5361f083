/*
 * Ends the interceptor chain by resolving each route intent to a registered module method and
 * wrapping it as a runnable task; it never calls proceed. An unknown module, an unknown method or
 * a parse failure becomes an ErrorRoute in that intent's place. The loop then goes on, so one bad
 * intent does not stop the rest.
 */
package com.lanvitor.android.router.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultInterceptor implements Interceptor {
    @Override
    public RouteTask<?> intercept(Chain chain) {

        RouteIntent[] intents = chain.getIntents();

        List<RouteTask<?>> routes = new ArrayList<>(intents.length);

        for (RouteIntent intent : intents) {
            String module = intent.getModuleName();
            String method = intent.getMethodName();
            RouteModule m = ModuleRegistry.findModule(module);
            if (m == null) {
                routes.add(new ErrorRoute(new IllegalArgumentException("Can't find module that names: " + module)));
                continue;
            }
            RouteMethod md = m.getMethod(method);
            if (md == null) {
                routes.add(new ErrorRoute(new IllegalArgumentException("Can't find method that names: " + method)));
                continue;
            }
            Map<String, Object> paramsCopy;
            // Raw params from a URI are converted against the method's declared params, so a
            // missing required param or a bad value ends up as an ErrorRoute here.
            if (intent.isRawParams()) {
                try {
                    paramsCopy = Router.getParamParser().parseParams(md, intent.getRawParams());
                } catch (Exception e) {
                    routes.add(new ErrorRoute(e, "Can't parse raw params, type conflict?"));
                    continue;
                }
            } else {
                paramsCopy = intent.getParams();
            }

            Route route;
            // Activity methods get an IntentRoute, which carries the Intent that launch fills in.
            if (md instanceof ActivityRoute) {
                route = new IntentRoute((ActivityRoute) md,
                        paramsCopy);
            } else {
                route = new Route(md,
                        paramsCopy);
            }
            routes.add(route);
        }

        // No intents gives an ErrorRoute, one gives its task directly, and several are wrapped in
        // a RouteGroup.
        return routes.size() == 0 ? new ErrorRoute(new IllegalArgumentException("routeIntents length is 0"))
                : routes.size() == 1 ? routes.get(0)
                : new RouteGroup(routes);
    }
}
