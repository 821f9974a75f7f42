// Stand-in for Fetch2's FetchListener, with the two outcomes this app listens for; see Fetch.java.
package com.tonyodev.fetch2;

public interface FetchListener {
    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);
}
