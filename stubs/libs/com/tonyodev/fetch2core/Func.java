// Stand-in for Fetch2 (com.tonyodev.fetch2*), which no registry here serves: a small downloader on
// OkHttp with the members this app calls. See fetch2/Fetch.java.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
