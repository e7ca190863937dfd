/*
 * UI tests for SearchActivity against the PortalServer stub. They cover opening a portal from the
 * launcher grid, the criteria spinners and drawer, the reset buttons and keyboard hiding, search
 * validation and result rows, and rounded thumbnails. SearchResultDetailActivityTest reuses the
 * static helpers openPortal, choose and search, so their waiting is shared. After each background
 * wait they idle the main looper for two seconds, so tasks posted with delays up to that long also
 * run.
 */
package sk.syberen.zoznamapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import sk.syberen.android.content.ContentListener;
import sk.syberen.android.content.ContentRequest;
import sk.syberen.android.content.impl.NetBitmapProvider;
import sk.syberen.zoznamapp.R;
import sk.syberen.zoznamapp.Wait;
import sk.syberen.zoznamapp.model.Post;
import sk.syberen.zoznamapp.rest.ImageService;
import sk.syberen.zoznamapp.rest.Portal;
import sk.syberen.zoznamapp.stubs.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startPortalServer() throws Exception {
        PortalServer.ensureStarted();
    }

    /** Opens the portal from the launcher, as a user does, and waits for its criteria. */
    static SearchActivity openPortal(Portal portal) {
        // The grid position clicked is the portal's ordinal, so the grid must list the portals in
        // enum order.
        ZoznamAppActivity launcher = Robolectric.buildActivity(ZoznamAppActivity.class).setup().get();
        ((android.widget.GridView) launcher.findViewById(R.id.gridview)).performItemClick(null, portal.ordinal(), 0);
        // The intent the launcher started is replayed to build the search screen, with whatever
        // extras the launcher put in it.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The wait ends once the specialization spinner has an adapter. The county and city
        // spinners are expected to be filled by then.
        Wait.until(() -> ((Spinner) activity.findViewById(R.id.specialization_searchcriteria_spinner)).getAdapter() != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    /** Chooses the spinner entry with the given label. */
    static void choose(SearchActivity activity, int spinnerId, String label) {
        // If no entry matches, the selection stays as it was and nothing fails. If several match,
        // the last one wins.
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
        // Idling lets the item-selected callback that the spinner posts run, so reset buttons and
        // similar state update.
        ShadowLooper.idleMainLooper();
    }

    /** Taps Search and waits for the results. */
    static ListView search(SearchActivity activity) {
        // The wait relies on the result list getting an empty view once results are shown.
        activity.findViewById(R.id.searchcriteria_button).performClick();
        ListView list = (ListView) activity.findViewById(R.id.search_results_list);
        Wait.until(() -> list.getEmptyView() != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return list;
    }

    /**
     * Spinner items are expected to be Strings; any other type fails the cast.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add((String) spinner.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void openingAPortalLoadsItsCriteriaAndOpensTheDrawer() {
        SearchActivity activity = openPortal(Portal.LEKARI);
        assertEquals("Lekári", ((TextView) activity.findViewById(R.id.screen_title)).getText());
        assertEquals(R.drawable.icon_lekari,
                shadowOf(((ImageView) activity.findViewById(R.id.portal_image)).getDrawable()).getCreatedFromResId());
        // The separator's background is expected to be a plain colour drawable in the portal's own
        // colour.
        assertEquals(Portal.LEKARI.getColor(), ((ColorDrawable) activity.findViewById(R.id.separator).getBackground()).getColor());
        // Each spinner starts with an "all" entry, followed by the values the stub serves.
        assertEquals(List.of("Všetky kraje", "Bratislavský kraj", "Košický kraj", "Žilinský kraj"),
                items((Spinner) activity.findViewById(R.id.county_searchcriteria_spinner)));
        assertEquals(List.of("Všetky mestá", "Bratislava", "Košice", "Žilina"),
                items((Spinner) activity.findViewById(R.id.city_searchcriteria_spinner)));
        assertEquals(List.of("Všetky zamerania", "Kardiológ", "Pediater", "Všeobecný lekár"),
                items((Spinner) activity.findViewById(R.id.specialization_searchcriteria_spinner)));
        SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.slidingDrawer);
        // The drawer is opened when the criteria have loaded.
        assertTrue(drawer.isOpened());

        // The two-second idle lets the drawer finish closing before its state is checked.
        activity.findViewById(R.id.hide_search_button).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(drawer.isOpened());
        activity.findViewById(R.id.show_search_button).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(drawer.isOpened());
    }

    @Test
    public void resetButtonsFollowTheirCriteria() {
        SearchActivity activity = openPortal(Portal.LEKARI);
        Spinner city = (Spinner) activity.findViewById(R.id.city_searchcriteria_spinner);
        Button cityReset = (Button) activity.findViewById(R.id.city_searchcriteria_reset);
        // The reset button stays disabled while its spinner is on entry 0, the "all" entry.
        assertFalse(cityReset.isEnabled());
        choose(activity, R.id.city_searchcriteria_spinner, "Košice");
        assertTrue(cityReset.isEnabled());
        // Reset returns the spinner to position 0 and disables the button again.
        cityReset.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, city.getSelectedItemPosition());
        assertFalse(cityReset.isEnabled());

        EditText keyword = (EditText) activity.findViewById(R.id.fulltext_searchcriteria_edittext);
        Button keywordReset = (Button) activity.findViewById(R.id.fulltext_searchcriteria_reset);
        keyword.requestFocus();
        // The reset button is checked after the done action, the way a user finishes typing.
        keyword.setText("lekár");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(keywordReset.isEnabled());
        keywordReset.performClick();
        assertEquals("", keyword.getText().toString());
        assertFalse(keywordReset.isEnabled());

        keyword.requestFocus();
        shadowOf(activity).setCurrentFocus(keyword); // Robolectric's Activity does not track focus itself
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(keyword, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        int[] place = new int[2];
        keyword.getLocationOnScreen(place);
        // An ACTION_UP 5 px in from the field's left edge and 40 px below its bottom edge falls
        // outside the field. It must hide the soft keyboard.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, place[0] + 5,
                place[1] + keyword.getHeight() + 40, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void searchChecksItsCriteriaThenListsTheFoundPosts() {
        SearchActivity activity = openPortal(Portal.LEKARI);
        EditText keyword = (EditText) activity.findViewById(R.id.fulltext_searchcriteria_edittext);
        // Three characters fail the minimum-length check before the county-or-city check is
        // reached.
        keyword.setText("mud");
        activity.findViewById(R.id.searchcriteria_button).performClick();
        assertEquals(activity.getString(R.string.fulltextKeywordMinimumLength),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With an empty keyword, the search still needs a county or a city to be chosen.
        keyword.setText("");
        activity.findViewById(R.id.searchcriteria_button).performClick();
        assertEquals(activity.getString(R.string.chooseCountyOrCity),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A county alone is enough for the search to run.
        choose(activity, R.id.county_searchcriteria_spinner, "Bratislavský kraj");
        ListView list = search(activity);
        // A successful search closes the drawer.
        assertFalse(((SlidingDrawer) activity.findViewById(R.id.slidingDrawer)).isOpened());
        // The second summary row shows the specialization, and the third row shows "county, city".
        assertEquals("Všetky zamerania", ((TextView) activity.findViewById(R.id.search_setup_criteria_second_row)).getText());
        assertEquals("Bratislavský kraj, Všetky mestá",
                ((TextView) activity.findViewById(R.id.search_setup_criteria_third_row)).getText());
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("MUDr. Ján Novák – všeobecný lekár", ((TextView) row.findViewById(R.id.title)).getText());
        // A search by county shows each row's city as its location.
        assertEquals("Bratislava", ((TextView) row.findViewById(R.id.location)).getText());

        // the next search, by city, shows the street instead
        choose(activity, R.id.city_searchcriteria_spinner, "Bratislava");
        list = search(activity);
        row = list.getAdapter().getView(0, null, list);
        assertEquals("Obchodná 12", ((TextView) row.findViewById(R.id.location)).getText());

        // the whole keyword is sent, the ampersand too, so Novák alone is not found
        keyword.setText("Novák & syn");
        list = search(activity);
        // With no results, the list is empty and no_entry_message becomes visible.
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_entry_message).getVisibility());
    }

    @Test
    public void eachRowGetsItsFirstImageAsARoundedThumbnail() {
        // The search is run with the portal's default criteria.
        SearchActivity activity = openPortal(Portal.HOTELY);
        ListView list = search(activity);
        View row = list.getChildAt(0);
        // The progress bar disappears once the thumbnail is in place.
        Wait.until(() -> row.findViewById(R.id.progress_bar_image).getVisibility() == View.GONE);
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable()).getBitmap();
        // The thumbnail is 80 by 80, the same size as the address requested at the end of this
        // test.
        assertEquals(80, thumbnail.getWidth());
        assertEquals(80, thumbnail.getHeight());
        // Alpha is the top byte. The corner pixel is fully transparent from the rounding, while
        // (40, 5), in the middle near the top edge, is opaque.
        assertEquals(0, thumbnail.getPixel(0, 0) >>> 24);
        assertEquals(255, thumbnail.getPixel(40, 5) >>> 24);

        // the row is rebound to a post without images before the first post's download ends
        list.getAdapter().getView(1, row, list);
        // Running the first post's downloader on the rebound row must not put the stale image into
        // it: the image stays hidden and the progress bar stays shown.
        new ThumbnailDownloader(activity, row, (Post) list.getAdapter().getItem(0)).run();
        assertEquals(View.GONE, row.findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress_bar_image).getVisibility());

        List<Bitmap> answers = new ArrayList<>();
        ContentListener<Bitmap> listener = answers::add;
        // This is the same address the thumbnail used, so the provider answers from its cache
        // during this call. One answer right after submitting, with no wait, shows this.
        NetBitmapProvider.getInstance().submitContentRequest(new ContentRequest(
                ImageService.getUrl(Portal.HOTELY, "tatry.jpg", 80, 80), Collections.singletonList(listener)));
        assertEquals(1, answers.size());
        assertNotNull(answers.get(0));
    }
}
