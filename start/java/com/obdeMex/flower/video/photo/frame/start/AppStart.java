/*
 * Command-line entry that hands its arguments to StartRun as steps, runs that one test class
 * through JUnit, prints the trace of each failure and ends the JVM with the result.
 */
package com.obdeMex.flower.video.photo.frame.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as a device would, under Robolectric: the launcher screen comes up, then the steps
 * given as arguments are done in turn (see {@link StartRun}). Pictures of the screen go to
 * target/start/, the texts on it are printed.
 */
public class AppStart {
    public static void main(String[] args) {
        // StartRun splits this property on newlines, so each argument becomes one step, for
        // example "tap:Start" then "back".
        System.setProperty("start.steps", String.join("\n", args));
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The content server is stopped before System.exit; the exit code is 0 only when every
        // test passed.
        Host.stopContentServer();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
