/*
 * Lets the user pick one of thirteen countries, type a number in international form and look it up
 * among the device's contacts, then shows the contact's name, a marker at a fixed point for that
 * country and a share action. onCreate loads every contact once and finds the map fragment.
 * countrySelected sets `country`. searchPressed checks that country's prefix and length, then
 * reduces the entered number and each contact's first number through internationalToNationalFormat
 * and compares them. On a match it stores coordinates and contactCountry and requests the map, and
 * onMapReady draws the marker from those fields. countryListState toggles between the country list
 * and the search view, and the back key closes the list before leaving.
 */
package com.fenrato.phonelocator.livecoordinates;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.Query;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.List;

/**
 * Searches the device contacts for a number entered in the selected country's format. On a match
 * it shows the contact's name and a map marker at a fixed point for that country. The view state
 * is driven by countryListState, by whether the coordinates are zero and by whether
 * contactCountry is empty.
 */
public class SearchNumberActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Input for the number. Its window token is also what hideKeyboard uses to close the soft
     * keyboard.
     */
    EditText editText;
    /**
     * countrySelector is bound in onCreate but not read again here. locationLayout is the result
     * panel holding the name and map, shown only after a match.
     */
    PercentRelativeLayout countrySelector,locationLayout;
    /**
     * Holds the country rows. It is visible only while countryListState is 1.
     */
    ScrollView scrollView;
    ImageView searchButton;
    TextView countryTitleTextView,nameTextView;
    /**
     * Holds one of the exact strings set in countrySelected, and searchPressed picks its branch by
     * comparing against those same strings. An empty value means no country has been chosen yet,
     * and the search then stops with a prompt.
     */
    String country = "";
    /**
     * Filled once in onCreate by getAllContacts. Contacts added while the activity is alive are
     * not seen until it is created again.
     */
    List<Contact> contacts;
    /**
     * 0 means the search view is shown and 1 means the country list is shown.
     * countrySelectorPressed, countrySelected and onBackPressed each set it together with the
     * matching visibility changes.
     */
    int countryListState = 0;
    /**
     * Zero until a match sets a country's fixed point. countrySelected resets both to zero once a
     * map exists. onMapReady places the marker at whatever values these hold when it runs.
     */
    double contactLatitude = 0,contactLongitude = 0;
    /**
     * Set to the selected country on a match and emptied on every failed search and country
     * change, so sharePressed and the marker title can tell whether a result exists.
     */
    String contactCountry = "";

    /**
     * Uses editText's window token, so it works while that view is attached. The flag 0 requests
     * no special hiding behaviour.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Refuses to share until a successful search has set contactCountry. The shared body is only
     * the country name, not the coordinates.
     */
    public void sharePressed(View view)
    {
        if(contactCountry.isEmpty()) {
            Toast.makeText(SearchNumberActivity.this, "Please search a contact first!!!", Toast.LENGTH_SHORT).show();
        }
        else {
            // ACTION_SEND with text/plain, wrapped in a chooser so the user picks the receiving
            // app each time.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String title = "Location";
            // nameTextView keeps the name from the last match, and the subject falls back to a
            // plain title only while it is empty.
            if(!nameTextView.getText().toString().isEmpty())
            {
                title = "Location of: " + nameTextView.getText().toString();
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, contactCountry);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
    }
    /**
     * Toggles between the country list and the search view, closing the keyboard either way so it
     * does not cover the list.
     */
    public void countrySelectorPressed(View view)
    {
        hideKeyboard();
        // Opening the list hides the result panel, the search button and the input, so only the
        // list is visible.
        if(countryListState == 0) {
            countryListState = 1;
            locationLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        else {
            countryListState = 0;
            scrollView.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);
            // Non-zero coordinates mean a match since the last country change, and a non-empty
            // contactCountry that no search has failed since, so the panel is worth showing again.
            if(contactLatitude != 0 && contactLongitude != 0 && !contactCountry.isEmpty()) {
               locationLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shared click handler for every country row, told apart by the row's view id. The list closes
     * first whatever row was tapped.
     */
    public void countrySelected(View view)
    {
        countryListState = 0;
        scrollView.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);
        // The reset runs only after onMapReady has stored a map. Until then, contactCountry, the
        // coordinates and the entered text are left as they are. The field is cleared because a
        // number typed for one country usually fails the next country's prefix check.
        if(mMap != null) {
            mMap.clear();
            contactCountry = "";
            contactLatitude = 0;
            contactLongitude = 0;
            locationLayout.setVisibility(View.GONE);
            editText.setText("");
        }
        // An id that matches no row below leaves country and the title unchanged.
        if(view.getId() == R.id.unitedStatesLayout)
        {
            countryTitleTextView.setText("United States");
            country = "United States";
        }
        else if(view.getId() == R.id.unitedKingdomLayout)
        {
            countryTitleTextView.setText("United Kingdom");
            country = "United Kingdom";
        }
        else if(view.getId() == R.id.northKoreaLayout)
        {
            countryTitleTextView.setText("North Korea");
            country = "North Korea";
        }
        else if(view.getId() == R.id.vietnamLayout)
        {
            countryTitleTextView.setText("Vietnam");
            country = "Vietnam";
        }
        else if(view.getId() == R.id.russiaLayout)
        {
            countryTitleTextView.setText("Russia");
            country = "Russia";
        }
        else if(view.getId() == R.id.polandLayout)
        {
            countryTitleTextView.setText("Poland");
            country = "Poland";
        }
        else if(view.getId() == R.id.mexicoLayout)
        {
            countryTitleTextView.setText("Mexico");
            country = "Mexico";
        }
        else if(view.getId() == R.id.germanyLayout)
        {
            countryTitleTextView.setText("Germany");
            country = "Germany";
        }
        else if(view.getId() == R.id.syriaLayout)
        {
            countryTitleTextView.setText("Syria");
            country = "Syria";
        }
        else if(view.getId() == R.id.canadaLayout)
        {
            countryTitleTextView.setText("Canada");
            country = "Canada";
        }
        else if(view.getId() == R.id.pakistanLayout)
        {
            countryTitleTextView.setText("Pakistan");
            country = "Pakistan";
        }
        else if(view.getId() == R.id.chinaLayout)
        {
            countryTitleTextView.setText("China");
            country = "China";
        }
        else if(view.getId() == R.id.indiaLayout)
        {
            countryTitleTextView.setText("India");
            country = "India";
        }
    }

    /**
     * Each country branch follows the same steps: strip separators, check the country code and a
     * length range, compare with every contact, and on a match store the point, set contactCountry
     * and request the map. On a failed check or no match it empties contactCountry and clears the
     * map.
     */
    public void searchPressed(View view)
    {
        // Hidden first so that a failed search, which never re-shows the panel, does not leave an
        // earlier result on screen.
        locationLayout.setVisibility(View.GONE);
        // Checked before the country, so an empty field reports the missing number even when no
        // country is chosen.
        if(editText.getText().toString().isEmpty())
        {
            Toast.makeText(SearchNumberActivity.this,"Please Enter some Number",Toast.LENGTH_SHORT).show();
        }
        else if(country.equals(""))
        {
            Toast.makeText(SearchNumberActivity.this,"Please Select Country",Toast.LENGTH_SHORT).show();
        }
        else if(country.equals("United States"))
        {
            // Only dashes are removed here, so "+1-202-555-0100" becomes "+12025550100", which has
            // 12 characters and starts with "+1" and so passes. The same number typed with spaces
            // stays at 15 characters and fails.
            String number = editText.getText().toString().replace("-","");
            if(number.length() == 12 && number.charAt(0) == '+' && number.charAt(1) == '1')
             {
                 boolean found = false;
                 for (int i = 0; i < contacts.size(); i++) {
                     // Contacts with no number are skipped. Only a contact's first number takes
                     // part in the comparison.
                     if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                         continue;
                     }
                     String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                     contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                     // The entered number has no dashes or spaces left, so
                     // internationalToNationalFormat takes its country code from the parsed
                     // number, and a contact matches when its number reduces to the same form.
                     String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                     // The loop does not stop at a match. When several contacts share the number,
                     // the last one's name stays in nameTextView and getMapAsync is called once
                     // per match.
                     if(contactNumber.equals(enteredNumberNational))
                     {
                         nameTextView.setText(contacts.get(i).getDisplayName());
                         Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                         locationLayout.setVisibility(View.VISIBLE);
                         contactLatitude = 38.883;
                         contactLongitude = -77.017;
                         contactCountry = country;
                         hideKeyboard();
                         // The coordinates and contactCountry are set just before this call.
                         // onMapReady reads them when it runs, so the marker uses the values
                         // current at that moment.
                         mapFragment.getMapAsync(this);
                         found = true;
                     }
                 }
                 // A failed search forgets the shared country and removes the marker. The
                 // coordinates are kept until the next country change, but an empty
                 // contactCountry keeps the panel hidden.
                 if(!found) {
                     contactCountry = "";
                     Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                     if(mMap != null) {
                         mMap.clear();
                     }
                 }
             }
            else
            {
                // A wrong format also empties contactCountry and removes the marker, so an earlier
                // match can no longer be shared after a bad entry.
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this,"Incorrect Number Format",Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
        else if(country.equals("United Kingdom"))
        {
            // From here on, spaces are stripped as well as dashes. "+44 20 1234 5678" becomes
            // "+442012345678", which has 13 characters and lies within 10 to 16.
            String number = editText.getText().toString().replace("-","").replace(" ","");
            // The length test comes first, and && stops evaluation when it fails, so charAt only
            // reads positions that exist.
            if(number.length() >= 10 && number.length() <= 16 && number.charAt(0) == '+' && number.charAt(1) == '4' && number.charAt(2) == '4')
            {
                boolean found = false;
                for (int i = 0; i < contacts.size(); i++) {
                    if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                        continue;
                    }
                    String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                    contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                    String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                    if(contactNumber.equals(enteredNumberNational))
                    {
                        nameTextView.setText(contacts.get(i).getDisplayName());
                        Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                        locationLayout.setVisibility(View.VISIBLE);
                        contactLatitude = 54.7023545;
                        contactLongitude = -3.2765753;
                        contactCountry = country;
                        hideKeyboard();
                        mapFragment.getMapAsync(this);
                        found = true;
                    }
                }
                if(!found) {
                    contactCountry = "";
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    if(mMap != null) {
                        mMap.clear();
                    }
                }
            }
            else {
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this, "Incorrect Number Format", Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
        else if(country.equals("North Korea"))
        {
            String number = editText.getText().toString().replace("-","").replace(" ","");
            // "+850" with 12 to 14 characters after stripping.
            if(number.length() >= 12 && number.length() <= 14 && number.charAt(0) == '+' && number.charAt(1) == '8' && number.charAt(2) == '5' && number.charAt(3) == '0')
            {
                boolean found = false;
                for (int i = 0; i < contacts.size(); i++) {
                    if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                        continue;
                    }
                    String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                    contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                    String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                    if(contactNumber.equals(enteredNumberNational))
                    {
                        nameTextView.setText(contacts.get(i).getDisplayName());
                        Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                        locationLayout.setVisibility(View.VISIBLE);
                        // Fixed point used as the marker for North Korea, whatever number matched.
                        contactLatitude = 40.3399;
                        contactLongitude = 127.5101;
                        contactCountry = country;
                        hideKeyboard();
                        mapFragment.getMapAsync(this);
                        found = true;
                    }
                }
                if(!found) {
                    contactCountry = "";
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    if(mMap != null) {
                        mMap.clear();
                    }
                }
            }
            else {
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this, "Incorrect Number Format", Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
        else if(country.equals("Vietnam"))
        {
            String number = editText.getText().toString().replace("-","").replace(" ","");
            // Needs "+84" and 11 to 14 characters. For example, "+84 912 345 678" becomes
            // "+84912345678", which has 12 and passes.
            if(number.length() >= 11 && number.length() <= 14 && number.charAt(0) == '+' && number.charAt(1) == '8' && number.charAt(2) == '4')
            {
                boolean found = false;
                for (int i = 0; i < contacts.size(); i++) {
                    if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                        continue;
                    }
                    String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                    contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                    String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                    if(contactNumber.equals(enteredNumberNational))
                    {
                        nameTextView.setText(contacts.get(i).getDisplayName());
                        Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                        locationLayout.setVisibility(View.VISIBLE);
                        contactLatitude = 13.2904027;
                        contactLongitude = 108.4265113;
                        contactCountry = country;
                        hideKeyboard();
                        mapFragment.getMapAsync(this);
                        found = true;
                    }
                }
                if(!found) {
                    contactCountry = "";
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    if(mMap != null) {
                        mMap.clear();
                    }
                }
            }
            else {
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this, "Incorrect Number Format", Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
        else if(country.equals("Russia"))
        {
            String number = editText.getText().toString().replace("-","").replace(" ","");
            // Only "+7" is checked. For example, "+7 912 345-67-89" becomes "+79123456789", which
            // has 12 characters and lies within 10 to 14.
            if(number.length() >= 10 && number.length() <= 14 && number.charAt(0) == '+' && number.charAt(1) == '7')
            {
                boolean found = false;
                for (int i = 0; i < contacts.size(); i++) {
                    if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                        continue;
                    }
                    String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                    contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                    String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                    if(contactNumber.equals(enteredNumberNational))
                    {
                        nameTextView.setText(contacts.get(i).getDisplayName());
                        Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                        locationLayout.setVisibility(View.VISIBLE);
                        contactLatitude = 64.6863136;
                        contactLongitude = 97.7453061;
                        contactCountry = country;
                        hideKeyboard();
                        mapFragment.getMapAsync(this);
                        found = true;
                    }
                }
                if(!found) {
                    contactCountry = "";
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    if(mMap != null) {
                        mMap.clear();
                    }
                }
            }
            else {
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this, "Incorrect Number Format", Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
        else if(country.equals("Poland"))
        {
            String number = editText.getText().toString().replace("-","").replace(" ","");
            // Needs "+48" and 9 to 15 characters. For example, "+48 512 345 678" becomes
            // "+48512345678", which has 12.
            if(number.length() >= 9 && number.length() <= 15 && number.charAt(0) == '+' && number.charAt(1) == '4' && number.charAt(2) == '8')
            {
                // Shown before the contact search, so a valid but unknown Polish number produces
                // this toast followed by "Number not found".
                Toast.makeText(SearchNumberActivity.this, "Correct Poland Number", Toast.LENGTH_SHORT).show();
                boolean found = false;
                for (int i = 0; i < contacts.size(); i++) {
                    if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                        continue;
                    }
                    String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                    contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                    String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                    if(contactNumber.equals(enteredNumberNational))
                    {
                        nameTextView.setText(contacts.get(i).getDisplayName());
                        Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                        locationLayout.setVisibility(View.VISIBLE);
                        contactLatitude = 52.0977181;
                        contactLongitude = 19.0258159;
                        contactCountry = country;
                        hideKeyboard();
                        mapFragment.getMapAsync(this);
                        found = true;
                    }
                }
                if(!found) {
                    contactCountry = "";
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    if(mMap != null) {
                        mMap.clear();
                    }
                }
            }
            else
            {
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this, "Incorrect Poland Format", Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
        else if(country.equals("Mexico"))
        {
            String number = editText.getText().toString().replace("-","").replace(" ","");
            // Needs "+52" and 9 to 13 characters. For example, "+52 55 1234 5678" becomes
            // "+525512345678", which has 13, the top of the range.
            if(number.length() >= 9 && number.length() <= 13 && number.charAt(0) == '+' && number.charAt(1) == '5' && number.charAt(2) == '2')
            {
                boolean found = false;
                for (int i = 0; i < contacts.size(); i++) {
                    if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                        continue;
                    }
                    String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                    contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                    String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                    if(contactNumber.equals(enteredNumberNational))
                    {
                        nameTextView.setText(contacts.get(i).getDisplayName());
                        Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                        locationLayout.setVisibility(View.VISIBLE);
                        contactLatitude = 22.5000485;
                        contactLongitude = -100.0000375;
                        contactCountry = country;
                        hideKeyboard();
                        mapFragment.getMapAsync(this);
                        found = true;
                    }
                }
                if(!found) {
                    contactCountry = "";
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    if(mMap != null) {
                        mMap.clear();
                    }
                }
            }
            else
            {
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this, "Incorrect Mexico Format", Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
        else if(country.equals("Germany"))
        {
            String number = editText.getText().toString().replace("-","").replace(" ","");
            // Needs "+49" and 8 to 17 characters, the widest lower bound of the branches. For
            // example, "+49 30 1234567" becomes "+49301234567", which has 12.
            if(number.length() >= 8 && number.length() <= 17 && number.charAt(0) == '+' && number.charAt(1) == '4' && number.charAt(2) == '9')
            {
                boolean found = false;
                for (int i = 0; i < contacts.size(); i++) {
                    if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                        continue;
                    }
                    String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                    contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                    String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                    if(contactNumber.equals(enteredNumberNational))
                    {
                        nameTextView.setText(contacts.get(i).getDisplayName());
                        Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                        locationLayout.setVisibility(View.VISIBLE);
                        contactLatitude = 51.0834196;
                        contactLongitude = 10.4234469;
                        contactCountry = country;
                        hideKeyboard();
                        mapFragment.getMapAsync(this);
                        found = true;
                    }
                }
                if(!found) {
                    contactCountry = "";
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    if(mMap != null) {
                        mMap.clear();
                    }
                }
            }
            else
            {
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this, "Incorrect Germany Format", Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
        else if(country.equals("Syria"))
        {
            String number = editText.getText().toString().replace("-","").replace(" ","");
            // Needs "+963" and only 12 or 13 characters. For example, "+963 944 123 456" becomes
            // "+963944123456", which has 13.
            if(number.length() >= 12 && number.length() <= 13 && number.charAt(0) == '+' && number.charAt(1) == '9' && number.charAt(2) == '6' && number.charAt(3) == '3')
            {
                boolean found = false;
                for (int i = 0; i < contacts.size(); i++) {
                    if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                        continue;
                    }
                    String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                    contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                    String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                    if(contactNumber.equals(enteredNumberNational))
                    {
                        nameTextView.setText(contacts.get(i).getDisplayName());
                        Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                        locationLayout.setVisibility(View.VISIBLE);
                        contactLatitude = 34.6401861;
                        contactLongitude = 39.0494106;
                        contactCountry = country;
                        hideKeyboard();
                        mapFragment.getMapAsync(this);
                        found = true;
                    }
                }
                if(!found) {
                    contactCountry = "";
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    if(mMap != null) {
                        mMap.clear();
                    }
                }
            }
            else
            {
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this, "Incorrect Syria Format", Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
        else if(country.equals("Canada"))
        {
            String number = editText.getText().toString().replace("-","").replace(" ","");
            // Same rule as the United States branch, but spaces are stripped too. "+1 416 555
            // 0100" becomes "+14165550100", which has 12 characters and passes here while failing
            // the United States check. A dashed number passes both, and only the marker point and
            // contactCountry differ.
            if(number.length() == 12 && number.charAt(0) == '+' && number.charAt(1) == '1')
            {
                boolean found = false;
                for (int i = 0; i < contacts.size(); i++) {
                    if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                        continue;
                    }
                    String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                    contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                    String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                    if(contactNumber.equals(enteredNumberNational))
                    {
                        nameTextView.setText(contacts.get(i).getDisplayName());
                        Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                        locationLayout.setVisibility(View.VISIBLE);
                        contactLatitude = 61.0666922;
                        contactLongitude = -107.9917071;
                        contactCountry = country;
                        hideKeyboard();
                        mapFragment.getMapAsync(this);
                        found = true;
                    }
                }
                if(!found) {
                    contactCountry = "";
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    if(mMap != null) {
                        mMap.clear();
                    }
                }
            }
            else
            {
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this, "Incorrect Canada Format", Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
        else if(country.equals("Pakistan"))
        {
            String number = editText.getText().toString().replace("-","").replace(" ","");
            // Needs "+92" and 9 to 15 characters. For example, "+92 300 1234567" becomes
            // "+923001234567", which has 13.
            if(number.length() >= 9 && number.length() <= 15 && number.charAt(0) == '+' && number.charAt(1) == '9' && number.charAt(2) == '2')
            {
                boolean found = false;
                for (int i = 0; i < contacts.size(); i++) {
                    if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                        continue;
                    }
                    String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                    contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                    String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                    if(contactNumber.equals(enteredNumberNational))
                    {
                        nameTextView.setText(contacts.get(i).getDisplayName());
                        Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                        locationLayout.setVisibility(View.VISIBLE);
                        contactLatitude = 30.3308401;
                        contactLongitude = 71.247499;
                        contactCountry = country;
                        hideKeyboard();
                        mapFragment.getMapAsync(this);
                        found = true;
                    }
                }
                if(!found) {
                    contactCountry = "";
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    if(mMap != null) {
                        mMap.clear();
                    }
                }
            }
            else
            {
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this, "Incorrect Pakistan Format", Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
        else if(country.equals("China"))
        {
            String number = editText.getText().toString().replace("-","").replace(" ","");
            // Needs "+86" and 9 to 15 characters. For example, "+86 138 0013 8000" becomes
            // "+8613800138000", which has 14.
            if(number.length() >= 9 && number.length() <= 15 && number.charAt(0) == '+' && number.charAt(1) == '8' && number.charAt(2) == '6')
            {
                boolean found = false;
                for (int i = 0; i < contacts.size(); i++) {
                    if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                        continue;
                    }
                    String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                    contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                    String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                    if(contactNumber.equals(enteredNumberNational))
                    {
                        nameTextView.setText(contacts.get(i).getDisplayName());
                        Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                        locationLayout.setVisibility(View.VISIBLE);
                        contactLatitude = 35.000074;
                        contactLongitude = 104.999927;
                        contactCountry = country;
                        hideKeyboard();
                        mapFragment.getMapAsync(this);
                        found = true;
                    }
                }
                if(!found) {
                    contactCountry = "";
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    if(mMap != null) {
                        mMap.clear();
                    }
                }
            }
            else
            {
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this, "Incorrect China Format", Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
        else if(country.equals("India"))
        {
            String number = editText.getText().toString().replace("-","").replace(" ","");
            // Needs "+91" and 9 to 18 characters, the widest upper bound. For example, "+91 98765
            // 43210" becomes "+919876543210", which has 13.
            if(number.length() >= 9 && number.length() <= 18 && number.charAt(0) == '+' && number.charAt(1) == '9' && number.charAt(2) == '1')
            {
                boolean found = false;
                for (int i = 0; i < contacts.size(); i++) {
                    if(contacts.get(i).getPhoneNumbers().isEmpty()) {
                        continue;
                    }
                    String contactNumber = contacts.get(i).getPhoneNumbers().get(0).getNumber();
                    contactNumber = internationalToNationalFormat(SearchNumberActivity.this,contactNumber);
                    String enteredNumberNational = internationalToNationalFormat(SearchNumberActivity.this,number);
                    if(contactNumber.equals(enteredNumberNational))
                    {
                        nameTextView.setText(contacts.get(i).getDisplayName());
                        Toast.makeText(SearchNumberActivity.this,"Contact is found",Toast.LENGTH_SHORT).show();
                        locationLayout.setVisibility(View.VISIBLE);
                        contactLatitude = 22.3511148;
                        contactLongitude = 78.6677428;
                        contactCountry = country;
                        hideKeyboard();
                        mapFragment.getMapAsync(this);
                        found = true;
                    }
                }
                if(!found) {
                    contactCountry = "";
                    Toast.makeText(SearchNumberActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    if(mMap != null) {
                        mMap.clear();
                    }
                }
            }
            else
            {
                contactCountry = "";
                Toast.makeText(SearchNumberActivity.this, "Incorrect India Format", Toast.LENGTH_SHORT).show();
                if(mMap != null) {
                    mMap.clear();
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_number);

        editText = findViewById(R.id.editText);
        scrollView = findViewById(R.id.scrollView);
        countrySelector = findViewById(R.id.countrySelector);
        searchButton = findViewById(R.id.searchButton);
        countryTitleTextView = findViewById(R.id.countryTitleTextView);
        nameTextView = findViewById(R.id.nameTextView);
        locationLayout = findViewById(R.id.locationLayout);

        // Runs the contact query directly in onCreate, so the list is ready before the user can
        // press search.
        getAllContacts();
        // Obtain the SupportMapFragment; the map is requested once a contact is found.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * In this case, we add a marker at the found contact's country and move the camera there.
     * If Google Play services is not installed on the device, the user will be prompted to install
     * it inside the SupportMapFragment. This method will only be triggered once the user has
     * installed Google Play services and returned to the app.
     */
    private GoogleMap mMap;
    /**
     * Looked up once in onCreate. getMapAsync is called on it after each match, which is what
     * triggers onMapReady.
     */
    SupportMapFragment mapFragment;
    /**
     * Runs once per getMapAsync request. It stores the map, so later searches and country changes
     * can clear it, and draws a single marker from the current fields.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if(mMap != null) {
            // Removes the marker from any earlier match, so at most one marker is shown.
            mMap.clear();
        }
        mMap.setTrafficEnabled(true);
        // Caps zoom at 3, so the camera target below cannot zoom in further and the whole country
        // region stays in view.
        mMap.setMaxZoomPreference(3);

        // Add a marker at the contact's country and move the camera
        Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(contactLatitude, contactLongitude)));

        // The title is the country name, shown at once by showInfoWindow rather than waiting for a
        // tap on the marker.
        marker.setTitle(contactCountry);
        marker.showInfoWindow();
        // Bearing 110 and tilt 70 are in degrees. Together they give a rotated, angled view
        // centred on the same point as the marker.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(contactLatitude,contactLongitude))
                .zoom(3)
                .bearing(110)
                .tilt(70)
                .build();
        // Jumps to the point without animation first, so the animation that follows only changes
        // zoom, bearing and tilt instead of sweeping across the map.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(contactLatitude,contactLongitude)));
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }


    /**
     * initialize must come before getQuery. q.find() returns the list directly, so the query runs
     * on the thread that called onCreate.
     */
    public void getAllContacts() {
        Contacts.initialize(getApplicationContext());

        Query q = Contacts.getQuery();
        // Only DisplayName and PhoneNumber are read elsewhere in this class.
        q.include(Contact.Field.ContactId, Contact.Field.DisplayName, Contact.Field.PhoneNumber, Contact.Field.PhotoUri);

        contacts = q.find();
    }

    /**
     * While the list is open, back closes it and restores the input and search button. Unlike
     * countrySelectorPressed, it does not re-show the result panel.
     */
    @Override
    public void onBackPressed() {
        if(countryListState == 1)
        {
            countryListState = 0;
            scrollView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
        }
        else
        {
            super.onBackPressed();
        }
    }

    // Formats the number nationally when its country code matches the network's, otherwise
    // internationally, with spaces removed.
    public String internationalToNationalFormat(Context context, String number) {
        // The region comes from the network the phone is registered on. With no network the ISO is
        // empty, getCountryCodeForRegion returns 0, and deviceCountryCode becomes "0".
        // Upper-cased to match libphonenumber's region codes.
        String ISO = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toUpperCase();

        // libphonenumber's shared instance, used both for region code lookup and for parsing.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String deviceCountryCode = String.format("%d", phoneUtil.getCountryCodeForRegion(ISO));

        // Used for the test and as the length to skip when cutting the country code out of the
        // string.
        String prefix = "+";
        // A number without a leading "+" keeps the device's own code here, so the comparison below
        // treats it as local and formats it nationally.
        String inputCountry = deviceCountryCode;

        // The country code is read from the string when it starts with "+", up to whichever of a
        // bracket, dash or space comes first: "+44 20 7946-0000" yields "44".
        if (number.indexOf(prefix) == 0) {
            int separatorPos = number.split("[(\\- ]", 2)[0].length();

            // separatorPos equals the full length only when no bracket, dash or space occurs
            // anywhere in the number.
            if (separatorPos < number.length()) {
                inputCountry = number.substring(prefix.length(), separatorPos);
            } else {
                // With no separator, as in "+442079460000", the code is the one parsed from the
                // number below.
                inputCountry = "";
            }
        }

        String output;
        Phonenumber.PhoneNumber phoneNumber;
        try {
            // A number starting with "+" carries its own country code. Any other number is read in
            // ISO's region, which must be a region libphonenumber knows or the exception path is
            // taken.
            phoneNumber = phoneUtil.parse(number, ISO);
        } catch (NumberParseException e) {
            // The unparsed input is returned with its spaces kept, so it compares equal only to an
            // identical string.
            return number;
        }
        // Reached for "+" numbers with no separator, such as the stripped numbers from
        // searchPressed. For example, "+442012345678" yields 44.
        if (inputCountry.isEmpty()) {
            inputCountry = String.valueOf(phoneNumber.getCountryCode());
        }
        // String equality of the two codes. With network ISO "US", the device code is "1", so
        // "+442012345678" gives 44 and takes the INTERNATIONAL branch, while a "+1" number gives
        // NATIONAL.
        if (deviceCountryCode.compareTo(inputCountry) == 0) {
            output = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } else {
            output = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }

        // Stripping spaces lets differently spaced inputs compare equal. "+44 20 1234 5678" and
        // "+442012345678" both end as "+442012345678" when formatted internationally.
        return output.replace(" ", "");
    }
}
