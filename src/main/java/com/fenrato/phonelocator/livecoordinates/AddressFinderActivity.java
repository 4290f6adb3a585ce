/*
 * Shows a map centred on the device's last known location or on a tapped point, marks that point
 * and looks up its street address in the background. The point lives in the latitude and longitude
 * fields, set on the main thread just before a new RequestAddress task reads them. The result
 * fills addressTextView, whose text sharePressed sends as plain text through a chooser. Without
 * fine location permission, onMapReady sets up neither the location lookup nor tap handling, and
 * this activity never requests it.
 */
package com.fenrato.phonelocator.livecoordinates;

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
    private GoogleMap mMap;
    SupportMapFragment mapFragment;
    /**
     * The point last marked, in degrees, and 0,0 until a location or tap arrives. RequestAddress
     * reads these from its background thread.
     */
    double latitude=0,longitude=0;
    private FusedLocationProviderClient mFusedLocationClient;
    TextView addressTextView;
    /**
     * Shares the text as shown, so after a failed lookup the message body is empty.
     */
    public void sharePressed(View view){
        String address=addressTextView.getText().toString();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Address");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, address);
        startActivity(Intent.createChooser(intent, "Share via"));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_finder);
        addressTextView=findViewById(R.id.addressTextView);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs once the map is loaded, and nothing touches mMap before then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap=googleMap;
        if (mMap!=null){
            mMap.clear();
        }
        // All further setup depends on this check: without the permission, no marker, camera move
        // or lookup ever happens.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // Passing this as the activity ties the listener to its lifecycle. A null location,
            // for example with no fix yet, leaves the map unmarked.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // Got last known location. In some rare situations this can be null.
                    if (location != null) {
                        latitude=location.getLatitude();
                        longitude=location.getLongitude();
                        mMap.setTrafficEnabled(true);
                        mMap.getUiSettings().setMyLocationButtonEnabled(true);
                        mMap.addMarker(new MarkerOptions().position(new LatLng(latitude,longitude)));
                        // Zooms to 15.5 on the point and keeps the current tilt and bearing, so
                        // only position and zoom change during the 1000 ms animation.
                        CameraPosition cameraPosition = new CameraPosition(
                                new LatLng(latitude,longitude), 15.5f,
                                mMap.getCameraPosition().tilt,
                                mMap.getCameraPosition().bearing
                        );
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);
                        // A new task is made each time because an AsyncTask instance can execute
                        // only once. The fields were set above, before it starts.
                        new RequestAddress().execute();
                    }
                }
            });
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                    latitude = point.latitude;
                    longitude = point.longitude;
                    // Clearing first removes the earlier marker, so only the tapped point stays
                    // marked.
                    mMap.clear();
                    mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
                    CameraPosition cameraPosition = new CameraPosition(
                            new LatLng(latitude,longitude), 15.5f,
                            mMap.getCameraPosition().tilt,
                            mMap.getCameraPosition().bearing
                    );
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);
                    new RequestAddress().execute();
                }
            });

        }
    }
    class RequestAddress extends AsyncTask<Void,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                // Asks for at most one result, in the device locale. The call blocks, which is why
                // it runs on the background thread.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                // No address is known for some points, e.g. open water
                if (addresses == null || addresses.isEmpty()) {
                    return null;
                }
                return addresses.get(0).getAddressLine(0);
            } catch (IOException e) {
                // A network or service failure falls through to return null, which blanks the
                // view.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // String.valueOf turns a null result into the text null for the log.
            Log.e("jsonArrayResponse",String.valueOf(s));
            // On null the view is blanked, so it never shows the address of an earlier point.
            if(s!=null) {
                addressTextView.setText(s);
            } else {
                addressTextView.setText("");
            }
        }
    }
}
