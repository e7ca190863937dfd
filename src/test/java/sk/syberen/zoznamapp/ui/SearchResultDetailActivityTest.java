/*
 * Tests SearchResultDetailActivity by reaching it as a user would. It opens the LEKARI portal,
 * picks a city, searches, taps the first result and builds the detail screen from the intent that
 * was started. It covers the HTML body, the gallery with its scroll arrows, the map button's note
 * dialog and its stored choice, and the hidden map button for a short street. The city chosen
 * decides which stub post is shown.
 */
package sk.syberen.zoznamapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import sk.syberen.zoznamapp.R;
import sk.syberen.zoznamapp.Wait;
import sk.syberen.zoznamapp.model.Post;
import sk.syberen.zoznamapp.rest.Portal;
import sk.syberen.zoznamapp.stubs.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SearchResultDetailActivityTest {

    @BeforeClass
    public static void startPortalServer() throws Exception {
        PortalServer.ensureStarted();
    }

    /** Searches the LEKARI portal in the given city and opens the first result. */
    private static SearchResultDetailActivity openFirstResult(String city) {
        // The wait ends when the content progress bar is gone, which means the body has loaded.
        SearchActivity search = SearchActivityTest.openPortal(Portal.LEKARI);
        SearchActivityTest.choose(search, R.id.city_searchcriteria_spinner, city);
        ListView list = SearchActivityTest.search(search);
        // The row view itself is passed as the clicked view, so the list's click listener gets a
        // real row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(search).getNextStartedActivity();
        SearchResultDetailActivity detail = Robolectric.buildActivity(SearchResultDetailActivity.class, intent)
                .setup().get();
        Wait.until(() -> detail.findViewById(R.id.progressBarForContent).getVisibility() == View.GONE);
        return detail;
    }

    @Test
    public void detailShowsTheBodyAndFillsTheGalleryWithFollowingArrows() {
        SearchResultDetailActivity detail = openFirstResult("Bratislava");
        assertEquals("MUDr. Ján Novák – všeobecný lekár", ((TextView) detail.findViewById(R.id.screen_title)).getText());
        WebView content = (WebView) detail.findViewById(R.id.content);
        // The body is loaded with a base URL. The check only looks for a known phrase in the
        // loaded data.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Ordinačné hodiny"));

        ViewGroup gallery = (ViewGroup) detail.findViewById(R.id.post_gallery);
        // Three gallery slots exist before their images arrive. A slot's first child becomes an
        // ImageView only once its image is in.
        assertEquals(3, gallery.getChildCount());
        Wait.until(() -> {
            for (int i = 0; i < gallery.getChildCount(); i++) {
                if (!(((ViewGroup) gallery.getChildAt(i)).getChildAt(0) instanceof ImageView)) {
                    return false;
                }
            }
            return true;
        });

        View left = detail.findViewById(R.id.arrow_left);
        View right = detail.findViewById(R.id.arrow_right);
        // At the start of the gallery only the right arrow shows.
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        View holder = detail.findViewById(R.id.post_gallery_holder);
        // scrollTo clamps the offset to the end and reports the scroll at once, so the arrows swap
        // without idling the looper.
        holder.scrollTo(gallery.getMeasuredWidth(), 0);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
        holder.scrollTo(0, 0);
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
    }

    @Test
    public void showOnMapNotesTheServicesThenStartsTheMap() {
        SearchResultDetailActivity detail = openFirstResult("Košice");
        // The address line reads "street, city".
        assertEquals("Hlavná 5, Košice", ((TextView) detail.findViewById(R.id.show_on_map_address)).getText());
        detail.findViewById(R.id.show_on_map_button).performClick();
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        // Ticking the checkbox stores false under the services note key straight away.
        note.findViewById(R.id.checkbox).performClick();
        assertFalse(detail.getSharedPreferences(Constants.PREFS_NAME, 0).getBoolean(Constants.PREFS_KEY_SERVICES_NOTE, true));

        // The positive button opens the location source settings.
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(detail).getNextStartedActivity().getAction());
        // The negative button goes on to MapActivity, passing the same post as its extra.
        note.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Hlavná 5", ((Post) map.getSerializableExtra("post")).getStreet());

        // Resetting clears the latest dialog, so null afterwards means the next click showed no
        // dialog.
        ShadowAlertDialog.reset();
        detail.findViewById(R.id.show_on_map_button).performClick();
        // With the note turned off, the click goes straight to MapActivity.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MapActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShortStreetHidesTheMapButton() {
        // The Žilina post's street is short, so the map button is hidden.
        assertEquals(View.GONE, openFirstResult("Žilina").findViewById(R.id.show_on_map_button).getVisibility());
    }
}
