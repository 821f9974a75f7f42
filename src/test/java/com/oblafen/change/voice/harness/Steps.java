package com.oblafen.change.voice.harness;

import java.io.File;

/**
 * The step language of the start command, one step a line:
 * <pre>
 *   tap &lt;id&gt;            tap the view with that id name (&lt;id&gt;#n: the n-th visible one)
 *   press &lt;id&gt;          long-press it
 *   tab &lt;id&gt; &lt;title&gt;     tap the tab with that title in TabLayout &lt;id&gt;
 *   pull &lt;id&gt;           drag up over it past its end (load more)
 *   link &lt;id&gt; &lt;text&gt;    tap the link of TextView &lt;id&gt; that covers &lt;text&gt;
 *   type &lt;id&gt; &lt;text&gt;    type text into a field at its cursor
 *   clear &lt;id&gt;          delete a field's text
 *   ime &lt;id&gt;            press the keyboard's action key (search, done) in a field
 *   back                 the back key
 *   mic on|off           another app starts/stops recording from the microphone (WeChat's hold-to-talk)
 *   allow / deny         answer the system's permission dialog
 *   never                answer it: deny, and don't ask again
 *   down &lt;id&gt;           put a finger down on it and keep it there (device time then runs with real time)
 *   up                   lift that finger
 *   hold &lt;id&gt; &lt;ms&gt;      down, wait ms, up (hold to record)
 *   realwait &lt;ms&gt;        wait, letting real time pass too (the app's own clocks run in real time)
 *   micfile &lt;file&gt;      the microphone hears a WAV or raw PCM file (once, from the next recording on); micfile: silence
 *   wait &lt;ms&gt;            let device time pass
 *   relaunch             tap the app icon again (starts it when it has closed)
 *   shot &lt;file.png&gt;      save a screenshot
 *   dump                 show the screen again
 *   quit                 end
 * </pre>
 * Blank lines and lines starting with # are skipped.
 */
public final class Steps {
    private Steps() {
    }

    /** Runs one step line on the device; false for quit. Throws {@link Device.StepException} for a bad step. */
    public static boolean run(Device device, String line) {
        String l = line.strip();
        if (l.isEmpty() || l.startsWith("#")) {
            return true;
        }
        String[] p = l.split("\\s+", 3);
        String cmd = p[0];
        switch (cmd) {
            case "tap":
                device.tap(arg(p, 1, cmd));
                break;
            case "tab":
                device.tab(arg(p, 1, cmd), arg(p, 2, cmd));
                break;
            case "pull":
                device.pullUp(arg(p, 1, cmd));
                break;
            case "press":
                device.longTap(arg(p, 1, cmd));
                break;
            case "link":
                device.link(arg(p, 1, cmd), arg(p, 2, cmd));
                break;
            case "type":
                device.type(arg(p, 1, cmd), p.length > 2 ? p[2] : "");
                break;
            case "clear":
                device.clear(arg(p, 1, cmd));
                break;
            case "ime":
                device.ime(arg(p, 1, cmd));
                break;
            case "back":
                device.back();
                break;
            case "mic":
                device.otherAppRecords(!"off".equals(arg(p, 1, cmd)));
                break;
            case "allow":
                device.allow();
                break;
            case "deny":
                device.deny();
                break;
            case "never":
                device.never();
                break;
            case "down":
                device.down(arg(p, 1, cmd));
                break;
            case "up":
                device.up();
                break;
            case "realwait":
                try {
                    device.waitReal(Long.parseLong(arg(p, 1, cmd)));
                } catch (NumberFormatException e) {
                    throw new Device.StepException("realwait takes milliseconds: " + p[1]);
                }
                break;
            case "hold":
                try {
                    device.hold(arg(p, 1, cmd), Long.parseLong(arg(p, 2, cmd)));
                } catch (NumberFormatException e) {
                    throw new Device.StepException("hold takes an id and milliseconds: " + p[2]);
                }
                break;
            case "micfile":
                try {
                    device.audio().play(p.length > 1 ? new File(l.substring(7).strip()) : null);
                } catch (java.io.IOException e) {
                    throw new Device.StepException("cannot play " + l.substring(7).strip() + ": " + e.getMessage());
                }
                break;
            case "wait":
                try {
                    device.waitMs(Long.parseLong(arg(p, 1, cmd)));
                } catch (NumberFormatException e) {
                    throw new Device.StepException("wait takes milliseconds: " + p[1]);
                }
                break;
            case "relaunch":
                device.relaunch();
                break;
            case "shot":
                device.screenshot(new File(l.substring(4).strip()));
                break;
            case "dump":
                break;
            case "quit":
                return false;
            default:
                throw new Device.StepException("unknown step " + cmd
                    + " (tap, press, link, type, clear, ime, back, mic, allow, deny, never, down, up, hold, realwait, micfile, wait, relaunch, shot, dump, quit)");
        }
        return true;
    }

    private static String arg(String[] p, int i, String cmd) {
        if (p.length <= i) {
            throw new Device.StepException(cmd + ": missing argument");
        }
        return p[i];
    }
}
