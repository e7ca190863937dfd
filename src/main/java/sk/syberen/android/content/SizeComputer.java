/*
 * Weighs a cache entry; Cache counts its capacity in kilobytes.
 */
package sk.syberen.android.content;

public interface SizeComputer<E> {
    int getSize(E data);
}
