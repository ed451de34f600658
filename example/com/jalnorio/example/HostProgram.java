package com.jalnorio.example;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.stream.Stream;

/**
 * The body of the start command (not a test: surefire does not run it): reads the calls from the
 * system property host.args and runs them on one app, printing one line per thing that happened,
 * then the screen's texts and the files on the device's storage.
 */
@RunWith(RobolectricTestRunner.class)
public class HostProgram {
    @Test
    public void run() throws Exception {
        String[] args = System.getProperty("host.args", "").split("\u0001", -1);
        Host host = new Host(System.out::println);
        if (args.length >= 2 && args[0].equals("activity")) {
            host.start(args[1], args.length > 2 ? args[2] : "{}");
            host.settleFetches();
        } else {
            int i = 0;
            for (; i + 1 < args.length && !Arrays.asList("pay", "audio", "video").contains(args[i]); i += 3) {
                host.call(args[i], args[i + 1], i + 2 < args.length ? args[i + 2] : "{}");
                host.settleFetches();
            }
            // the kits' public calls that a page or another app makes: the rest of the arguments
            String[] rest = Arrays.copyOfRange(args, Math.min(i + 1, args.length), args.length);
            if (i < args.length && args[i].equals("pay")) {
                PayExample.run(host, rest.length > 0 ? rest[0] : "{}", System.out::println);
            } else if (i < args.length && args[i].equals("audio")) {
                AudioExample.run(host, rest, System.out::println);
            } else if (i < args.length && args[i].equals("video")) {
                VideoExample.run(host, rest, System.out::println);
            }
            host.settleFetches();
        }
        for (String text : host.screenTexts()) {
            System.out.println("screen: " + text);
        }
        // the files the app keeps on the device's storage, to compare with what was served
        Path storage = Environment.getExternalStorageDirectory().toPath();
        for (Path root : Arrays.asList(storage, host.activity.getExternalFilesDir(null).toPath().getParent())) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file));
                    System.out.println("file: " + storage.getParent().relativize(file) + " " + Files.size(file)
                            + " bytes, sha256 " + String.format("%064x", new BigInteger(1, digest)));
                }
            }
        }
    }
}
