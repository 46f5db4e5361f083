/*
 * Maps the "open" route to ContactData.getContacts, passing the Context under the map's null key
 * and the __RouterId__.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.widget.router.contact.ContactData;

import java.util.List;
import java.util.Map;

class RouteModules$$getContacts extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, ContactData.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // __RouterId__ is declared int but must be stored boxed as an Integer for this
                // cast. The route returns void.class.
                ContactData.getContacts((Context) params.get(null), (Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
