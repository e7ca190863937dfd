/*
 * Receives a GalleryHorizontalScrollView's new and previous x and y scroll offsets.
 */
package sk.syberen.zoznamapp.ui.listeners;

import sk.syberen.zoznamapp.ui.GalleryHorizontalScrollView;

public interface ScrollViewListener {

	public void onScrollChanged(GalleryHorizontalScrollView scrollView,
			int x, int y, int oldX, int oldY);
}
