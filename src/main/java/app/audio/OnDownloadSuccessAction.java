package app.audio;

import d.a.b.j;

/**
 * Only logs. The single shared instance serves every download.
 */
public final class OnDownloadSuccessAction implements j {
    public static final OnDownloadSuccessAction instance = new OnDownloadSuccessAction();

    @Override
    public final void call(Object obj) {
        AudioLog.debugWithTag("FileDownloadManager", "file download successed!!!");
    }
}
