/*
 * Static helpers for post images: one builds an image-server request address for a portal, the
 * other rounds a bitmap's corners. The class cannot be instantiated.
 */
package sk.syberen.zoznamapp.rest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

/**
 * Static helpers for a portal's post images.
 */
public final class ImageService {
	/**
	 * Gives the address of the image scaled to the given size. A width or height of 0 keeps the
	 * image's aspect ratio.
	 */
	public static String getUrl(Portal portal, String image, int width, int height) {
		// Uri.encode escapes the image name so that characters such as & or spaces stay inside the
		// image parameter; width and height go in as plain decimals.
		return portal.getUrl() + Constants.REST_IMAGE_SERVER_SUFFIX + "?image=" + Uri.encode(image)
				+ "&width=" + width + "&height=" + height;
	}

	/**
	 * Gives a copy of the bitmap with its corners rounded to the given radius in pixels.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		// ARGB_8888 gives the output an alpha channel, which the transparent corners need whatever
		// the input's config is.
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps the source pixels only where the rounded rectangle was already drawn, so
		// everything outside the curve stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	private ImageService() {
		// Just for hiding public default constructor
	}
}
