// Stand-in for Fetch2's FetchConfiguration and its Builder; see Fetch.java.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import okhttp3.OkHttpClient;

public class FetchConfiguration {
    final String namespace;
    final OkHttpDownloader downloader;

    private FetchConfiguration(String namespace, OkHttpDownloader downloader) {
        this.namespace = namespace;
        this.downloader = downloader;
    }

    public static class Builder {
        private String namespace = "LibGlobalFetchLib";
        private OkHttpDownloader downloader;

        public Builder(Context context) {
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(namespace,
                    downloader != null ? downloader : new OkHttpDownloader(new OkHttpClient()));
        }
    }
}
