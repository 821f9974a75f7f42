// Stand-in for Fetch2 (com.tonyodev.fetch2), which no registry here serves. A small working
// downloader: enqueue() fetches the request's url through the configured OkHttp client on a worker
// thread, as many at a time as the configuration's concurrent limit, writes it to the request's file,
// then reports on the main thread to the request's funcs and to every added listener. One instance per namespace, as Fetch.Impl gives.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

public class Fetch {
    private static final Map<String, Fetch> instances = new HashMap<>();
    private final FetchConfiguration configuration;
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService worker;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        this.worker = Executors.newFixedThreadPool(configuration.concurrentLimit);
    }

    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            synchronized (instances) {
                Fetch fetch = instances.get(configuration.namespace);
                if (fetch == null) {
                    fetch = new Fetch(configuration);
                    instances.put(configuration.namespace, fetch);
                }
                return fetch;
            }
        }
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    /**
     * Fetch2 calls onEnqueued as soon as the request is queued and onError only if queuing fails;
     * this stub calls one of them only after the download ends, onEnqueued on success and onError
     * on any failure.
     */
    public Fetch enqueue(Request request, Func<Request> onEnqueued, Func<Error> onError) {
        worker.execute(() -> {
            Error error = download(request);
            mainHandler.post(() -> report(request, error, onEnqueued, onError));
        });
        return this;
    }

    private Error download(Request request) {
        okhttp3.Request httpRequest = new okhttp3.Request.Builder().url(request.getUrl()).build();
        try (Response response = configuration.downloader.getClient().newCall(httpRequest).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return Error.REQUEST_NOT_SUCCESSFUL;
            }
            File file = new File(request.getFile());
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File part = new File(file.getPath() + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                return Error.UNKNOWN_IO_ERROR;
            }
            return Error.NONE;
        } catch (IOException e) {
            return Error.UNKNOWN_IO_ERROR;
        }
    }

    private void report(Request request, Error error, Func<Request> onEnqueued, Func<Error> onError) {
        Download download = new Download(request);
        if (error == Error.NONE) {
            if (onEnqueued != null) {
                onEnqueued.call(request);
            }
            for (FetchListener listener : listeners) {
                listener.onCompleted(download);
            }
        } else {
            if (onError != null) {
                onError.call(error);
            }
            for (FetchListener listener : listeners) {
                // The throwable is always null in this stub, even when the failure came from an
                // IOException.
                listener.onError(download, error, null);
            }
        }
    }
}
