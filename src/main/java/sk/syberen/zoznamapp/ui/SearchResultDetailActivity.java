/*
 * Shows one post's detail screen: its title, a horizontal image gallery, the post's HTML text and
 * an optional show-on-map button. onCreateHook reads the portal and post from the intent and fills
 * the gallery with one progress-bar placeholder per image URL. It then submits one bitmap request
 * per URL, and each callback swaps the placeholder at the same index for the loaded image. A
 * background thread fetches the post text and hands it to the WebView on the UI thread. A scroll
 * listener toggles the left and right arrow hints, and the map button may first show a
 * location-settings dialog whose visibility is remembered in shared preferences.
 */
package sk.syberen.zoznamapp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sk.syberen.android.content.ContentListener;
import sk.syberen.android.content.ContentRequest;
import sk.syberen.android.content.impl.NetBitmapProvider;
import sk.syberen.zoznamapp.R;
import sk.syberen.zoznamapp.model.Post;
import sk.syberen.zoznamapp.model.PostContent;
import sk.syberen.zoznamapp.rest.ImageService;
import sk.syberen.zoznamapp.rest.Portal;
import sk.syberen.zoznamapp.rest.PostService;
import sk.syberen.zoznamapp.ui.listeners.ScrollViewListener;

public final class SearchResultDetailActivity extends AbstractAppActivity {

  /**
   * Width in pixels of each loading placeholder in the gallery; its height is a third of the
   * screen height.
   */
  public static final int IMAGE_GALLERY_WIDTH = 450;

