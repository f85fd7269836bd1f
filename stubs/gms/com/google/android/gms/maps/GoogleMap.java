// Stand-in for Google Play services' GoogleMap (the device's host program draws the map): keeps the markers
// and the camera (package-visible, for tests) and shows them as text in the map fragment's view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    CameraUpdate camera;
    TextView view;

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (MarkerOptions m : markers) {
            text.append(m.getTitle()).append('\n')
                    .append(m.getPosition().latitude).append(", ").append(m.getPosition().longitude).append('\n');
        }
        if (camera != null) {
            text.append("zoom ").append(camera.zoom);
        }
        view.setText(text);
    }
}
