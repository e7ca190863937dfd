/*
 * onCreateHook reads the Post extra, builds the text "street, city" and starts a plain thread that
 * geocodes it. The result is handed back to the UI thread, which either adds a marker and moves
 * the camera or shows a toast. The navigate button checks the location providers and a stored
 * flag. It then either shows a dialog that leads to the location settings or starts navigation to
 * the same address text.
 */
package sk.syberen.zoznamapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

import sk.syberen.zoznamapp.R;
import sk.syberen.zoznamapp.model.Post;

/**
 * Map screen for one post, started with the "post" extra. The post's "street, city" is looked up
 * off the UI thread and marked on the map; the navigate button starts navigation to it.
 */
public final class MapActivity extends AbstractAppActivity {

    /**
     * Class.toString gives "class " followed by the full name, and that whole text is the log tag.
     */
    private static final String TAG = MapActivity.class.toString();

    @Override
    protected void onCreateHook(final Bundle savedInstanceState) {
        setContentView(R.layout.map_activity);
        // Without an extras bundle or a "post" extra this line or the next throws, so the starting
        // intent must always carry the post.
        final Post post = (Post) getIntent().getExtras().get("post");
        // For the test post this gives "Obchodná 12, Bratislava"; a null street or city is joined
        // in as the text null.
        final String address = post.getStreet() + ", " + post.getCity();
        // The map is looked up once here and captured by the UI-thread callback below.
        final GoogleMap map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

        // getFromLocationName blocks on I/O, so it runs on its own thread and not on the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                List<Address> addresses = null;
                try {
                    addresses = new Geocoder(MapActivity.this).getFromLocationName(address, 1);
                } catch (IOException ex) {
                    // An I/O failure leaves addresses null. String.valueOf turns a null exception
                    // message into loggable text.
                    Log.e(TAG, String.valueOf(ex.getMessage()));
                }
                // The result is copied to a final local so that the inner Runnable can capture it.
                final List<Address> found = addresses;
                // Marker, camera and toast calls are made on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed lookup (null) and a lookup with no match (empty list) both end
                        // in the same toast.
                        if ((found == null) || found.isEmpty()) {
                            Toast.makeText(MapActivity.this, R.string.locationNotFound, Toast.LENGTH_LONG).show();
                        } else {
                            // Only the first address is used, which matches the limit of 1 passed
                            // to the geocoder.
                            LatLng position = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
                            map.addMarker(new MarkerOptions().position(position).title(post.getTitle()));
                            // moveCamera jumps to the point at zoom level 15 without animating.
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
                        }
                    }
                });
            }
        }.start();

        findViewById(R.id.navigate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The preferences are read on each click, so a checkbox change made in an earlier
                // dialog takes effect.
                final SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
                LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // This is true only when both GPS and network location are off.
                boolean noProvider = !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // A missing flag counts as true, so the first click without providers shows the
                // dialog. After that, the stored flag decides.
                if (noProvider && settings.getBoolean(Constants.PREFS_KEY_LOCATION_PROVIDER_NOTE, true)) {
                    View checkBoxView = View.inflate(MapActivity.this, R.layout.checkbox_dialog, null);
                    CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                            // The stored flag is the opposite of the checkbox: ticking it saves
                            // false, which skips the dialog on later clicks. commit writes at
                            // once, before the dialog closes.
                            settings.edit().putBoolean(Constants.PREFS_KEY_LOCATION_PROVIDER_NOTE, !isChecked).commit();
                        }
                    });
                    checkBox.setText(R.string.showDialog);

                    AlertDialog.Builder builder = new AlertDialog.Builder(MapActivity.this);
                    // Because the dialog is not cancelable, the back key does not dismiss it and
                    // one of the buttons must be chosen.
                    builder.setMessage(R.string.noLocationService).setView(checkBoxView).setCancelable(false);
                    builder.setPositiveButton(R.string.locationProviderSettings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    });
                    // A null listener means Cancel only closes the dialog; no button in this
                    // branch starts navigation.
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                } else {
                    // The address is percent-encoded: "Obchodná 12, Bratislava" becomes
                    // q=Obchodn%C3%A1%2012%2C%20Bratislava.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(address))));
                }
            }
        });
    }
}
