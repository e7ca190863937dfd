/*
 * Serves content for URLs from an in-memory cache and hands misses to a RequestsHandler, which
 * downloads, builds and caches them on background threads. Subclasses supply the builder and the
 * size computer through the constructor, and the handler reads both back through the
 * package-private getters.
 */
package sk.syberen.android.content;

public abstract class NetContentProvider<E> {

    private final Cache<E> cache;
    private final ContentBuilder<E> contentBuilder;
    private final RequestsHandler requestsHandler;

    public NetContentProvider(ContentBuilder<E> contentBuilder, SizeComputer<E> sizeComputer) {
        if (contentBuilder == null) {
            throw new IllegalArgumentException("'contentBuilder' can't be null!");
        }
        if (sizeComputer == null) {
            throw new IllegalArgumentException("'sizeComputer' can't be null!");
        }
        this.contentBuilder = contentBuilder;
        this.cache = new Cache<E>(sizeComputer);
        this.requestsHandler = new RequestsHandler(this);
    }

    final Cache<E> getCache() {
        return cache;
    }

    final ContentBuilder<E> getContentBuilder() {
        return contentBuilder;
    }

    public final void submitContentRequest(ContentRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("'request' can't be null!");
        }
        // A hit calls every listener at once on the calling thread. A miss is queued even if the
        // same URL is already pending, so the URL is downloaded again.
        E content = cache.get(request.getUrl());
        if (content != null) {
            for (ContentListener cl : request.getListeners()) {
                cl.contentReady(content);
            }
        } else {
            requestsHandler.queueRequest(request);
        }
    }
}
