package app.audio;

import d.a.b.j;

/**
 * Only logs. The error object is appended to the message.
 */
public final class OnDownloadErrorAction implements j {
    public static final OnDownloadErrorAction instance = new OnDownloadErrorAction();

    @Override
    public final void call(Object obj) {
        AudioLog.debugWithTag("FileDownloadManager", "file download error!!!" + obj);
    }
}