  /**
   * Wraps a downloaded bitmap in a centered container. Both fill their parent, and CENTER_CROP
   * scales the image uniformly to cover the whole view, cropping whatever overflows instead of
   * leaving empty bands.
   */
  private static View getBitmapAsView(final Context ctx, final Bitmap bitmap) {
    LinearLayout layout = new LinearLayout(ctx);
    layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
      LayoutParams.FILL_PARENT));
    layout.setGravity(Gravity.CENTER);

    ImageView imageView = new ImageView(ctx);
    imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
      LayoutParams.FILL_PARENT));
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setImageBitmap(bitmap);
    imageView.setAdjustViewBounds(true);
    layout.addView(imageView);

    return layout;
  }

  @Override
  protected void onCreateHook(final Bundle savedInstanceState) {
    setContentView(R.layout.search_result_detail);
    // Both extras are required, and the casts assume the caller stored a Portal under
    // currentPortal and a Post under post. getExtras returns null when the intent carries no
    // extras at all.
    final Portal currentPortal = (Portal) getIntent().getExtras().get(
      "currentPortal");
    final Post post = (Post) getIntent().getExtras().get("post");

    TextView screenTitle = (TextView) findViewById(R.id.screen_title);
    screenTitle.setText(post.getTitle());
    findViewById(R.id.separator)
      .setBackgroundColor(currentPortal.getColor());

    findViewById(R.id.content).setBackgroundColor(
      Color.parseColor(getString(R.color.ContentBgColor)));

    // Stays visible until the background thread below has handed the text to the WebView.
    final ProgressBar progressBarForContent = (ProgressBar) findViewById(R.id.progressBarForContent);
    progressBarForContent.setVisibility(ProgressBar.VISIBLE);

    // Prepare gallery and give it empty images (views with progress bars)
    for (String s : post.getImagesURLs()) {
      // Placeholders are added in list order, so child index i of the gallery stands for URL i.
      // The download callbacks depend on that to replace the right child.
      LinearLayout gallery = (LinearLayout) findViewById(R.id.post_gallery);
      gallery.addView(getViewWithProgressBar(this));
    }

    final ImageView arrowImageLeft = (ImageView) findViewById(R.id.arrow_left);
    final ImageView arrowImageRight = (ImageView) findViewById(R.id.arrow_right);

    // initially hide left arrow, show right one only if there are more images
    if (post.getImagesURLs().size() > 1) {
      arrowImageLeft.setVisibility(View.GONE);
      arrowImageRight.setVisibility(View.VISIBLE);
    } else {
      arrowImageLeft.setVisibility(View.GONE);
      arrowImageRight.setVisibility(View.GONE);
    }

    // The start is posted to the arrow's message queue so it runs once the view is attached, not
    // during onCreate. The background must be an AnimationDrawable or the cast throws.
    arrowImageLeft.post(new Runnable() {
      @Override
      public void run() {
        AnimationDrawable arrowAnimation = (AnimationDrawable) arrowImageLeft
          .getBackground();
        if (!arrowAnimation.isRunning())
          arrowAnimation.start();
      }
    });

    arrowImageRight.post(new Runnable() {
      @Override
      public void run() {
        AnimationDrawable arrowAnimation = (AnimationDrawable) arrowImageRight
          .getBackground();
        if (!arrowAnimation.isRunning())
          arrowAnimation.start();
      }
    });

    // The gallery's views are sized and given their listener on the UI thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {

        final GalleryHorizontalScrollView horizontalScrollView = (GalleryHorizontalScrollView) findViewById(R.id.post_gallery_holder);
        // The scroll view and its parent both get a height of a third of the screen, matching the
        // placeholders. For example, a 1280 px tall screen gives (int) 422.4 = 422 px.
        horizontalScrollView.setLayoutParams(new RelativeLayout.LayoutParams(
          LayoutParams.FILL_PARENT, (int) (getResources()
          .getDisplayMetrics().heightPixels * 0.33)));

        final RelativeLayout relativeLayoutParent = (RelativeLayout) findViewById(R.id.post_gallery_holder_parent);
        relativeLayoutParent.setLayoutParams(new LinearLayout.LayoutParams(
          LayoutParams.FILL_PARENT, (int) (getResources()
          .getDisplayMetrics().heightPixels * 0.33)));

        final LinearLayout gallery = (LinearLayout) findViewById(R.id.post_gallery);

        final ImageView arrowImageLeft = (ImageView) findViewById(R.id.arrow_left);
        final ImageView arrowImageRight = (ImageView) findViewById(R.id.arrow_right);

        horizontalScrollView
          .setScrollViewListener(new ScrollViewListener() {

            @Override
            public void onScrollChanged(
              final GalleryHorizontalScrollView scrollView,
              final int x, final int y, final int oldx,
              final int oldy) {

              // densityDpi / 2 is half an inch in pixels, for example 160 px at 320 dpi. Within
              // that distance of the left edge, only the right arrow is offered, and only when
              // there is more than one image.
              if (horizontalScrollView.getScrollX() < (getResources()
                .getDisplayMetrics().densityDpi / 2)) {
                // Near the start: show right arrow only

                if (post.getImagesURLs().size() > 1) {
                  arrowImageLeft.setVisibility(View.GONE);
                  arrowImageRight
                    .setVisibility(View.VISIBLE);
                } else {
                  arrowImageLeft.setVisibility(View.GONE);
                  arrowImageRight
                    .setVisibility(View.GONE);
                }

              } else if ((gallery.getMeasuredWidth() - (getResources()
                .getDisplayMetrics().densityDpi / 2)) <= (horizontalScrollView
                .getScrollX() + horizontalScrollView
                .getWidth())) {

                // This branch is reached when the right edge of the visible area is within half an
                // inch of the gallery's end. With a gallery measuring 1350 px, a 720 px wide
                // scroll view and a 160 px threshold, it holds once scrollX + 720 >= 1190, that
                // is, scrollX >= 470.
                if (post.getImagesURLs().size() > 1) {
                  arrowImageLeft.setVisibility(View.VISIBLE);
                  arrowImageRight
                    .setVisibility(View.GONE);
                } else {
                  arrowImageLeft.setVisibility(View.GONE);
                  arrowImageRight
                    .setVisibility(View.GONE);
                }
              } else {
                // Hide arrows
                arrowImageLeft.setVisibility(View.GONE);
                arrowImageRight.setVisibility(View.GONE);
              }
            }
          });

        // position increments once per URL, in the same order as the placeholder loop, so each
        // request captures the index of its own placeholder.
        int position = 0;
        for (final String image : post.getImagesURLs()) {
          final int imagePosition = position++;
          ContentListener<Bitmap> imageListener = new ContentListener<Bitmap>() {
            @Override
            public void contentReady(final Bitmap content) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // Each download keeps its URL's position instead of counting completed
                  // downloads, because downloads can finish in any order and a URL can repeat.
                  // The swap runs on the UI thread because it changes the gallery.
                  gallery.removeViewAt(imagePosition);
                  // The child is removed and the new one inserted at the same index, so the child
                  // count stays equal to the URL count and the indices of later downloads stay
                  // valid.
                  gallery.addView(getBitmapAsView(
                    SearchResultDetailActivity.this, content),
                    imagePosition);
                }
              });
            }
          };

          // The request takes a list of listeners; each image here has exactly one.
          List<ContentListener> listeners = new ArrayList<ContentListener>(
            1);
          listeners.add(imageListener);

          // The same third-of-screen height used for the gallery is passed to ImageService.getUrl
          // along with the portal and the image path.
          NetBitmapProvider.getInstance().submitContentRequest(
            new ContentRequest(ImageService.getUrl(currentPortal,
              image, 0,
              (int) (getResources().getDisplayMetrics().heightPixels * 0.33)),
              listeners));
        }

      }
    });

    // getPostContent returns its result directly, so the call runs on a separate thread. Only the
    // WebView update and the hiding of the progress bar are posted back to the UI thread.
    new Thread() {
      @Override
      public void run() {
        final PostContent content = PostService.getPostContent(
          currentPortal, post.getId());

        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            WebView wvContent = (WebView) findViewById(R.id.content);
            // The HTML is loaded with no base URL, as text/html in UTF-8. The progress bar is
            // hidden only after this call.
            wvContent.loadDataWithBaseURL(null, content.getText(),
              "text/html", "utf-8", null);
            progressBarForContent.setVisibility(ProgressBar.GONE);
          }
        });
      }
    }.start();

    final View showOnMap = findViewById(R.id.show_on_map_button);
    // If the post has no street or it's too short, don't show map button.
    if ((post.getStreet() == null) || (post.getStreet().length() < 3)) {
      showOnMap.setVisibility(View.GONE);
    } else {
      showOnMap.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.show_on_map_address)).setText(post
        .getStreet() + ", " + post.getCity());
      showOnMap.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

          final SharedPreferences settings = getSharedPreferences(
            Constants.PREFS_NAME, Context.MODE_PRIVATE);
          // The note defaults to true, so the dialog keeps appearing until the user ticks its
          // checkbox.
          boolean servicesNote = settings.getBoolean(Constants.PREFS_KEY_SERVICES_NOTE, true);

          if (servicesNote) {

            View checkBoxView = View.inflate(
              SearchResultDetailActivity.this, R.layout.checkbox_dialog,
              null);
            CheckBox checkBox = (CheckBox) checkBoxView
              .findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(
                final CompoundButton buttonView,
                final boolean isChecked) {

                SharedPreferences.Editor editor = settings
                  .edit();
                // Ticking the box stores false, which suppresses future dialogs; unticking it
                // before leaving stores true again. commit writes synchronously.
                if (isChecked) {
                  editor.putBoolean(Constants.PREFS_KEY_SERVICES_NOTE, false);
                } else {
                  editor.putBoolean(Constants.PREFS_KEY_SERVICES_NOTE, true);
                }
                editor.commit();
              }
            });
            checkBox.setText(R.string.showDialog);

            AlertDialog.Builder builder = new AlertDialog.Builder(
              SearchResultDetailActivity.this);
            builder.setTitle(R.string.locationServicesSettings);
            // The dialog is not cancelable, so it closes only through one of its two buttons.
            builder.setMessage(R.string.googleServicesDialog).setView(
              checkBoxView).setCancelable(false);
            builder.setPositiveButton(R.string.settings,
              new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog,
                  final int id) {
                  // Opens the system location settings without starting the map; the map starts
                  // only from a later tap on the button.
                  startActivity(new Intent(
                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
              });
            builder.setNegativeButton(R.string.proceed,
              new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog,
                  final int id) {
                  startMapActivity(post);
                }
              });
            builder.show();
          } else {
            startMapActivity(post);
          }

        }
      });
    }
  }

  /**
   * Passes the post as an extra to MapActivity and plays a slide-in-from-right transition.
   * overridePendingTransition has to follow startActivity to apply to that launch.
   */
  private void startMapActivity(final Post post) {
    Intent i = new Intent(getApplicationContext(),
      MapActivity.class);
    i.putExtra("post", post);
    startActivity(i);
    overridePendingTransition(R.anim.pull_in_from_right,
      R.anim.pull_out_to_left);
  }

  /**
   * Builds a loading placeholder with the fixed gallery width and a third-of-screen height, so the
   * gallery already has a scrollable width before any image arrives. For example, three URLs give
   * 1350 px.
   */
  private View getViewWithProgressBar(final Context ctx) {
    LinearLayout layout = new LinearLayout(ctx);
    layout.setLayoutParams(new LayoutParams(IMAGE_GALLERY_WIDTH,
      (int) (getResources().getDisplayMetrics().heightPixels * 0.33)));
    layout.setGravity(Gravity.CENTER);

    ProgressBar progressBar = new ProgressBar(ctx);
    progressBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
      LayoutParams.WRAP_CONTENT));

    layout.addView(progressBar);

    return layout;
  }
}
