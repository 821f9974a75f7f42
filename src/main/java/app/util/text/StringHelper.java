/*
 * Stateless static helpers for building strings, JSON and log lines, most of them one-line
 * concatenations. The builder variants write into the caller's StringBuilder, and several return
 * its whole content afterwards.
 */
package app.util.text;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    /**
     * The arithmetic wraps on int overflow; "a" hashes to 97, so hashMix("a", 3, 2) returns 200,
     * and a null text throws.
     */
    public static int hashMix(String text, int offset, int factor) {
        return (text.hashCode() + offset) * factor;
    }

    /**
     * A new Gson is built on each call, and entries come out in the map's iteration order.
     */
    public static String toJson(Map map) {
        return new Gson().toJson(map);
    }

    /**
     * Returns the builder's whole content, not just the part appended here.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /**
     * The error becomes text through toString, e.g. "failed: java.io.IOException: disk full"; no
     * stack trace is logged.
     */
    public static void logError(String message, Exception error, String tag) {
        Log.e(tag, message + error);
    }

    public static void logThrowable(String message, Throwable error, String tag) {
        Log.e(tag, message + error);
    }

    /**
     * Writes into the given builder and returns nothing.
     */
    public static void appendSeparated(StringBuilder builder, String first, char separator, String second) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
    }

    /**
     * A null argument prints as "null" under Java string concatenation, here and in the other
     * concat helpers.
     */
    public static String concatInt(String text, int value) {
        return text + value;
    }

    public static String concatLong(String text, long value) {
        return text + value;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatObject(String text, Object value) {
        return text + value;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends whatever makeUrl returns and gives back the full builder content.
     */
    public static String appendUrl(String url, StringBuilder builder) {
        builder.append(UMLogUtils.makeUrl(url));
        return builder.toString();
    }

    /**
     * Returns the full builder content, including anything in it before this call.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
