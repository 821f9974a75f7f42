// Stand-in for Fetch2's Download: a request as it ended; see Fetch.java.
package com.tonyodev.fetch2;

public class Download {
    private final Request request;

    Download(Request request) {
        this.request = request;
    }

    public String getFile() {
        return request.getFile();
    }
}
