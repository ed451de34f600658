package com.jalnorio.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * main() of the start command: bash start.sh MODULE METHOD 'JSON' [...] [pay|audio|video ...] |
 * activity CLASS ['JSON'].
 * Runs HostProgram in Robolectric's sandbox through JUnitCore.
 */
public final class HostMain {
    public static void main(String[] args) {
        System.setProperty("host.args", String.join("\u0001", args));
        Result result = new JUnitCore().run(HostProgram.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("error: " + failure.getException());
            failure.getException().printStackTrace();
        }
        // Robolectric leaves a non-daemon main thread running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
