/*
 * Shows a map, puts a marker on the device's last known position or on a tapped point, and shows
 * the street address of that point, which can be shared as plain text. onCreate asks for the map
 * and, when needed, for fine-location permission. onMapReady, which runs again after a grant,
 * fetches the last location and installs the tap listener. Both paths write the shared latitude
 * and longitude fields, move the camera and start a RequestAddress task. That task
 * reverse-geocodes those fields off the main thread and writes the first address line into the
 * text view.
 */
package com.fenrato.mobilelocation.free776;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AddressFinderActivity extends AppCompatActivity implements OnMapReadyCallback {
    SupportMapFragment mapFragment;
    TextView addressTextView;
    /**
     * Point of the current marker. The location callback and the tap listener write it, and
     * RequestAddress reads it when its background step runs. It stays 0,0 until the first fix or
     * tap.
     */
    double latitude=0, longitude=0;
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleMap mMap;

    /**
     * Sends whatever the address view shows at the moment, so the text is empty if no lookup has
     * succeeded yet.
     */
    public void sharePressed(View view){
        String s = addressTextView.getText().toString();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Address");
        sendIntent.putExtra(Intent.EXTRA_TEXT, s);
        startActivity(Intent.createChooser(sendIntent,"Share via"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_finder);
        addressTextView=findViewById(R.id.addressTextView);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is requested before the permission check, so onMapReady can run without
        // permission and then only clears the map.
        mapFragment.getMapAsync(this);
        // Without fine-location permission the screen asks for it. A grant comes back in
        // onRequestPermissionsResult under code 1.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    /** On a grant the map is set up again, so the marker and the address appear in place. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if(mMap!=null) {
            // Clearing drops markers left from an earlier setup, as when the map is set up again
            // after a grant.
            mMap.clear();

        }
        // Without fine-location permission nothing below runs. No location is fetched and map taps
        // get no listener until a grant sets the map up again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // getLastLocation can deliver null when no position is cached, and
                            // then nothing is shown until the user taps the map.
                            if (location != null) {
                                latitude=location.getLatitude();
                                longitude=location.getLongitude();
                                mMap.setTrafficEnabled(true);
                                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                                mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
                                // Zooms to 15.5 while keeping the current tilt and bearing,
                                // animated over 1000 ms.
                                CameraPosition cameraPosition = new CameraPosition(new LatLng(latitude, longitude), 15.5f, mMap.getCameraPosition().tilt, mMap.getCameraPosition().bearing);
                                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);
                                // An AsyncTask instance can be executed only once, so each new
                                // point gets a fresh task.
                                RequestAddress requestAddress=new RequestAddress();
                                requestAddress.execute();
                            }
                        }
                    });
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {

                    latitude=point.latitude;
                    longitude=point.longitude;
                    // Clearing first keeps a single marker on the map, the one for the tapped
                    // point.
                    mMap.clear();
                    mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
                    CameraPosition cameraPosition = new CameraPosition(new LatLng(latitude, longitude), 15.5f, mMap.getCameraPosition().tilt, mMap.getCameraPosition().bearing);
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);
                    RequestAddress requestAddress=new RequestAddress();
                    requestAddress.execute();
                }
            });
        }

    }

    class RequestAddress extends AsyncTask<Void, String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Results come in the device's default locale.
            Geocoder coder = new Geocoder(getApplicationContext(), Locale.getDefault());
            String s=null;
            try {
                // At most one result is asked for, and only its first address line is kept.
                List<Address> addresses = coder.getFromLocation(latitude,longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    s=  addresses.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                // A failed lookup, such as one without network, leaves s null, and onPostExecute
                // turns that into blank text.
                e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // String.valueOf logs "null" when no address was found.
            Log.e("jsonArrayResponse", String.valueOf(s));

            // A failed lookup blanks the view, so it never shows an earlier point's address.
            if(s!=null){
                addressTextView.setText(s);

            } else {
                addressTextView.setText("");
            }
        }
    }
}
