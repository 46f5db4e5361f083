/*
 * Starts the stub server, runs AppDriver through JUnit, and prints the stack trace of each failure
 * to stderr.
 */
package com.lanvitor.tools;

import com.lanvitor.stubs.server.StubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The launcher: starts the server stand-in, then {@link AppDriver} under Robolectric. */
public final class Drive {
    private Drive() {
    }

    public static void main(String[] args) throws Exception {
        StubServer.start();
        Result result = new JUnitCore().run(AppDriver.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit status is 0 only when every test passed, otherwise 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
