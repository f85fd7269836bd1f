/*
 * Shows a map with one marker for the branch chosen in BranchesFrafgment. onCreate sets the window
 * title from the branchName extra and asks the map fragment for the map asynchronously. onMapReady
 * then reads the branchID extra, looks up that id's coordinates in a fixed table, and places the
 * marker and the camera there.
 */
package com.group.nerva.hatemhaircenter.Branches;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.group.nerva.hatemhaircenter.R;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Expects the string extras set by BranchesFrafgment.onItemClick: "branchName" is read
        // here and "branchID" in onMapReady.
        Bundle extras = getIntent().getExtras();
        String branchName = extras.getString("branchName");

        setTitle(branchName);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Places a marker at the selected branch's location and moves the camera there.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        LatLng sydney = new LatLng(-34, 151);
        // Default position, identical to the first table entry, used when the id matches none of
        // the pairs below.
        LatLng turjman = new LatLng(25.2594244, 55.285392);

        Bundle extras = getIntent().getExtras();
        String branchID = extras.getString("branchID");

        // Each position is shared by two ids; for example, "66" and "71" both resolve to the
        // second coordinate pair. The id must not be null, since equals is called on it.
        if (branchID.equals("63") || branchID.equals("58")) {
            turjman = new LatLng(25.2594244, 55.285392);
        } else if (branchID.equals("66") || branchID.equals("71")) {
            turjman = new LatLng(25.1238212, 55.2063287);
        } else if (branchID.equals("67") || branchID.equals("72")) {
            turjman = new LatLng(25.2336213, 55.2912206);
        } else if (branchID.equals("68") || branchID.equals("73")) {
            turjman = new LatLng(25.2478508, 55.3211736);
        } else if (branchID.equals("69") || branchID.equals("74")) {
            turjman = new LatLng(25.2713133, 55.3532575);
        } else if (branchID.equals("70") || branchID.equals("77")) {
            turjman = new LatLng(25.2616149, 55.3722756);
        } else if (branchID.equals("76") || branchID.equals("78")) {
            turjman = new LatLng(25.1562485, 55.2269103);
        }

        mMap.addMarker(new MarkerOptions().position(turjman).title("Marker in salon"));
        // Zoom level 17 frames a close view around the marker.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(turjman, 17.0f));
    }
}
