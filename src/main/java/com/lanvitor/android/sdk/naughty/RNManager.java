package com.lanvitor.android.sdk.naughty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Opens React Native pages: the component and props of the next page are set on the singleton and
 * handed to the RN activity as extras. Also feeds the route tables of the RN bundles in assets
 * (naughty/BUNDLE/router.json) to the router, and sends events to JS.
 */
public final class RNManager {
    public static final String EXTRA_COMPONENT = "naughty_component";
    public static final String EXTRA_PROPS = "naughty_props";
    /** The router id of the request that opened the page; the page answers it through NativeRouter.sendResult. */
    public static final String PROP_CALLBACK_ID = "callBackId";
    static final String BUNDLES_DIR = "naughty";

    private static final RNManager instance = new RNManager();

    private String componentName;
    private Map<String, Object> props = new HashMap<>();
    private Integer callBackId;

    public static RNManager getInstance() {
        return instance;
    }

    public synchronized RNManager setComponentName(String componentName) {
        this.componentName = componentName;
        return this;
    }

    @SuppressWarnings("unchecked")
    public synchronized RNManager setProps(Map props) {
        this.props = props == null ? new HashMap<String, Object>() : new HashMap<String, Object>(props);
        return this;
    }

    public synchronized RNManager setCallBackId(int callBackId) {
        this.callBackId = callBackId;
        return this;
    }

    /** Opens the page set up so far in the SDK's own RN activity. */
    public void startActivity(Context context) {
        startActivity(context, new Intent(context, RNActivity.class));
    }

    /** Opens the page set up so far in the given RN activity; the setup is used up. */
    public synchronized void startActivity(Context context, Intent intent) {
        Map<String, Object> pageProps = new HashMap<>(props);
        if (callBackId != null) {
            pageProps.put(PROP_CALLBACK_ID, callBackId);
        }
        intent.putExtra(EXTRA_COMPONENT, componentName);
        intent.putExtra(EXTRA_PROPS, Arguments.toBundle(Arguments.makeNativeMap(pageProps)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        componentName = null;
        props = new HashMap<>();
        callBackId = null;
        context.startActivity(intent);
    }

    /** Sends a device event to the JS side of the host. */
    public void postEvent(ReactNativeHost host, String eventName, WritableMap data) {
        ReactContext reactContext = host.getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
        }
    }

    /**
     * Hands the route table of every RN bundle in assets to the router, then tells it that all are
     * in. A bundle without a table is skipped.
     */
    public void registerRouter(Context context, RouterInterface routerInterface) {
        try {
            Set<String> bundles = new LinkedHashSet<>();
            String[] entries = context.getAssets().list(BUNDLES_DIR);
            for (String entry : entries == null ? new String[0] : entries) {
                // a folder per bundle; some asset managers list the files inside it as well
                bundles.add(entry.split("/")[0]);
            }
            for (String bundle : bundles) {
                String table = readAsset(context, BUNDLES_DIR + "/" + bundle + "/router.json");
                if (table != null) {
                    routerInterface.handleData(bundle, table);
                }
            }
        } catch (IOException e) {
            Log.e("RNManager", "can't list RN bundles", e);
        } finally {
            routerInterface.onComplete();
        }
    }

    private static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Receives the route tables of the RN bundles: handleData once per bundle, then onComplete
     * once.
     */
    public interface RouterInterface {
        void handleData(String bundleName, String data);

        void onComplete();
    }
}
