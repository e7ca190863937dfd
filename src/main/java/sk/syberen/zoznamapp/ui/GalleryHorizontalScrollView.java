/*
 * Horizontal scroll view that passes every change of its scroll offset to one optional listener,
 * after the framework has handled the change.
 */
package sk.syberen.zoznamapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import sk.syberen.zoznamapp.ui.listeners.ScrollViewListener;

/**
 * Horizontal scroll view of the post gallery that tells its listener of each scroll.
 */
public final class GalleryHorizontalScrollView extends HorizontalScrollView {

    /**
     * Only one listener is held: setting a new one replaces the old one, and null turns forwarding
     * off.
     */
    private ScrollViewListener scrollViewListener;

    /**
     * This two-argument constructor is the one that layout inflation from XML calls.
     */
    public GalleryHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(final ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(final int x, final int y, final int oldX, final int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
