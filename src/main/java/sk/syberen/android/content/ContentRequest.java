/*
 * Pairs a non-empty URL with the listeners to call when its content is ready; the constructor
 * rejects bad arguments with IllegalArgumentException.
 */
package sk.syberen.android.content;

import java.util.List;

public final class ContentRequest {

    private final String url;
    private final List<ContentListener> listeners;

    public ContentRequest(String url, List<ContentListener> listeners) {
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("'url' can't be null or empty!");
        }
        if (listeners == null) {
            throw new IllegalArgumentException("'listeners' can't be null!");
        }
        this.url = url;
        // The list is stored as given, so later changes the caller makes to it are seen by the
        // workers.
        this.listeners = listeners;
    }

    public List<ContentListener> getListeners() {
        return listeners;
    }

    public String getUrl() {
        return url;
    }
}
