/*
 * Thin wrappers over android.util.Log that send every message under the one tag "AudioRecord",
 * turn the tag argument into a "[tag] " prefix, and return Log's result, or -1 when debug,
 * debugWithTag or info get a null message.
 */
package app.audio;

import android.util.Log;

public final class AudioLog {

    public static int debug(String msg) {
        return msg != null ? Log.d("AudioRecord", msg) : -1;
    }

    public static int debugWithTag(String tag, String msg) {
        return msg != null ? debug('[' + tag + "] " + msg) : -1;
    }

    /**
     * Here and in warn a null msg is not caught; string concatenation logs it as the text null.
     */
    public static int error(String tag, String msg) {
        String log = '[' + tag + "] " + msg;
        return log != null ? Log.e("AudioRecord", log) : -1;
    }

    public static int info(String tag, String msg) {
        if(msg != null) {
            String log = '[' + tag + "] " + msg;
            if (log != null) return Log.i("AudioRecord", log);
        }
        return -1;
    }

    public static int warn(String tag, String msg) {
        String log = '[' + tag + "] " + msg;
        return log != null ? Log.w("AudioRecord", log) : -1;
    }

}
