/*
 * Registers route tables sent from React Native bundles as modules and methods in the Router, so
 * that a route call opens the bundle's screen. Each handleData call queues one table on a
 * single-thread executor and counts it in pendingCount; onComplete queues a task that marks the
 * round done. Whichever task finds no tables pending and the round done shows the report, removes
 * the looper interceptor and clears the reporter. While that interceptor is installed, route
 * requests wait in a message loop on their own thread, so they go on only after the tables are
 * registered.
 */
package com.lanvitor.android.router.rnmapper;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvitor.android.router.core.ModuleRegistry;
import com.lanvitor.android.router.core.RouteHandler;
import com.lanvitor.android.router.core.RouteMethod;
import com.lanvitor.android.router.core.RouteModule;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.naughty.RNManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RNRouterBridge {

    /**
     * Created on demand and dropped after onComplete shuts it down, so the next round gets a fresh
     * one.
     */
    private static java.util.concurrent.ExecutorService executor;
    /**
     * Raised on the calling thread before a task is queued and lowered when its table has been
     * handled; zero means no table waits.
     */
    private static java.util.concurrent.atomic.AtomicInteger pendingCount = new java.util.concurrent.atomic.AtomicInteger(0);
    private static final Set<String> registeredSigns = new java.util.HashSet<>();
    /**
     * Set by onComplete's task and cleared after the wrap-up, read and written only inside the
     * class lock.
     */
    private static boolean bridgeComplete;

    /**
     * 将RN通过NativeRouter下发的路由表，注册到Router中
     *
     * @param application 用于展示注册问题的Application
     * @return 交给RNManager的RouterInterface
     */
    public static RNManager.RouterInterface createRouterInterface(final Application application) {
        final LooperInterceptor looperInterceptor = new LooperInterceptor();
        return new RNManager.RouterInterface() {
            @Override
            public void handleData(final String bundleName, final String data) {
                // Installed before any table is queued, so route requests arriving meanwhile are
                // held; a call while already installed does nothing.
                looperInterceptor.install();
                if (executor == null || executor.isShutdown()) {
                    executor = java.util.concurrent.Executors.newSingleThreadExecutor();
                }
                // Counted here rather than in the task, so the count already covers this table
                // when any later task checks it.
                pendingCount.incrementAndGet();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // One task at a time, also with a task of an executor shut down before
                        // that is still running: they share the static state below.
                        synchronized (RNRouterBridge.class) {
                            int pending;
                            try {
                                registerModules(bundleName, data);
                            } catch (ParseJsonException e) {
                                // A table that fails to parse is skipped: leaving this thread,
                                // the exception would end the app.
                                e.printStackTrace();
                            } finally {
                                // Lowered even when registration throws, so one bad table does not
                                // leave the count stuck above zero.
                                pending = pendingCount.decrementAndGet();
                            }
                            // The last task to finish does the wrap-up. Example: two tables then
                            // onComplete: the count goes 2, 1, 0 while bridgeComplete is still
                            // false, and onComplete's task then finds 0 and wraps up. showReport
                            // reads the reporter's lists before it returns, so reset may follow at
                            // once.
                            if (pending == 0 && bridgeComplete) {
                                RouteErrorReporter.showReport(application);
                                // Uninstalling ends the waiting message loops, letting the held
                                // route requests go on.
                                looperInterceptor.uninstall();
                                RouteErrorReporter.reset();
                                bridgeComplete = false;
                            }
                        }
                    }
                });
            }


            @Override
            public void onComplete() {
                if (executor == null || executor.isShutdown()) {
                    executor = java.util.concurrent.Executors.newSingleThreadExecutor();
                }
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (RNRouterBridge.class) {
                            bridgeComplete = true;
                            if (pendingCount.get() == 0 && bridgeComplete) {
                                RouteErrorReporter.showReport(application);
                                looperInterceptor.uninstall();
                                RouteErrorReporter.reset();
                                bridgeComplete = false;
                            }
                        }
                    }
                });
                // shutdown still runs the queued tasks but takes no new ones; the field is cleared
                // so a later handleData starts a new executor.
                executor.shutdown();
                executor = null;
            }
        };
    }

    /**
     * Parses one table and, per entry, records it with RouteErrorReporter, finds or creates its
     * module and adds a method whose handler opens the bundle with the call's parameters as props.
     */
    private static void registerModules(final String bundleName, String data) {
        List<RouterModel> models;
        try {
            models = RouterModel.parseModels(data);
        } catch (Exception e) {
            // Any parse failure skips the whole table; none of its entries is registered.
            throw new ParseJsonException(e);
        }
        for (final RouterModel model : models) {
            RouteErrorReporter.recordModule(model, bundleName);
            RouteModule module = ModuleRegistry.findModule(model.getModule());
            if (module == null || module.isAutoGen()) {
                module = ModuleRegistry.createModule(model.getModule());
            }
            // Declared type per parameter name, captured by the handler for convertParams.
            final Map<String, String> paramTypes = new java.util.HashMap<>();
            final String route = model.getRoute();
            List<RouteMethod.MethodParam> modelParams = new java.util.ArrayList<>(model.getParams().size() + 2);
            // Two fixed leading parameters the handler reads back, the request id passed on as
            // callback id and the Context that starts the screen; the list's capacity leaves room
            // for them.
            modelParams.add(new RouteMethod.MethodParam("__RouterId__", int.class, false));
            modelParams.add(new RouteMethod.MethodParam(Router.Param.Context, Context.class, false));
            for (RouterModel.ParamModel paramModel : model.getParams()) {
                paramTypes.put(paramModel.getParamName(), paramModel.getType());
                modelParams.add(new RouteMethod.MethodParam(
                        paramModel.getParamName(),
                        toJavaType(paramModel.getType()),
                        paramModel.isOptional()
                ));
            }
            registeredSigns.add(RouterModel.buildSignature(model.getMethod(), model.getModule()));
            module.addMethod(false, void.class
                    , model.getMethod()
                    , modelParams.toArray(new com.lanvitor.android.router.core.RouteMethod.MethodParam[modelParams.size()])
                    , new RouteHandler() {
                        @Override
                        public Object handle(@NonNull Map<String, Object> parameters) {
                            // Only declared parameters reach the props, so the id and the Context
                            // are left out unless declared; a declared parameter named route is
                            // overwritten by the route path.
                            Map<String, Object> copyParam = convertParams(parameters, paramTypes);
                            copyParam.put("route", route);
                            RNManager.getInstance()
                                    .setComponentName(bundleName)
                                    .setProps(copyParam)
                                    .setCallBackId((Integer) parameters.get("__RouterId__"))//将路由请求的id再传给rn
                                    .startActivity((Context) parameters.get(Router.Param.Context));
                            return void.class;
                        }
                    });
        }
    }

    /**
     * number,string,array,object,boolean
     *
     * @return 对应的Java类型
     */
    private static Class toJavaType(String rnType) {
        // number, string and boolean map to their boxed types; array, object and any other name
        // map to Object, since convertParams accepts those either as JSON text or already parsed.
        if (TextUtils.equals(rnType, "number")) {
            return Double.class;
        }
        if (TextUtils.equals(rnType, "string")) {
            return String.class;
        }
        if (TextUtils.equals(rnType, "array")) {
            return Object.class;
        }
        if (TextUtils.equals(rnType, "object")) {
            return Object.class;
        }
        if (TextUtils.equals(rnType, "boolean")) {
            return Boolean.class;
        }
        return Object.class;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> convertParams(Map<String, Object> paramMap, Map<String, String> paramTypes) {
        // Example: with paramTypes {tags=array}, the entry tags="[1,\"x\"]" becomes the list [1,
        // x] and any undeclared entry is dropped; a value that is not a string, or fails to parse,
        // is copied unchanged.
        Map<String, Object> copy = new java.util.HashMap<>();
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            String key = entry.getKey();
            String paramType = paramTypes.get(key);
            if (TextUtils.isEmpty(paramType)) {
                // nativeJson没有该参数,不处理
                continue;
            }
            Object value = entry.getValue();
            Object newValue = null;
            // 在解析json的过程中产生异常时保留原值
            // 如果是array和object类型就再次进行解析
            if (TextUtils.equals(paramType, "array") && value instanceof String) {
                try {
                    newValue = parseJsonArray((String) value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(paramType, "object") && value instanceof String) {
                try {
                    newValue = parseJsonObject((String) value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (newValue == null) {
                newValue = value;
            }
            copy.put(entry.getKey(), newValue);
        }
        return copy;
    }

    /**
     * 解析JSONObject，类似{
     * “a”:{
     * "b":1,"c":"2","d":true
     * }
     * }，增加对二级，三级数据的数据类型支持
     */
    private static Map<String, Object> parseJsonObject(String json) throws JSONException {
        // Nested JSONObject and JSONArray values are re-parsed from their text into HashMap and
        // LinkedList; any other value, such as JSONObject.NULL, is kept as its toString text.
        // Example: {"a":{"b":1}} gives {a={b=1}} with 1 as an Integer.
        JSONObject jb = new JSONObject(json);
        Iterator<String> iterator = jb.keys();
        Map<String, Object> map = new java.util.HashMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jb.get(key);
            Object newValue = null;
            if (value instanceof Boolean || value instanceof Double || value instanceof Long
                    || value instanceof Integer || value instanceof String) {
                //Json解析如果数字没有小数点的话会被解析成Int或者Long
                newValue = value;
            } else if (value instanceof JSONArray) {
                newValue = parseJsonArray(value.toString());
            } else if (value instanceof JSONObject) {
                newValue = parseJsonObject(value.toString());
            }
            if (newValue == null) {
                newValue = value.toString();
            }
            map.put(key, newValue);
        }
        return map;
    }

    /**
     * json解析，解析类似如下的json{[{}]}
     */
    private static List<Object> parseJsonArray(String json) throws JSONException {
        // Same conversion as parseJsonObject, element by element, with the order kept; [1,[true]]
        // gives [1, [true]].
        JSONArray ja = new JSONArray(json);
        List<Object> list = new java.util.LinkedList<>();
        for (int i = 0; i < ja.length(); i++) {
            Object value = ja.opt(i);
            Object newValue = null;
            if (value instanceof Boolean || value instanceof Double || value instanceof Long
                    || value instanceof Integer || value instanceof String) {
                //Json解析如果数字没有小数点的话会被解析成Int或者Long
                newValue = value;
            } else if (value instanceof JSONArray) {
                newValue = parseJsonArray(value.toString());
            } else if (value instanceof JSONObject) {
                newValue = parseJsonObject(value.toString());
            }
            if (newValue == null) {
                newValue = value.toString();
            }
            list.add(newValue);
        }
        return list;
    }
}
