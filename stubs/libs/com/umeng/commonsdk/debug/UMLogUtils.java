// Stand-in for Umeng's log helper (com.umeng.commonsdk); see UMConfigure.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String url) {
        return url;
    }
}
