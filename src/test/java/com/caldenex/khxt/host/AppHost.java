/*
 * Turns the app into a line-driven session that a script or a person can drive. main starts the
 * server once, then runs Session through JUnit so that Robolectric's runner can build the Android
 * environment on the configured screen. Session launches a Host and prints its screen. It then
 * reads commands from standard input and passes each one to the matching Host method, printing the
 * screen again after every command. A command that throws is reported, and the session carries on
 * with the next line.
 */
package com.caldenex.khxt.host;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * The start command's host: runs the app's Application and launcher activity in Robolectric, then reads
 * commands from standard input, one a line, and prints the screen after each (see README).
 */
public class AppHost {
    public static void main(String[] args) {
        Host.ensureServer();
        // Session is run as a test rather than called directly because every Host call needs the
        // Android environment that RobolectricTestRunner sets up under the Config qualifiers.
        Result r = JUnitCore.runClasses(Session.class);
        r.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        // The process exits with 0 only when the session test passed, so a calling script can
        // check how it ended.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {
        @Test
        public void run() throws Exception {
            Host h = new Host().launch();
            System.out.print(h.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                // The line is trimmed and split on runs of spaces. A blank line gives the single
                // word "", which is skipped below together with lines that begin with #.
                String[] w = line.trim().split(" +");
                if (w[0].isEmpty() || w[0].startsWith("#")) continue;
                System.out.println("> " + line.trim());
                if (w[0].equals("quit")) break;
                try {
                    run(h, w);
                } catch (Throwable e) {
                    System.out.println("error: " + e);
                    h.settle();
                }
                System.out.print(h.screen());
            }
        }

        private static void run(Host h, String[] w) throws Exception {
            // rest holds the words after the second. Math.min keeps the range valid for a one-word
            // command: for "back", w.length is 1, so the call is copyOfRange(w, 1, 1) and rest is
            // empty.
            String[] rest = Arrays.copyOfRange(w, Math.min(w.length, 2), w.length);
            switch (w[0]) {
                case "click": h.click(String.join(" ", Arrays.copyOfRange(w, 1, w.length))); break;
                case "type": h.type(w[1], String.join(" ", Arrays.copyOfRange(w, 2, w.length))); break;
                case "item": h.item(w[1], Integer.parseInt(w[2])); break;
                // "swipe list down" pulls to refresh. Any other third word is a horizontal swipe,
                // and only "left" counts as leftward, so "swipe pager right" drags to the right.
                case "swipe": if ("down".equals(w[2])) h.pull(w[1]); else h.swipe(w[1], "left".equals(w[2])); break;
                case "back": h.back(); break;
                case "wait": h.waitMs(w.length > 1 ? Long.parseLong(w[1]) : 1000); break;
                case "shot": h.shot(w[1]); break;
                case "grant": h.permission(true); break;
                case "deny": h.permission(false); break;
                case "reply": {
                    // The third word is a URI unless it contains "=". "reply -1 file:/a.jpg k=v"
                    // passes a URI and one extra, while "reply -1 k=v" passes only extras. The
                    // number is the result code, where -1 is RESULT_OK.
                    boolean uri = w.length > 2 && !w[2].contains("=");
                    h.reply(Integer.parseInt(w[1]), uri ? Uri.parse(w[2]) : null,
                            Arrays.copyOfRange(w, uri ? 3 : 2, w.length));
                    break;
                }
                case "broadcast": h.broadcast(w[1], rest); break;
                case "tap": h.tap(Integer.parseInt(w[1])); break;
                case "relaunch": h.relaunch(); break;
                default: System.out.println("unknown command " + w[0]);
            }
        }
    }
}
