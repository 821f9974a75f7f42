// Stand-in for Fetch2's Download: a request as it ended; see Fetch.java.
package com.tonyodev.fetch2;

public class Download {
    private final Request request;
    private final Error error;

    Download(Request request, Error error) {
        this.request = request;
        this.error = error;
    }

    public String getUrl() {
        return request.getUrl();
    }

    public String getFile() {
        return request.getFile();
    }

    public Error getError() {
        return error;
    }
}
