// Stand-in for the Google Maps Android API v2 map fragment, which no registry here serves.
// It shows a plain solid view and lists the map's markers on it as text.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    /**
     * Always returns the same map, even before the view exists, whereas the real getMap gives null
     * until the map is ready.
     */
    public final GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setBackgroundColor(Color.rgb(170, 210, 160));
        view.setTextColor(Color.BLACK);
        map.setView(view);
        return view;
    }
}
