/*
 * Robolectric tests of the number search screen, opened from the menu with an American network and
 * two contacts: Bob stored in international form and Alice in American national form. A search
 * picks a country from the list, types a number and presses search. Each outcome is read from the
 * latest toast, the name field, the location layout, the map's recorded markers and the share
 * intent. Checks run in a fixed order: empty input, no country, the country's number format, then
 * the contacts. The British and North Korean searches also run on the second search activity in
 * the livecoordinates package.
 */
package com.fenrato.mobilelocation.free776;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchNumberActivityTest {
    private AppCompatActivity activity;

    @Before
    public void openScreen() throws Exception {
        Device.networkCountry("us");
        Device.contacts("Bob", "+44-20-7946-0018", "Alice", "(202) 555-0143");
        activity = Device.openFromMenu(R.id.searchNumberTextView);
    }

    /**
     * Opening the selector must show the country list before a row can be clicked; the row click
     * picks that country.
     */
    private void chooseCountry(int countryRow) {
        activity.findViewById(R.id.countrySelector).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
        activity.findViewById(countryRow).performClick();
    }

    private String search(String number) {
        ((EditText) activity.findViewById(R.id.editText)).setText(number);
        activity.findViewById(R.id.searchButton).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The one-element array lets the lambda hand out the map; map[0] is read right after
     * getMapAsync returns, so the callback must have run by then, or this returns null.
     */
    private GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private List<?> markers() throws Exception {
        // Reads the map's markers list by field name, since the map offers no getter for it.
        return (List<?>) Device.field(map(), "markers");
    }

    @Test
    public void findsAContactAndShowsItsCountry() throws Exception {
        chooseCountry(R.id.unitedStatesLayout);
        assertEquals("United States", ((TextView) activity.findViewById(R.id.countryTitleTextView)).getText().toString());
        // "+1-202-555-0143" is Alice's "(202) 555-0143" with the American code, so it matches her.
        assertEquals("Contact is found", search("+1-202-555-0143"));

        assertEquals("Alice", ((TextView) activity.findViewById(R.id.nameTextView)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.locationLayout).getVisibility());
        // One marker, titled with the chosen country and placed at 38.883, -77.017.
        assertEquals(1, markers().size());
        Object marker = markers().get(0);
        assertEquals("United States", Device.field(marker, "title"));
        LatLng position = (LatLng) Device.field(marker, "position");
        assertEquals(38.883, position.latitude, 1e-9);
        assertEquals(-77.017, position.longitude, 1e-9);

        activity.findViewById(R.id.shareButton).performClick();
        Intent shared = Device.shared(activity);
        assertEquals("United States", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Location of: Alice", shared.getStringExtra(Intent.EXTRA_SUBJECT));

        // Back closes the country list and stays on the screen.
        activity.findViewById(R.id.countrySelector).performClick();
        // Back while the list is open hides the list and does not finish the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchChecksTheNumberTheCountryTheFormatThenTheContacts() throws Exception {
        // Empty input is rejected before the missing country is, and the missing country before
        // the format.
        assertEquals("Please Enter some Number", search(""));
        assertEquals("Please Select Country", search("+1-202-555-0143"));

        // Each country's shortest and longest accepted input, and one past it or with another prefix.
        Object[][] cases = {
                {R.id.unitedStatesLayout, "+1-202-555-0199", "Number not found"},
                {R.id.unitedStatesLayout, "+1-202-555-019", "Incorrect Number Format"},
                {R.id.unitedStatesLayout, "+1 202 555 0199", "Incorrect Number Format"},
                {R.id.canadaLayout, "+1 202 555 0199", "Number not found"},
                {R.id.unitedKingdomLayout, "+442079460", "Number not found"},
                {R.id.unitedKingdomLayout, "+44207946", "Incorrect Number Format"},
                {R.id.syriaLayout, "+963-11-234-5678", "Number not found"},
                {R.id.syriaLayout, "+963-11-234-56789", "Incorrect Syria Format"},
                {R.id.syriaLayout, "+964-11-234-5678", "Incorrect Syria Format"},
                {R.id.russiaLayout, "+8-495-123-4567", "Incorrect Number Format"},
        };
        // Worked rows: the United States accepts "+1-202-555-0199" with dashes but rejects it one
        // digit short or with spaces, which Canada accepts; the United Kingdom accepts
        // "+442079460" but not "+44207946"; Syria reports its own message.
        for (Object[] c : cases) {
            chooseCountry((Integer) c[0]);
            // The input is the assertion message, so a failing row names its number.
            assertEquals(c[1].toString(), c[2], search(c[1].toString()));
            // After any failed search the location layout is hidden and the name field is empty.
            assertEquals(View.GONE, activity.findViewById(R.id.locationLayout).getVisibility());
            assertEquals("", ((TextView) activity.findViewById(R.id.nameTextView)).getText().toString());
        }

        // A failed search after a found one drops the marker and the share.
        chooseCountry(R.id.unitedStatesLayout);
        search("+1-202-555-0143");
        assertEquals("Number not found", search("+1-202-555-0199"));
        // The failed search removes the earlier marker, and share then has no contact to send.
        assertTrue(markers().isEmpty());
        activity.findViewById(R.id.shareButton).performClick();
        assertEquals("Please search a contact first!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findsContactsOfOtherCountriesInBothCopies() throws Exception {
        findsABritishContactAndSearchesNorthKorea();
        // Repeats the flow on the other package's SearchNumberActivity, started with the current
        // activity as the context.
        activity = Device.start(new Intent(activity, com.fenrato.phonelocator.livecoordinates.SearchNumberActivity.class));
        findsABritishContactAndSearchesNorthKorea();
    }

    private void findsABritishContactAndSearchesNorthKorea() {
        // The network is American; the stripped input carries the British code.
        chooseCountry(R.id.unitedKingdomLayout);
        // Bob's number is stored with dashes and typed with spaces, and it still matches.
        assertEquals("Contact is found", search("+44 20 7946 0018"));
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.nameTextView)).getText().toString());
        chooseCountry(R.id.northKoreaLayout);
        assertEquals("Number not found", search("+850 2 381 2321"));
    }

    @Test
    public void internationalToNationalFormat() {
        // internationalToNationalFormat is an instance method that also takes a context; the
        // screen serves as both.
        SearchNumberActivity activity = (SearchNumberActivity) this.activity;
        // On the American network, American numbers in any of these forms become "(202)555-0143",
        // foreign numbers become a plus and digits only, and text that is not a number comes back
        // unchanged.
        assertEquals("(202)555-0143", activity.internationalToNationalFormat(activity, "(202) 555-0143"));
        assertEquals("+442079460018", activity.internationalToNationalFormat(activity, "+44-20-7946-0018"));
        assertEquals("(202)555-0143", activity.internationalToNationalFormat(activity, "+1 202-555-0143"));
        // A '+' number with no separator keeps its own country's code.
        assertEquals("(202)555-0143", activity.internationalToNationalFormat(activity, "+12025550143"));
        assertEquals("+442079460018", activity.internationalToNationalFormat(activity, "+442079460018"));
        assertEquals("not a number", activity.internationalToNationalFormat(activity, "not a number"));
    }
}
