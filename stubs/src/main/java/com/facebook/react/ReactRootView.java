// Stand-in for React Native's com.facebook.react.ReactRootView (RN can't run here: it shows what it would render).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.TreeSet;

/** Shows the name of the JS component it runs and the props (launch options) it was given. */
public class ReactRootView extends LinearLayout {
    public ReactRootView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        removeAllViews();
        TextView name = new TextView(getContext());
        name.setId(android.R.id.title);
        name.setText("RN component: " + moduleName);
        addView(name);
        TextView props = new TextView(getContext());
        props.setId(android.R.id.summary);
        props.setText("props: " + describe(initialProperties));
        addView(props);
    }

    private static String describe(Object v) {
        if (!(v instanceof Bundle)) return String.valueOf(v);
        Bundle b = (Bundle) v;
        StringBuilder sb = new StringBuilder("{");
        for (String key : new TreeSet<>(b.keySet())) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(key).append('=').append(describe(b.get(key)));
        }
        return sb.append('}').toString();
    }
}
