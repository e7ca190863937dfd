// Stand-in for the Google Maps Android API v2 map, which no registry here serves.
// It keeps the camera position and writes each marker's title and place on the fragment's view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    private TextView view;
    private CameraPosition cameraPosition = new CameraPosition(null, 0);

    GoogleMap() {
    }

    void setView(TextView view) {
        this.view = view;
    }

    /**
     * Returns nothing and only appends a text line, unlike the real map, which draws the marker
     * and returns a Marker.
     */
    public void addMarker(MarkerOptions options) {
        view.append(options.getTitle() + " (" + options.getPosition() + ")\n");
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
