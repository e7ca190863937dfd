/*
 * One shared bitmap provider, built when getInstance first loads the holder class, which the JVM
 * initializes once; all callers share its cache and queue.
 */
package sk.syberen.android.content.impl;

import android.graphics.Bitmap;

import sk.syberen.android.content.NetContentProvider;

public final class NetBitmapProvider extends NetContentProvider<Bitmap> {

    public static NetBitmapProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NetBitmapProvider() {
        super(new BitmapBuilder(), new BitmapSizeComputer());
    }

    private static class InstanceHolder {

        private static final NetBitmapProvider INSTANCE = new NetBitmapProvider();
    }

}
