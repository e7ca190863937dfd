/*
 * Runs queued content requests on at most five worker threads. queueRequest appends a request
 * under the handler's lock and starts a worker while fewer than five are running. Each worker
 * takes requests from the head of the list until getRequestForHandling finds the list empty and
 * clears the flag. For each request, a worker downloads the URL, builds the content, stores it in
 * the provider's cache and calls each listener on its own thread.
 */
package sk.syberen.android.content;

import java.util.ArrayList;
import java.util.List;

import sk.syberen.android.net.Downloader;

final class RequestsHandler {

    /**
     * Upper bound on the number of worker threads running at once.
     */
    private static final int MAX_WORKERS = 5;
    private final List<ContentRequest> requests = new ArrayList<ContentRequest>(3);
    private final NetContentProvider provider;
    private volatile boolean unhandledRequest;
    private volatile int runningWorkers;

    RequestsHandler(NetContentProvider provider) {
        this.provider = provider;
    }

    synchronized ContentRequest getRequestForHandling() {
        ContentRequest contentRequest;
        if (requests.size() > 0) {
            contentRequest = requests.get(0);
            requests.remove(contentRequest);
        } else {
            contentRequest = null;
            // Cleared under the lock that queueRequest sets it under, so it is false only while the
            // queue is empty.
            unhandledRequest = false;
        }
        return contentRequest;
    }

    synchronized void queueRequest(ContentRequest request) {
        requests.add(request);
        unhandledRequest = true;
        startNewWorkerIfNeeded();
    }

    private synchronized void startNewWorkerIfNeeded() {
        // At the limit, the new request waits in the list until a running worker takes it.
        if (runningWorkers < MAX_WORKERS) {
            Worker worker = new Worker();
            new Thread(worker).start();
            runningWorkers++;
        }
    }

    private class Worker implements Runnable {

        @Override
        public void run() {
            try {
                // Workers read the volatile flag without the lock; a stale true only costs a null
                // request and one more pass.
                while (unhandledRequest) {
                    ContentRequest request = getRequestForHandling();
                    if (request != null) {
                        String url = request.getUrl();
                        byte[] data = Downloader.downloadData(url);
                        // A failed download or a null build drops the request silently, and its
                        // listeners are never called.
                        if (data != null) {
                            Object content = provider.getContentBuilder().build(data);
                            if (content != null) {
                                provider.getCache().put(url, content);
                                for (ContentListener cl : request.getListeners()) {
                                    cl.contentReady(content);
                                }
                            }
                        }
                    }
                }
            } finally {
                // Frees a slot so startNewWorkerIfNeeded can start another worker, also when a
                // listener or the builder throws. A request queued while this worker was leaving
                // at the limit gets a new worker.
                synchronized (RequestsHandler.this) {
                    runningWorkers--;
                    if (!requests.isEmpty()) {
                        startNewWorkerIfNeeded();
                    }
                }
            }
        }
    }
}
