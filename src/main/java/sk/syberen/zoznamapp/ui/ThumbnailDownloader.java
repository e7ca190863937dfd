/*
 * Loads the first image of a post into a list row as a rounded thumbnail. The caller builds it
 * with the activity, the row view and the post the row shows, then runs it; run submits one bitmap
 * request. The callback updates the row's image and hides its progress bar only if the row still
 * shows a post with the same first image URL.
 */
package sk.syberen.zoznamapp.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import sk.syberen.android.content.ContentListener;
import sk.syberen.android.content.ContentRequest;
import sk.syberen.android.content.impl.NetBitmapProvider;
import sk.syberen.zoznamapp.R;
import sk.syberen.zoznamapp.model.Post;
import sk.syberen.zoznamapp.rest.ImageService;

/**
 * Downloads post first image for the view.
 */
public final class ThumbnailDownloader implements Runnable {

    /**
     * The row view, which may have been reused for another post by the time the bitmap arrives.
     * Its tag under TAG_SEARCH_ITEM_RESULT_POST is read to detect that.
     */
    private final View v;
    private final Post post;
    private final SearchActivity searchActivity;

    public ThumbnailDownloader(final SearchActivity searchActivity, final View v,
            final Post post) {
        this.searchActivity = searchActivity;
        this.v = v;
        this.post = post;
    }

    @Override
    public void run() {
        final List<String> imagesURLs = post.getImagesURLs();
        // If the post has no images, no request is made, and the row's image and progress bar are
        // left as they are.
        if (!imagesURLs.isEmpty()) {
            ContentListener<Bitmap> listener = new ContentListener<Bitmap>() {
                @Override
                public void contentReady(final Bitmap bitmap) {
                    // check if view was reused
                    final List<String> shownURLs = ((Post) v
                            .getTag(R.id.TAG_SEARCH_ITEM_RESULT_POST)).getImagesURLs();
                    if (!shownURLs.isEmpty() && shownURLs.get(0) == post.getImagesURLs()
                            .get(0)) {
                        // The tag on v must hold the Post the row currently shows. The bitmap is
                        // applied only if that post has images and its first URL is the same
                        // String object as this one's; otherwise the row now shows another post.
                        searchActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageView icon = (ImageView) v
                                        .findViewById(R.id.image);
                                // The bitmap goes through getRoundedCornerBitmap with 8 before
                                // display. The progress bar is hidden only once the image is made
                                // visible.
                                icon.setImageBitmap(ImageService
                                        .getRoundedCornerBitmap(bitmap, 8));
                                icon.setVisibility(View.VISIBLE);
                                v.findViewById(R.id.progress_bar_image)
                                        .setVisibility(View.GONE);
                            }
                        });
                    }
                }
            };

            List<ContentListener> imageListeners = new ArrayList<ContentListener>(
                    1);
            imageListeners.add(listener);
            ContentRequest imageRequest = new ContentRequest(ImageService
                    .getUrl(searchActivity.getCurrentPortal(),
                            imagesURLs.get(0), 80, 80), imageListeners);
            NetBitmapProvider.getInstance().submitContentRequest(imageRequest);
        }
    }
}
