// Stand-in for Fetch2's Request: a url and the file it is saved to; see Fetch.java.
package com.tonyodev.fetch2;

public class Request {
    private final String url;
    private final String file;
    /**
     * Priority and network type are only stored here: this stub's Fetch never reads them, unlike
     * Fetch2.
     */
    private Priority priority = Priority.NORMAL;
    private NetworkType networkType = NetworkType.ALL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
