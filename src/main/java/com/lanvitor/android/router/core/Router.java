/*
 * Static entry point of the router. A URI goes through the active UriDecoder into route intents,
 * which pass through the registered interceptors and then DefaultInterceptor to become a task.
 * open dispatches that task and turns its outcome into an int. The class also holds the shared
 * request-code generator, the param parser and the registry that deliverResult uses to find result
 * callbacks by request code.
 */
package com.lanvitor.android.router.core;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public final class Router {

    /**
     * Default uri decoder
     */
    public static final UriDecoder defaultDecoder = new UriDecoder() {
        @Override
        @NonNull
        public RouteIntent[] decode(String uri) throws Exception {
            Uri u = Uri.parse(uri);
            String method = u.getHost();
            // An empty host throws, and toRoute turns that into an ErrorRoute.
            if (ReflectUtils.isEmptyString(method)) {
                throw new IllegalArgumentException("method name is empty");
            }

            // A path "/a/b" splits to ["", "a", "b"]; index 0 is the empty piece before the first
            // slash, so it is skipped and the array has length - 1 slots. An empty path splits to
            // [""], and "/" to [], which both give zero intents.
            String path[] = u.getPath().split("/");
            // A URI without a query gets an empty pair list rather than null.
            List<String> paramPairs = QueryParser.splitQuery(u.getEncodedQuery() == null ? "" : u.getEncodedQuery());
            RouteIntent[] r = new RouteIntent[Math.max(path.length - 1, 0)];
            for (int i = 0; i < r.length; i++) {
                r[i] = RouteIntent.createWithRawParams(path[i + 1], method, paramPairs);
            }
            return r;
        }
    };

    public static final RequestCodeGenerator defaultCodeGenerator = new RequestCodeGenerator() {
        // Codes run from 0x1000 to 0xFFFF and then wrap: after 0xFFFF is handed out, nextId
        // becomes 0x10000 and is reset to 0x1000, so a code repeats only after 61440 others.
        private int nextId = 4096;

        @Override
        public int generate(RouteMethod method) {
            int r = nextId;
            nextId++;
            if (nextId > 0xFFFF) nextId = 0x1000;
            return r;
        }
    };

    static UriDecoder activeDecoder = defaultDecoder;
    static RequestCodeGenerator activeCodeGenerator = defaultCodeGenerator;
    static ParamParser activeParamParser = DefaultParamParser.INSTANCE;

    /**
     * Kept in registration order; duplicates are allowed, and remove takes out the first equal
     * entry.
     */
    static final List<Interceptor> interceptors = new ArrayList<>();

    public static RequestCodeGenerator getCodeGenerator() {
        return activeCodeGenerator;
    }

    public static ParamParser getParamParser() {
        return activeParamParser;
    }

    public static void addInterceptor(@NonNull Interceptor interceptor) {
        if (interceptor == null) throw new IllegalArgumentException("interceptor == null");
        interceptors.add(interceptor);
    }

    public static void removeInterceptor(@NonNull Interceptor interceptor) {
        if (interceptor == null) throw new IllegalArgumentException("interceptor == null");
        interceptors.remove(interceptor);
    }

    /**
     * Decode failures do not throw here: toRoute returns an ErrorRoute, whose execute throws
     * inside dispatch, so the result is -1.
     */
    public static int open(Context context, @NonNull String uri) {
        RouteTask task = toRoute(uri);
        return dispatch(context, task);
    }

    public static int open(Context context, @NonNull RouteIntent... intents) {
        RouteTask task = buildRoute(intents);
        return dispatch(context, task);
    }

    /**
     * Returns the IntentRoute's request code, a RouteGroup's success count, or 0 for any other
     * task that completes. It gives -1 when the task throws or when no task in a group succeeds.
     */
    private static int dispatch(Context context, RouteTask<?> task) {
        if (task instanceof IntentRoute) {
            try {
                return ((IntentRoute) task).start(context);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        if (task instanceof RouteGroup) {
            // executeAll catches each task's exception per index; e.g. two of three succeeding
            // returns 2, and none succeeding returns -1.
            int count = ((RouteGroup) task).executeAll(context);
            return count <= 0 ? -1 : count;
        }

        try {
            task.execute(context);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @NonNull
    public static <T extends RouteTask<?>> T toRoute(@NonNull String uri) {
        try {
            RouteIntent[] intents = activeDecoder.decode(uri);
            return buildRoute(intents);
        } catch (Exception e) {
            // An exception from decoding or from building the chain is kept in an ErrorRoute
            // instead of being thrown.
            return (T) new ErrorRoute(e, "Can't parse protocol, wrong protocol?");
        }
    }

    @NonNull
    public static <T extends RouteTask<?>> T buildRoute(@NonNull RouteIntent... routeIntent) {
        // The interceptor list is copied on each call, so adding or removing interceptors does not
        // affect a chain that is already built.
        List<Interceptor> interceptorList = new ArrayList<>(interceptors.size() + 1);
        interceptorList.addAll(interceptors);

        // DefaultInterceptor always goes last, so the chain ends by resolving the intents into
        // tasks.
        interceptorList.add(new DefaultInterceptor());

        return (T) new InterceptorChain(0, interceptorList, routeIntent).proceed(routeIntent);
    }

    public static ResultCallback deliverResult(int requestCode, Map<String, ?> result) {
        return deliverResult(requestCode, result, true);
    }

    public static ResultCallback deliverResult(int requestCode, Map<String, ?> result, boolean once) {
        // When once is true the callback is taken out of the registry; otherwise it stays for
        // later deliveries. Returns the callback found, or null.
        ResultCallback callback = once ? ResultRegistry.take(requestCode) : ResultRegistry.get(requestCode);
        if (callback != null)
            callback.onResult((Map) result);
        return callback;
    }

    static class ResultRegistry {
        /**
         * SparseArray is not thread-safe, so every access locks on ResultRegistry.class.
         */
        private static final SparseArray<ResultCallback> callbacks = new SparseArray<>();

        static void register(int requestCode, ResultCallback callback) {
            synchronized (ResultRegistry.class) {
                // append replaces any callback already stored under this code, e.g. one left by a
                // route whose code has since wrapped around.
                callbacks.append(requestCode, callback);
            }
        }

        static ResultCallback get(int requestCode) {
            synchronized (ResultRegistry.class) {
                return callbacks.get(requestCode);
            }
        }

        static ResultCallback take(int requestCode) {
            synchronized (ResultRegistry.class) {
                ResultCallback callback = null;

                int index = callbacks.indexOfKey(requestCode);
                if (index >= 0) {
                    callback = callbacks.valueAt(index);
                    callbacks.removeAt(index);
                }

                return callback;
            }
        }
    }

    public interface RequestCodeGenerator {
        int generate(RouteMethod method);
    }

    public interface ParamParser {
        @NonNull
        Map<String, Object> parseParams(RouteMethod method, List<String> rawParams) throws Exception;
    }

    public interface UriDecoder {
        @NonNull
        RouteIntent[] decode(String uri) throws Exception;
    }

    public static class DefaultParamParser implements ParamParser {
        public static final DefaultParamParser INSTANCE = new DefaultParamParser();

        protected static boolean isEmptyValue(Object o) {
            return o == null || (o instanceof CharSequence && ((CharSequence) o).length() == 0);
        }

        protected static Class<?> rawClass(Type type) {
            return ReflectUtils.getRawClass(type);
        }

        @Override
        @NonNull
        public Map<String, Object> parseParams(RouteMethod method, List<String> rawParams) throws Exception {
            // The map starts from every parsed pair, so params the method does not declare stay in
            // it unconverted.
            Map<String, Object> params = QueryParser.parseParams(rawParams, true);

            for (RouteMethod.MethodParam p : method.getParams()) {
                Type type = p.getType();
                String name = p.getName();

                // Skips the unnamed Context that ActivityRoute appends, because Route adds the
                // Context itself at execute time.
                if (type == Context.class && isEmptyValue(name)) continue;

                // is Request Code, just skip
                if (name.startsWith("__") && name.endsWith("__")) {
                    continue;
                }

                // Param.AllParams uses single underscores, so the check above does not catch it
                // and it needs its own branch.
                if (Param.AllParams.equals(name)) {
                    // placeholder, filled with all params when the route is launched
                    params.put(Param.AllParams, new HashMap<String, Object>());
                    continue;
                }

                // A missing required param aborts parsing, and DefaultInterceptor turns the
                // exception into an ErrorRoute.
                if (!params.containsKey(name)) {
                    if (!p.isOptional()) {
                        throw new IllegalArgumentException("lack of necessary param: " + name);
                    }
                    continue;
                }

                Object value = params.get(name);
                if (value == null) continue;

                Object converted = convertValue(type, name, value);
                // The value is written back only when conversion produced a different object; that
                // includes an empty numeric or boolean value, which becomes null.
                if (converted != value) {
                    params.put(name, converted);
                }
            }

            return params;
        }

        protected Boolean parseBoolean(String str) {
            // The match ignores case: "TRUE", "1" and "Yes" give true, and "false", "0" and "no"
            // give false; any other text throws.
            if (str.equalsIgnoreCase("true")
                    || str.equalsIgnoreCase("1")
                    || str.equalsIgnoreCase("yes")) {
                return true;
            }
            if (str.equalsIgnoreCase("false")
                    || str.equalsIgnoreCase("0")
                    || str.equalsIgnoreCase("no")) {
                return false;
            }
            throw new IllegalArgumentException("cannot parse to Boolean");
        }

        protected long parseLong(String str) {
            // Lets "12.0" parse as 12, while "12.5" still throws NumberFormatException.
            if (str.endsWith(".0")) {
                // may be a float value in string
                str = str.substring(0, str.length() - 2);
            }
            return Long.parseLong(str);
        }

        @Nullable
        public Object convertValue(Type type, String name, @NonNull Object value) {
            Object converted = null;

            // pre convert
            Class<?> cls = rawClass(type);

            if (type == String.class) {
                converted = value.toString();
            } else if (type == boolean.class || type == Boolean.class) {
                if (!isEmptyValue(value)) converted = parseBoolean(value.toString());
            } else if (type == int.class || type == Integer.class) {
                // The value is parsed as a long and then narrowed, so values outside int range
                // wrap; e.g. "2147483648" gives -2147483648.
                if (!isEmptyValue(value)) converted = (int) parseLong(value.toString());
            } else if (type == long.class || type == Long.class) {
                if (!isEmptyValue(value)) converted = parseLong(value.toString());
            } else if (type == float.class || type == Float.class) {
                if (!isEmptyValue(value)) converted = Float.valueOf(value.toString());
            } else if (type == double.class || type == Double.class) {
                if (!isEmptyValue(value)) converted = Double.valueOf(value.toString());
            } else if (type == String[].class) {
                // Array types expect the parsed value to be a list of strings; a single value that
                // is not a list fails the cast with ClassCastException.
                List<String> list = (List<String>) value;
                converted = list.toArray(new String[list.size()]);
            } else if (type == int[].class) {
                List<String> list = (List<String>) value;
                int[] a = new int[list.size()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = Integer.valueOf(list.get(i));
                }
                converted = a;
            } else if (type == long[].class) {
                List<String> list = (List<String>) value;
                long[] a = new long[list.size()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = Long.valueOf(list.get(i)).longValue();
                }
                converted = a;
            } else if (type == float[].class) {
                List<String> list = (List<String>) value;
                float[] a = new float[list.size()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = Float.valueOf(list.get(i));
                }
                converted = a;
            } else if (type == double[].class) {
                List<String> list = (List<String>) value;
                double[] a = new double[list.size()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = Double.valueOf(list.get(i));
                }
                converted = a;
            } else if (type == boolean[].class) {
                List<String> list = (List<String>) value;
                boolean[] a = new boolean[list.size()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = parseBoolean(list.get(i));
                }
                converted = a;
            } else if (cls == List.class || cls == Map.class) {
                converted = value;
            } else if (cls == type && cls.isInstance(value)) {
                converted = value;
            } else {
                converted = value;
            }
            return converted;
        }
    }

    public @interface Param {
        /**
         * Name of the param that receives a copy of all params when an Activity route is launched.
         */
        String AllParams = "_AllParams_";
        /**
         * Key under which Route puts the caller's Context for the duration of handle.
         */
        String Context = null;
        /**
         * The double underscores make DefaultParamParser skip this name, since Route stores the
         * code itself.
         */
        String RequestCode = "__RouterId__";
    }

}
