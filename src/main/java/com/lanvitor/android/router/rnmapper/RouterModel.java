/*
 * Holds one entry of a React Native route table and parses a whole table from JSON text.
 * parseModels checks each entry and fills the private fields, which nothing else sets; one bad
 * entry rejects the whole table with JSONException. buildSignature gives the key used to spot an
 * entry defined twice.
 */
package com.lanvitor.android.router.rnmapper;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RouterModel {
    private RouterModel() {
    }

    private String moduleName;
    private String methodName;
    private String routePath;
    private String description;
    /**
     * Never null for a parsed model; empty when the entry has no params object.
     */
    private List<ParamModel> params;

    static final class ParamModel {
        private String paramName;
        private String type;
        private boolean optional;
        private String description;

        String getParamName() {
            return paramName;
        }

        String getType() {
            return type;
        }

        boolean isOptional() {
            return optional;
        }

        @Override
        public String toString() {
            return "ParamModel{" +
                    "paramName='" + paramName + '\'' +
                    ", type='" + type + '\'' +
                    ", optional=" + optional +
                    ", desc='" + description + '\'' +
                    '}';
        }
    }

    String getModule() {
        return moduleName;
    }

    String getMethod() {
        return methodName;
    }

    String getRoute() {
        return routePath;
    }

    List<ParamModel> getParams() {
        return params;
    }

    /**
     * Method first, then module: ("open", "user") gives "open/user".
     */
    static String buildSignature(String method, String module) {
        return method + "/" + module;
    }

    @Override
    public String toString() {
        return "RouterModel{" +
                "module='" + moduleName + '\'' +
                ", method='" + methodName + '\'' +
                ", route='" + routePath + '\'' +
                ", desc='" + description + '\'' +
                ", listParams=" + params +
                '}';
    }

    static List<RouterModel> parseModels(String data) throws JSONException {
        // Example: [{"module":"user","route":"UserPage","params":{"id":{"type":"number"}}}] gives
        // module user, method open by default, route UserPage and one required parameter id of
        // type number.
        List<RouterModel> result = new java.util.LinkedList<>();
        JSONArray array;
        try {
            array = new JSONArray(data);
        } catch (Exception e) {
            e.printStackTrace();
            array = null;
        }
        // Text that is not a JSON array is reported with the whole data in the message.
        if (array == null) {
            throw new JSONException("json format error：" + data);
        }
        int length = array.length();
        for (int i = 0; i < length; ++i) {
            JSONObject object;
            try {
                object = array.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                object = null;
            }
            // An element that is not an object fails the whole table.
            if (object == null) {
                throw new JSONException("json format error：" + data);
            }
            RouterModel model = new RouterModel();

            model.moduleName = object.optString("module");
            // optString gives an empty string for a missing key, so a missing module fails here; a
            // name containing '/' is rejected too.
            if (TextUtils.isEmpty(model.moduleName) || model.moduleName.contains("/")) {
                // module is empty or module contain /
                throw new JSONException("module name format error：" + data);
            }

            // A missing or empty method defaults to "open"; route has no default and must be
            // present.
            model.methodName = object.optString("method");
            if (TextUtils.isEmpty(model.methodName)) {
                model.methodName = "open";
            }

            model.routePath = object.optString("route");
            if (TextUtils.isEmpty(model.routePath)) {
                // route field is null
                throw new JSONException("route field is null：" + data);
            }

            model.description = object.optString("desc");

            JSONObject pm = object.optJSONObject("params");
            List<ParamModel> paramModels = new java.util.LinkedList<>();
            if (pm != null) {
                Iterator<String> it = pm.keys();
                while (it.hasNext()) {
                    ParamModel param = new ParamModel();
                    param.paramName = it.next();
                    if (TextUtils.isEmpty(param.paramName)) {
                        // param name is empty:
                        throw new JSONException("nativeRouter param name is empty:" + data);
                    }
                    // Each parameter's value must itself be an object, or getJSONObject throws;
                    // its type must be one of ParamTypes, and optional is false when absent.
                    JSONObject paramInfo = pm.getJSONObject(param.paramName);
                    param.type = paramInfo.optString("type");
                    if (!ParamTypes.types.contains(param.type)) {
                        // params type error
                        throw new JSONException("nativeRouter param type isn't specified type (number/string/array/object/boolean):" + data);
                    }
                    param.optional = paramInfo.optBoolean("optional");
                    param.description = paramInfo.optString("desc");
                    paramModels.add(param);
                }
            }
            model.params = new java.util.ArrayList<>(paramModels);
            result.add(model);
        }

        return new java.util.ArrayList<>(result);
    }

}
