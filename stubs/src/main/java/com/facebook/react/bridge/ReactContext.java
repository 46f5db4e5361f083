// Stand-in for React Native's com.facebook.react.bridge.ReactContext (RN can't run here: no JS engine).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The app's React context: the registered native modules, the resumed activity, and the JS side,
 * which here is the launcher: calls to JS modules are recorded and printed.
 */
public class ReactContext extends ContextWrapper {
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<String> jsCalls = new ArrayList<>();
    private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModules(Collection<NativeModule> modules) {
        nativeModules.addAll(modules);
    }

    public NativeModule getNativeModule(String name) {
        for (NativeModule m : nativeModules) {
            if (m.getName().equals(name)) return m;
        }
        return null;
    }

    public Collection<NativeModule> getNativeModules() {
        return nativeModules;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, android.content.Intent data) {
        for (ActivityEventListener l : new ArrayList<>(activityEventListeners)) {
            l.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** What native code sent to JS so far, e.g. "RCTDeviceEventEmitter.emit[RefreshLoginEvent, {}]". */
    public List<String> getJSCalls() {
        return jsCalls;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String call = type.getSimpleName() + "." + method.getName() + Arrays.toString(args);
                jsCalls.add(call);
                System.out.println("JS <- " + call);
                return null;
            }
        });
    }
}
