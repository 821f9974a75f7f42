package com.oblafen.change.voice.harness;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's session (run by {@link Start}, not by the test suite): starts the server stand-in and
 * points the app at it, starts the app from the launcher, then runs the steps read from standard input (see
 * {@link Steps}) and prints the screen's dump after each, ending with an empty line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {

    @Rule
    public final RunningServer server = new RunningServer();

    @Test
    public void session() throws Exception {
        PrintStream out = new PrintStream(new java.io.FileOutputStream(java.io.FileDescriptor.out), true, "UTF-8");
        Device device = Device.launch();
        out.println("> start");
        out.println(device.dump());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String step = line.strip();
            if (step.isEmpty() || step.startsWith("#")) {
                continue;
            }
            out.println("> " + step);
            boolean more;
            try {
                more = Steps.run(device, step);
            } catch (Device.StepException e) {
                out.println("error: " + e.getMessage());
                more = true;
            }
            if (!more) {
                break;
            }
            out.println(device.dump());
        }
    }
}
