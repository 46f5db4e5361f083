/*
 * Exercises Router end to end. Each test registers a module whose open handler copies its
 * parameter map into calls, then opens routes by URI or RouteIntent and checks the return code and
 * what the handler received. Successful opens return 0 and failing ones -1, while a group returns
 * how many routes succeeded. The third MethodParam argument marks a parameter optional, as the
 * missing-id case shows.
 */
package com.lanvitor.android.router.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Map<String, Object>> calls = new ArrayList<>();

    /** A module "name" whose "open" records what it is handed. */
    private void module(String name, MethodParam... params) {
        ModuleRegistry.createModule(name).addMethod(false, Void.TYPE, "open", params, new RouteHandler() {
            @Override
            public Object handle(Map<String, Object> p) {
                // A copy is kept so the assertions see the map as it was at the call.
                calls.add(new HashMap<>(p));
                return Void.TYPE;
            }
        });
    }

    @Test
    public void opensUriWithConvertedParamsAndContext() {
        // id is required, tags and url are optional, and the Context parameter is supplied by the
        // router, not the URI.
        module("probe", new MethodParam("id", int.class, false), new MethodParam("tags", String[].class, true),
                new MethodParam("url", String.class, true), MethodParam.of(Context.class));
        // An encoded '&' and '=' stay inside the value
        assertEquals(0, Router.open(app, "sccwk://open/probe?id=3&tags[]=a&tags[]=b+c&url=https%3A%2F%2Fx.com%2Fa%3Fb%3D1%26c%3D2"));
        Map<String, Object> p = calls.get(0);
        // The text 3 arrives converted to int 3.
        assertEquals(3, p.get("id"));
        // Repeated tags[] values gather into an array, with '+' decoded to a space.
        assertArrayEquals(new String[]{"a", "b c"}, (String[]) p.get("tags"));
        assertEquals("https://x.com/a?b=1&c=2", p.get("url"));
        // The Context is stored under the null key.
        assertSame(app, p.get(null));
        // The router adds a request code of at least 4096.
        assertTrue((Integer) p.get(Router.Param.RequestCode) >= 4096);
    }

    @Test
    public void uriWithoutQueryOpens() {
        module("noQuery", new MethodParam("flag", Boolean.class, true));
        assertEquals(0, Router.open(app, "sccwk://open/noQuery"));
        // A trailing or doubled '&' leaves no empty name behind
        assertEquals(0, Router.open(app, "sccwk://open/noQuery?flag=1&&"));
        // The second call's 1 becomes Boolean true.
        assertEquals(true, calls.get(1).get("flag"));
    }

    @Test
    public void badRoutesGiveErrorRoute() {
        module("strict", new MethodParam("id", int.class, false));
        // An unknown module, an action other than open, a missing required id and a non-numeric id
        // each give -1.
        assertEquals(-1, Router.open(app, "sccwk://open/noSuchModule?id=1"));
        assertEquals(-1, Router.open(app, "sccwk://close/strict?id=1"));
        assertEquals(-1, Router.open(app, "sccwk://open/strict"));
        assertEquals(-1, Router.open(app, "sccwk://open/strict?id=x"));
        // toRoute builds without running, and the task's text names the missing parameter.
        RouteTask<?> task = Router.toRoute("sccwk://open/strict?other=1");
        assertTrue(task.toString(), task.toString().contains("lack of necessary param: id"));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void javaParamsPassUnconvertedAndGroupCountsSuccesses() {
        module("java", new MethodParam("n", int.class, false));
        Object value = new Object();
        assertEquals(0, Router.open(app, RouteIntent.createWithParams("java", "open", "n", "7", "obj", value)));
        // Java-side values skip conversion: 7 stays a String though n is declared int, and the
        // undeclared obj passes through as the same object.
        assertEquals("7", calls.get(0).get("n"));
        assertSame(value, calls.get(0).get("obj"));
        // The two java intents succeed though neither carries n, and the unknown module fails, so
        // the group returns 2.
        assertEquals(2, Router.open(app, RouteIntent.createWithParams("java", "open", Collections.<String, Object>emptyMap()),
                RouteIntent.createWithParams("missing", "open"), RouteIntent.createWithParams("java", "open")));
        // a URI with two modules is a group too
        module("java2");
        // Two module segments in one path open both.
        assertEquals(2, Router.open(app, "sccwk://open/java/java2?n=1"));
    }

    @Test
    public void resultReachesCallbackOnce() throws Exception {
        module("answering", new MethodParam("__RouterId__", int.class, false));
        final List<Map<String, Object>> results = new ArrayList<>();
        // The handler runs before executeWithCallback returns, which is why calls.get(0) can be
        // read at once.
        Router.buildRoute(RouteIntent.createWithParams("answering", "open")).executeWithCallback(app, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                results.add(result);
            }
        });
        int id = (Integer) calls.get(0).get(Router.Param.RequestCode);
        Map<String, Object> answer = Collections.<String, Object>singletonMap("ok", true);
        Router.deliverResult(id, answer);
        // A second delivery for the same id returns null, and the callback is not called again.
        assertNull(Router.deliverResult(id, answer));
        assertEquals(Collections.singletonList(answer), results);
        // call(Context) is execute
        Router.buildRoute(RouteIntent.createWithParams("answering", "open")).call(app);
        assertEquals(2, calls.size());
    }

    @Test
    public void interceptorRunsAheadAndCanAnswer() {
        module("intercepted");
        Interceptor rewrite = new Interceptor() {
            @Override
            public RouteTask<?> intercept(Chain chain) {
                // The incoming route is ignored and a new intent to intercepted runs instead.
                return chain.proceed(RouteIntent.createWithParams("intercepted", "open", "by", "interceptor"));
            }
        };
        Router.addInterceptor(rewrite);
        try {
            assertEquals(0, Router.open(app, "sccwk://open/elsewhere"));
        } finally {
            // Removal in finally keeps the interceptor out of later routes even if the assertion
            // fails; once it is gone, elsewhere fails again.
            Router.removeInterceptor(rewrite);
        }
        assertEquals("interceptor", calls.get(0).get("by"));
        assertEquals(-1, Router.open(app, "sccwk://open/elsewhere"));
    }
}

/** A generated module, found by name as the app's own are: an activity route to the RN page. */
class RouteModules$$probeActivity extends RouteModule {
    /**
     * Collects one activity route to RNActivity with an optional title.
     */
    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.addAll(ActivityRoute.create(this, false, com.lanvitor.android.sdk.naughty.RNActivity.class,
                new MethodParam("title", String.class, true)));
    }
}

/** A generated module that an RN route table replaces. */
class RouteModules$$probeReplaced extends RouteModule {
}
