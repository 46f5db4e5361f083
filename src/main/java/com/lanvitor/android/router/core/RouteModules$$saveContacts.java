/*
 * Maps the "open" route to ContactSave.saveContacts, passing the Context under the null key, the
 * router id and a data string.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.widget.router.contact.ContactSave;

import java.util.List;
import java.util.Map;

class RouteModules$$saveContacts extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, ContactSave.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("data", String.class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // data is cast to String, so any other value stored there, such as a List, throws
                // ClassCastException before the call is made.
                ContactSave.saveContacts((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("data"));
                return void.class;
            }
        });
    }
}
