/*
 * Memory-bounded LRU cache of built content, keyed by the URL string.
 */
package sk.syberen.android.content;

import android.support.v4.util.LruCache;

final class Cache<E> extends LruCache<String, E> {

    private final SizeComputer<E> sizeComputer;

    Cache(SizeComputer<E> sizeComputer) {
        // The capacity is in kilobytes: a 64 MB heap gives 65536 / 40 = 1638.
        super((int) (Runtime.getRuntime().maxMemory() / 1024) / 40);
        this.sizeComputer = sizeComputer;
    }

    protected int sizeOf(String key, E object) {
        return sizeComputer.getSize(object);
    }
}
