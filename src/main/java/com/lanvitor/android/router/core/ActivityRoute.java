/*
 * Describes a route that starts a given Activity class; create yields two routes per target,
 * "open" and "open.present", and both return int. Each route gets a trailing unnamed Context
 * param, which the default param parser skips. launch fills in the collected params, points the
 * intent at the target class and starts it.
 */
package com.lanvitor.android.router.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ActivityRoute extends BaseIntentRoute {
    /**
     * Copies the declared params and appends an unnamed, required Context param, e.g. (String id)
     * becomes (String id, Context).
     */
    private static RouteMethod.MethodParam[] appendContextParam(RouteMethod.MethodParam... params) {
        List<RouteMethod.MethodParam> list = new ArrayList<>(Arrays.asList(params));
        list.add(RouteMethod.MethodParam.of(Context.class));
        return list.toArray(new RouteMethod.MethodParam[list.size()]);
    }

    public static List<ActivityRoute> create(RouteModule module, boolean isAutoGen, Class<?> targetClass, RouteMethod.MethodParam... params) {
        List<ActivityRoute> r = new ArrayList<>(2);
        r.add(new ActivityRoute(module, isAutoGen, targetClass, false, params));
        r.add(new ActivityRoute(module, isAutoGen, targetClass, true, params));
        return r;
    }

    private final Class<?> targetClass;
    private final boolean present;

    public ActivityRoute(RouteModule module, boolean isAutoGen, Class<?> targetClass, boolean present, RouteMethod.MethodParam... params) {
        super(module, targetClass, isAutoGen, int.class, present ? "open.present" : "open", appendContextParam(params));
        this.targetClass = targetClass;
        this.present = present;
    }

    @Override
    public Object launch(Context context, Intent intent, @NonNull Map<String, Object> params) {
        // Route's constructor always stores this code in params, so the unboxing expects params
        // that came from a Route.
        int requestCode = (Integer) params.get(Router.Param.RequestCode);

        // all params
        // 这个 hack 是为了使 allParams 里的 key 和 params 里的 key 集合一致
        HashMap<String, Object> allParams = (HashMap<String, Object>) params.get(Router.Param.AllParams);
        // The map exists only when the method declares Router.Param.AllParams; DefaultParamParser
        // then seeds it with an empty HashMap.
        if (allParams != null) {
            allParams.putAll(ReflectUtils.copyParams(params));
        }

        intent.setClass(context, targetClass);
        putParams(intent, params);
        // An Activity can receive a result, so the route's request code is used and returned;
        // "open.present" also adds FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            if (present) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ((Activity) context).startActivityForResult(intent, requestCode);
            return requestCode;
        }

        // Starting from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK, and no result can
        // come back, so 0 is returned.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 0;
    }
}
