/*
 * Drives AddressFinderActivity end to end on Robolectric. The Addresses shadow makes every
 * geocoder lookup return one address line built from the coordinates. The test sets a last known
 * GPS location, launches the screen through its launcher entry and grants the location permission
 * it asks for. It then checks the map marker, the camera and the address text. A simulated map
 * click must move the single marker and update the address, and the share button must send the
 * latest address.
 */
package com.fenrato.mobilelocation.free776;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressFinderActivityTest.Addresses.class)
public class AddressFinderActivityTest {

    /** The device's geocoder: every point has one address, named after it. */
    @Implements(Geocoder.class)
    public static class Addresses {
        /**
         * It replaces getFromLocation for every Geocoder in the test and ignores maxResults.
         * Doubles are joined in their Java string form, so (48.8584, 2.2945) gives "Street at
         * 48.8584, 2.2945".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Street at " + latitude + ", " + longitude);
            return Collections.singletonList(address);
        }
    }

    /**
     * The map keeps its markers in a private field, so the list is read by reflection. Exactly one
     * marker is expected, and its position must match to within 1e-9 degrees.
     */
    private static void assertSingleMarkerAt(GoogleMap map, double latitude, double longitude) throws Exception {
        List<?> markers = (List<?>) Device.field(map, "markers");
        assertEquals(1, markers.size());
        LatLng position = (LatLng) Device.field(markers.get(0), "position");
        assertEquals(latitude, position.latitude, 1e-9);
        assertEquals(longitude, position.longitude, 1e-9);
    }

    @Test
    public void showsTheAddressOfTheLocationAndOfATappedPoint() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8584);
        here.setLongitude(2.2945);
        here.setTime(1000);
        shadowOf(application.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // AsyncTasks now run on the calling thread, so background geocoding finishes at once, and
        // Device.idle runs whatever they posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // Started from its own launcher entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        // The start intent stays null unless AddressFinderActivity is declared as a launcher
        // entry, and the test then fails in Device.start.
        Intent start = null;
        for (ResolveInfo entry : application.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(AddressFinderActivity.class.getName())) {
                start = new Intent(launcher).setClassName(application, entry.activityInfo.name);
            }
        }
        // Device.start creates, starts and resumes the activity, then idles the main looper.
        AddressFinderActivity activity = Device.start(start);

        // Without the permission the screen asks for it, and a grant brings the map up.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Exactly one permission must be requested, and it must be fine location.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked);
        // The permission is granted before the result is delivered, so any permission check in the
        // handler already sees the grant. The result reuses the request's own code.
        Device.grant(asked);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the work that the granted result posted, such as placing the marker and looking up
        // the address.
        Device.idle();

        // A one-element array lets the lambda hand out the map. The next lines assume the callback
        // has already run by the time getMapAsync returns.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TextView address = activity.findViewById(R.id.addressTextView);
        assertSingleMarkerAt(map[0], 48.8584, 2.2945);
        assertEquals(48.8584, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals("Street at 48.8584, 2.2945", address.getText().toString());

        ((GoogleMap.OnMapClickListener) Device.field(map[0], "onMapClickListener")).onMapClick(new LatLng(40.6892, -74.0445));
        // The address lookup for the new point posts its result, which this call delivers.
        Device.idle();
        assertSingleMarkerAt(map[0], 40.6892, -74.0445);
        assertEquals("Street at 40.6892, -74.0445", address.getText().toString());

        activity.findViewById(R.id.shareButton).performClick();
        // The shared text must be the address of the tapped point, not the first location's
        // address.
        assertEquals("Street at 40.6892, -74.0445", Device.shared(activity).getStringExtra(Intent.EXTRA_TEXT));
    }
}
