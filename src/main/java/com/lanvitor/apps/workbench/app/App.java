package com.lanvitor.apps.workbench.app;

import android.app.Application;

/**
 * The application: creates and starts the app's modules, in the order of the app shell's gap note.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
