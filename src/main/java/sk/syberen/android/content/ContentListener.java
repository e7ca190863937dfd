/*
 * Receives finished content, on the submitter's thread or on a worker thread.
 */
package sk.syberen.android.content;

public interface ContentListener<E> {

    void contentReady(E data);
}
