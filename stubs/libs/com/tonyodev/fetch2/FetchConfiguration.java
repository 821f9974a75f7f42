// Stand-in for Fetch2's FetchConfiguration and its Builder; see Fetch.java.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import okhttp3.OkHttpClient;

public class FetchConfiguration {
    final String namespace;
    final OkHttpDownloader downloader;
    final int concurrentLimit;

    private FetchConfiguration(String namespace, OkHttpDownloader downloader, int concurrentLimit) {
        this.namespace = namespace;
        this.downloader = downloader;
        this.concurrentLimit = concurrentLimit;
    }

    /** The stand-in reports no progress and logs nothing, and each request's network type is its own (GLOBAL_OFF):
     * those settings are taken and need nothing more here. */
    public static class Builder {
        private String namespace = "LibGlobalFetchLib";
        private OkHttpDownloader downloader;
        private int concurrentLimit = 1;

        /**
         * The context is ignored in this stub, while Fetch2 uses it for its download database.
         */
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

        public Builder setDownloadConcurrentLimit(int limit) {
            this.concurrentLimit = limit;
            return this;
        }

        public Builder setProgressReportingInterval(long millis) {
            return this;
        }

        public Builder setGlobalNetworkType(NetworkType networkType) {
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            return this;
        }

        /**
         * With no downloader set, this stub falls back to a plain OkHttp client, while Fetch2's
         * default downloader is HttpUrlConnectionDownloader.
         */
        public FetchConfiguration build() {
            return new FetchConfiguration(namespace,
                    downloader != null ? downloader : new OkHttpDownloader(new OkHttpClient()), concurrentLimit);
        }
    }
}
