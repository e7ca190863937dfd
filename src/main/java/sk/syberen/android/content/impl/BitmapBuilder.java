/*
 * Decodes all the bytes into a Bitmap; undecodable data gives null, which workers skip without
 * caching.
 */
package sk.syberen.android.content.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import sk.syberen.android.content.ContentBuilder;

public final class BitmapBuilder implements ContentBuilder<Bitmap> {

    @Override
    public Bitmap build(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
