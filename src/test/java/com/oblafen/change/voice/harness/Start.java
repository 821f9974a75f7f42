package com.oblafen.change.voice.harness;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs {@link AppSession} (the app under Robolectric with the server stand-in), steps from
 * standard input, dumps on standard output. Exit 0 when the session ended normally, 1 when the app crashed.
 */
public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure f : result.getFailures()) {
            System.out.println("crash: " + f.getException());
            System.err.println(f.getTrace());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
