/*
 * Opens a React Native screen through RNManager, with props parsed from a JSON string. launchRn
 * parses the string and converts it with jsonObjectToMap and jsonArrayToList. These two call each
 * other, turning nested JSON objects into Maps and nested arrays into Lists. It then starts the
 * screen with the module name and callbackId.
 */
package com.lanvitor.apps.workbench.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bugtags.library.Bugtags;
import com.lanvitor.android.sdk.naughty.RNManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RnLauncher {

    public static void launchRn(Context context, int callbackId, String moduleName, String jsonPropsStr) {
        Map props = new HashMap();
        // A null or empty string means no props. A parse failure is printed, and the screen still
        // opens with empty props.
        if (!TextUtils.isEmpty(jsonPropsStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonPropsStr);
                props.putAll(jsonObjectToMap(jsonObject));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            RNManager.getInstance()
                    .setComponentName(moduleName)
                    .setProps(props)
                    .setCallBackId(callbackId)
                    .startActivity(context);
        } catch (Exception e) {
            // Launch failures are sent to Bugtags instead of being thrown to the caller.
            Bugtags.sendException(e);
        }
    }

    /**
     * For example, {"id":3,"tags":["a",{"x":1}]} becomes a map with id 3 and tags as a list
     * holding "a" and a map with x 1. Other values are kept as org.json returns them, so a JSON
     * null stays JSONObject.NULL.
     */
    private static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        if (jsonObject != null) {
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String k = it.next();
                Object v;
                try {
                    v = jsonObject.get(k);
                    if (v instanceof JSONObject) {
                        v = jsonObjectToMap((JSONObject) v);
                    } else if (v instanceof JSONArray) {
                        v = jsonArrayToList((JSONArray) v);
                    }

                    map.put(k, v);
                } catch (JSONException e) {
                    // A key whose value cannot be read is skipped, and the remaining keys are
                    // still copied.
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    private static List<Object> jsonArrayToList(JSONArray jsonArray) {
        List<Object> list = new ArrayList<>();
        if (jsonArray != null) {
            int l = jsonArray.length();
            for (int i = 0; i < l; i++) {
                try {
                    Object v = jsonArray.get(i);
                    if (v instanceof JSONObject) {
                        v = jsonObjectToMap((JSONObject) v);
                    } else if (v instanceof JSONArray) {
                        v = jsonArrayToList((JSONArray) v);
                    }
                    list.add(v);
                } catch (JSONException e) {
                    // Same rule for lists: an unreadable element is left out, and later elements
                    // move up one index.
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
