/*
 * Reports a tap within 2500 ms of the last accepted one; rejected taps leave lastClickTime
 * unchanged, so the window never extends.
 */
package app.audio;

public class ClickThrottle {

    public static long lastClickTime;

    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastClickTime;
        if (0 < diffTime && diffTime < 2500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
