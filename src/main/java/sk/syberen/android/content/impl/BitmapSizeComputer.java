/*
 * Weighs a bitmap in whole kilobytes: 400 row bytes times 100 rows gives 39.
 */
package sk.syberen.android.content.impl;

import android.graphics.Bitmap;

import sk.syberen.android.content.SizeComputer;

public final class BitmapSizeComputer implements SizeComputer<Bitmap> {

    @Override
    public int getSize(Bitmap data) {
        return (data.getRowBytes() * data.getHeight()) / 1024;
    }
}
