/*
 * Turns downloaded bytes into content; a null result is never cached.
 */
package sk.syberen.android.content;

public interface ContentBuilder<E> {

    E build(byte[] data);
}
