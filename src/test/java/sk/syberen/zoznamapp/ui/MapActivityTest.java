/*
 * Drives MapActivity under Robolectric with a shadow Geocoder that knows only one address. It
 * covers the marker and camera for a found address, the toast for an unknown one, and both
 * branches of the navigate button. Geocoding runs on MapActivity's own thread, so checks wait with
 * Wait.until, which also runs the UI-thread callback posted from that thread.
 */
package sk.syberen.zoznamapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sk.syberen.zoznamapp.R;
import sk.syberen.zoznamapp.Wait;
import sk.syberen.zoznamapp.model.Post;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapActivityTest.TableGeocoder.class)
public class MapActivityTest {

    /** Answers as the device's geocoding service would, from a table of one address. */
    @Implements(Geocoder.class)
    public static class TableGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            // This must equal the street + ", " + city text that MapActivity builds, character for
            // character.
            if (name.equals("Obchodná 12, Bratislava")) {
                Address address = new Address(Locale.getDefault());
                address.setLatitude(48.1466);
                address.setLongitude(17.1077);
                found.add(address);
            }
            return found;
        }
    }

    /**
     * Every post is in Bratislava, so the street alone decides whether the geocoder finds it.
     * setup() takes the activity through creation to resume, which starts the geocoding thread.
     */
    private static MapActivity openMap(String street) {
        Post post = new Post();
        post.setTitle("MUDr. Ján Novák");
        post.setStreet(street);
        post.setCity("Bratislava");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("post", post);
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
    }

    /**
     * Both providers are switched together, because MapActivity shows its dialog only when GPS and
     * network are both off.
     */
    private static void setProvidersEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
    }

    @Test
    public void theFoundAddressGetsAMarkerAndTheCamera() {
        MapActivity activity = openMap("Obchodná 12");
        MapFragment fragment = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.map);
        GoogleMap map = fragment.getMap();
        // This polls until the camera has a target. The target must then be the table's
        // coordinates, to within 1e-9.
        Wait.until(() -> map.getCameraPosition().target != null);
        LatLng target = map.getCameraPosition().target;
        assertEquals(48.1466, target.latitude, 1e-9);
        assertEquals(17.1077, target.longitude, 1e-9);
        // The fragment's view is a TextView whose text must include the marker title, which is the
        // post's title.
        assertTrue(((TextView) fragment.getView()).getText().toString().contains("MUDr. Ján Novák"));
    }

    @Test
    public void anUnknownAddressIsReported() {
        MapActivity activity = openMap("Neznáma 1");
        // No toast exists until the geocoding callback runs, so waiting for any toast text is
        // enough.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.locationNotFound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigateStartsNavigationOrFirstNotesMissingProviders() {
        MapActivity activity = openMap("Obchodná 12");
        // With the providers on, the click starts navigation at once. á is sent as its UTF-8
        // bytes, and the comma and space are percent-escaped.
        setProvidersEnabled(true);
        activity.findViewById(R.id.navigate_button).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("google.navigation:q=Obchodn%C3%A1%2012%2C%20Bratislava", navigation.getDataString());

        // With both providers off and no stored flag, the flag defaults to true, so the dialog
        // appears.
        setProvidersEnabled(false);
        activity.findViewById(R.id.navigate_button).performClick();
        // getNextStartedActivity took the navigation intent off the queue above, so null here
        // means the second click started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.noLocationService),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
