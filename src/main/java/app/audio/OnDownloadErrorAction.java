/*
 * Fetch2 callback, shared through instance, that logs a download failure with the Error appended,
 * under the FileDownloadManager prefix.
 */
package app.audio;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2core.Func;

public final class OnDownloadErrorAction implements Func<Error> {
    public static final OnDownloadErrorAction instance = new OnDownloadErrorAction();

    @Override
    public final void call(Error obj) {
        AudioLog.debugWithTag("FileDownloadManager", "file download error!!!" + obj);
    }
}
