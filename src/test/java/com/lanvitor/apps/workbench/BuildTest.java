/*
 * Checks three things about the built app: it resolves its own app_name string, the app_name id
 * read through each listed library package's R class equals the app's own id, and the package
 * manager's launch intent for the app names MainActivity.
 */
package com.lanvitor.apps.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build keeps its resources, every package's R and the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void resourcesResolveThroughEveryPackagesR() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("sccwk", app.getString(R.string.app_name));
        // Each line compares only integer ids, so a library R class holding a different value for
        // app_name fails on its own line.
        assertEquals(R.string.app_name, com.lanvitor.fengche.lib.base.R.string.app_name);
        assertEquals(R.string.app_name, com.lanvitor.segment.R.string.app_name);
        assertEquals(R.string.app_name, com.lanvitor.sysmsglib.R.string.app_name);
        assertEquals(R.string.app_name, com.lanvitor.android.maze.R.string.app_name);
        assertEquals(R.string.app_name, com.lanvitor.android.sdk.cuckoo.R.string.app_name);
        assertEquals(R.string.app_name, com.lanvitor.android.sdk.pureshare.R.string.app_name);
        assertEquals(R.string.app_name, com.lanvitor.android.sdk.scanguy.R.string.app_name);
    }

    @Test
    public void manifestNamesTheLauncherActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the package has no launcher activity, so the
        // null check must come before the component is read.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals("com.lanvitor.apps.workbench.MainActivity", launch.getComponent().getClassName());
    }
}
