package com.jalnorio.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The body of the start command (not a test: surefire does not run it): reads the calls from the
 * system property host.args and runs them on one app, printing one line per thing that happened.
 */
@RunWith(RobolectricTestRunner.class)
public class HostProgram {
    @Test
    public void run() throws Exception {
        String[] args = System.getProperty("host.args", "").split("\u0001", -1);
        Host host = new Host(System.out::println);
        if (args.length >= 2 && args[0].equals("activity")) {
            host.start(args[1], args.length > 2 ? args[2] : "{}");
        } else {
            for (int i = 0; i + 2 < args.length + 1 && i + 1 < args.length; i += 3) {
                host.call(args[i], args[i + 1], i + 2 < args.length ? args[i + 2] : "{}");
            }
        }
        for (String text : host.screenTexts()) {
            System.out.println("screen: " + text);
        }
    }
}
