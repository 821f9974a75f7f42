/*
 * Fetch2 callback, shared through instance, that logs a fixed success line under the
 * FileDownloadManager prefix; the Request is not used.
 */
package app.audio;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

public final class OnDownloadSuccessAction implements Func<Request> {
    public static final OnDownloadSuccessAction instance = new OnDownloadSuccessAction();

    @Override
    public final void call(Request obj) {
        AudioLog.debugWithTag("FileDownloadManager", "file download successed!!!");
    }
}
