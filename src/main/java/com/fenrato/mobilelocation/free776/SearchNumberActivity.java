/*
 * Lets the user pick a country from a list and type a phone number. It looks the number up among
 * the device contacts and, on a match, shows a map marker at a fixed coordinate for that country;
 * the country name can then be shared. onCreate finds the views and the map fragment and loads
 * every contact once. countrySelected sets the country string that searchPressed branches on, and
 * searchPressed checks the prefix and length before comparing the input with each contact's first
 * phone number, after both pass through internationalToNationalFormat. On a match it stores the
 * coordinates and contactCountry and then requests the map, and the onMapReady callback reads
 * those same fields. countryListState, the coordinates and contactCountry are shared by all the
 * handlers and decide which panels are visible and whether sharing is allowed.
 */
package com.fenrato.mobilelocation.free776;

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
 * The methods that take a View have the signature of layout click handlers and are not called from
 * inside this class. onMapReady runs once for every getMapAsync call made with this activity.
 */
public class SearchNumberActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Number input. searchPressed reads it, hideKeyboard uses its window token, and
     * countrySelected empties it when an earlier result is reset.
     */
    EditText editText;
    ScrollView scrollView;
    /**
     * Name of the selected country. It stays empty until countrySelected matches a row id, and
     * searchPressed will not search while it is empty. Its spelling must match the strings that
     * searchPressed compares with equals.
     */
    String country="";
    /**
     * Row that opens and closes the country list. It is looked up in onCreate, but no method here
     * reads it afterwards.
     */
    PercentRelativeLayout countrySelector;
    ImageView searchButton;
    TextView countryTitleTextView;

    /**
     * Filled by getAllContacts from onCreate, and searchPressed expects it to be non-null. Only
     * the first phone number of each contact is ever compared.
     */
    List<Contact> contacts;
      /**
       * Shows the matched contact's display name. sharePressed reads it for the subject, and
       * neither a failed search nor a country change clears it, so it keeps the name from the last
       * match.
       */
      TextView nameTextView ;
    /**
     * Result panel. It is shown on a match and hidden at the start of every search, on a country
     * change and while the country list is open.
     */
    PercentRelativeLayout locationLayout;
    /**
     * 0 while the country list is hidden and 1 while it is shown. countrySelectorPressed toggles
     * it, and countrySelected and onBackPressed set it back to 0.
     */
    int countryListState=0;
    /**
     * Marker position read by onMapReady. Each country branch of searchPressed writes its own
     * fixed pair on a match, and countrySelected resets both to 0.0.
     */
    double contactLatitude=0.0,contactLongitude=0.0;
    /**
     * Empty means no successful search. Every failure path and country change resets it to "",
     * and sharePressed refuses to share while it is empty.
     */
    String contactCountry="";
    /**
     * Null until the first onMapReady call. Every clear() outside onMapReady checks for null
     * first, and countrySelected resets the result only when this is non-null.
     */
    private GoogleMap mMap;
    /**
     * Looked up in onCreate. searchPressed calls getMapAsync on it after every match so that
     * onMapReady redraws from the newly stored fields.
     */
    SupportMapFragment mapFragment;

    /**
     * Asks the input method service, with no flags, to hide the soft keyboard attached to
     * editText's window. It is called before the country list opens and after a match.
     */
    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Opens a chooser for a plain-text ACTION_SEND whose body is only the matched country name,
     * such as "Canada". The subject is "Location" when nameTextView is empty, and otherwise
     * "Location of: " followed by the shown name. The guard depends on every failed search and
     * every country change emptying contactCountry.
     */
    public void sharePressed(View view){
        if(contactCountry.isEmpty()){
            Toast.makeText(this, "Please search a contact first!!!", Toast.LENGTH_SHORT).show();
        }
        else {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, nameTextView.getText().toString().isEmpty()?"Location":"Location of: "+nameTextView.getText().toString());
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, contactCountry);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }

    }

    /**
     * Switches between the country list and the search controls, and countryListState is the only
     * record of which one is showing. The keyboard is hidden in both directions.
     */
    public void countrySelectorPressed(View view) {
        hideKeyboard();
        // Opening the list hides the result panel, the search button and the input, so only the
        // scroll view of countries is visible.
        if(countryListState==0){
            countryListState=1;
            locationLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        else {
            // Closing without choosing a country leaves country and any held result unchanged.
            countryListState=0;
            scrollView.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);

            // The result panel comes back only if a match is still held, i.e. the coordinates are
            // not the 0.0 sentinel and no failed search has emptied contactCountry since.
            if(contactLatitude!=0.0 && contactLongitude!=0.0 && !contactCountry.isEmpty())
                locationLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Closes the list, then sets country and the title text from the id of the tapped row. A row
     * id that none of the branches match leaves both unchanged, so the earlier country stays
     * selected.
     */
    public void countrySelected(View view) {
        countryListState=0;
        scrollView.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);

        // The reset depends on mMap being non-null, that is, on onMapReady having run at least
        // once. Emptying contactCountry stops sharing and keeps countrySelectorPressed from
        // showing the panel again. Emptying editText stops an old number from being searched under
        // the new country.
        if(mMap!=null){
            mMap.clear();
            contactCountry="";
            contactLatitude=0.0;
            contactLongitude=0.0;
             locationLayout.setVisibility(View.GONE);
            editText.setText("");
        }

        // Each branch writes the same text to the title view and to country. These strings must
        // stay identical to the ones searchPressed compares, or a selected country would match no
        // search branch.
        if(view.getId()==R.id.unitedStatesLayout){
            countryTitleTextView.setText("United States");
            country = "United States";
        }
        else if(view.getId()==R.id.unitedKingdomLayout){
            countryTitleTextView.setText("United Kingdom");
           country = "United Kingdom";
        }
        else if(view.getId()==R.id.northKoreaLayout){
            countryTitleTextView.setText("North Korea");
            country = "North Korea";
        }
        else if(view.getId()==R.id.vietnamLayout){
            countryTitleTextView.setText("Vietnam");
            country = "Vietnam";
        }
        else if(view.getId()==R.id.russiaLayout){
            countryTitleTextView.setText("Russia");
            country = "Russia";
        }
        else if(view.getId()==R.id.polandLayout){
            countryTitleTextView.setText("Poland");
            country = "Poland";
        }
        else if(view.getId()==R.id.mexicoLayout){
            countryTitleTextView.setText("Mexico");
            country = "Mexico";
        }
        else if(view.getId()==R.id.germanyLayout){
            countryTitleTextView.setText("Germany");
            country = "Germany";
        }
        else if(view.getId()==R.id.syriaLayout){
            countryTitleTextView.setText("Syria");
            country = "Syria";
        }
        else if(view.getId()==R.id.canadaLayout){
            countryTitleTextView.setText("Canada");
            country = "Canada";
        }
        else if(view.getId()==R.id.pakistanLayout){
            countryTitleTextView.setText("Pakistan");
            country = "Pakistan";
        }
        else if(view.getId()==R.id.chinaLayout){
            countryTitleTextView.setText("China");
            country = "China";
        }
        else if(view.getId()==R.id.indiaLayout){
            countryTitleTextView.setText("India");
            country = "India";
        }


    }

    /**
     * Checks the typed number against the selected country and looks it up among the loaded
     * contacts. The country branches differ only in their prefix and length rules, the fixed
     * coordinates they store and the wording of the format toast. The panel is hidden first, so it
     * comes back only on a match.
     */
    public void searchPressed(View view) {
        locationLayout.setVisibility(View.GONE);
        // Empty input is tested before the country, so when neither is set the user is asked for a
        // number first.
        if(editText.getText().toString().isEmpty()){
            Toast.makeText(this, "Please Enter some Number", Toast.LENGTH_SHORT).show();
        }
        else{
            // A country string that none of the branches below match makes the search do nothing
            // beyond hiding the panel.
            if(country.equals("")){
                Toast.makeText(this, "Please Select Country", Toast.LENGTH_SHORT).show();
            }
            else{
                if(country.equals("United States")){

                    // Only hyphens are stripped here, so a United States number typed with spaces
                    // misses the 12-character length and is reported as an incorrect format.
                    String input = editText.getText().toString().replace("-","");
                    // The length test comes before charAt, and && short-circuits, so short input
                    // cannot index past its end. For example, "+1-202-555-0143" becomes
                    // "+12025550143", which is 12 characters and starts with "+1", so it passes.
                    if(input.length()==12 && input.charAt(0)=='+' && input.charAt(1)=='1'){

                        // Set by any match. The loop does not stop at a match, so when several
                        // contacts match, the last one's name is shown and getMapAsync is
                        // requested once for each match.
                        boolean found = false;

                        // Contacts without a phone number are skipped, and numbers after a
                        // contact's first one are never compared.
                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            // Both sides go through the same conversion. With a network country
                            // code of 1, a stored "(202) 555-0143" and the typed "+12025550143"
                            // both take the NATIONAL branch of the conversion, so they compare
                            // equal.
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            // This depends only on input, so it gives the same result for every
                            // contact even though it is recomputed inside the loop.
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                // A fixed point for the selected country, not derived from the
                                // number. onMapReady reads these fields when its callback arrives.
                                contactLatitude = 38.883;
                                contactLongitude = -77.017;
                                // A non-empty contactCountry marks a held match for both
                                // sharePressed and countrySelectorPressed.
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                // The callback clears the map and draws the marker from the fields
                                // set just above, so they must be assigned before this call.
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        // A miss empties contactCountry, which stops sharing, and clears the map
                        // to remove the old marker. The coordinates and the shown name keep their
                        // previous values.
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                                mMap .clear();
                        }

                    }
                    else {
                        // A badly formatted number is handled like a miss: sharing is disabled and
                        // the old marker is removed.
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect Number Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }


                }
                else if(country.equals("United Kingdom")){
                    // From here on, spaces are stripped as well as hyphens.
                    String input = editText.getText().toString().replace("-","").replace(" ","");
                    // For example, "+44 20 7946 0018" becomes "+442079460018". It is 13
                    // characters, inside the 10 to 16 range, and starts with "+44", so it passes.
                    if(input.length()>=10 && input.length()<=16
                            && input.charAt(0)=='+' && input.charAt(1)=='4' && input.charAt(2)=='4'){

                        boolean found = false;

                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                contactLatitude = 54.7023545;
                                contactLongitude = -3.2765753;
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                                mMap .clear();
                        }

                    }
                    else {
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect Number Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }
                }
                else if(country.equals("North Korea")){
                    String input = editText.getText().toString().replace("-","").replace(" ","");
                    // "+850" with 12 to 14 characters after stripping.
                    if(input.length()>=12 && input.length()<=14
                            && input.charAt(0)=='+' && input.charAt(1)=='8' && input.charAt(2)=='5' && input.charAt(3)=='0'){

                        boolean found = false;

                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                contactLatitude = 40.3399;
                                contactLongitude = 127.5101;
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                                mMap .clear();
                        }

                    }
                    else {
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect Number Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }
                }
                else if(country.equals("Vietnam")){
                    String input = editText.getText().toString().replace("-","").replace(" ","");
                    // After stripping, accepts "+84" followed by 8 to 11 more characters.
                    if(input.length()>=11 && input.length()<=14
                            && input.charAt(0)=='+' && input.charAt(1)=='8' && input.charAt(2)=='4'){

                        boolean found = false;

                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                contactLatitude = 13.2904027;
                                contactLongitude = 108.4265113;
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                                mMap .clear();
                        }

                    }
                    else {
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect Number Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }
                }
                else if(country.equals("Russia")){
                    String input = editText.getText().toString().replace("-","").replace(" ","");
                    // Only one digit is checked after the '+', so "+7" followed by 8 to 12 more
                    // characters passes.
                    if(input.length()>=10 && input.length()<=14
                            && input.charAt(0)=='+' && input.charAt(1)=='7'){

                        boolean found = false;

                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                contactLatitude = 64.6863136;
                                contactLongitude = 97.7453061;
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                                mMap .clear();
                        }

                    }
                    else {
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect Number Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }
                }
                else if(country.equals("Poland")){
                    String input = editText.getText().toString().replace("-","").replace(" ","");
                    // After stripping, accepts "+48" followed by 6 to 12 more characters.
                    if(input.length()>=9 && input.length()<=15
                            && input.charAt(0)=='+' && input.charAt(1)=='4' && input.charAt(2)=='8'){

                        // Unlike the other branches, a valid Poland number also gets a
                        // confirmation toast before the lookup, so a match shows two toasts in a
                        // row.
                        Toast.makeText(this, "Correct Poland Number", Toast.LENGTH_SHORT).show();

                        boolean found = false;
                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                contactLatitude = 52.0977181;
                                contactLongitude = 19.0258159;
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                                mMap .clear();
                        }

                    }
                    else {
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect Poland Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }
                }
                else if(country.equals("Mexico")){
                    String input = editText.getText().toString().replace("-","").replace(" ","");
                    // After stripping, accepts "+52" followed by 6 to 10 more characters.
                    if(input.length()>=9 && input.length()<=13
                            && input.charAt(0)=='+' && input.charAt(1)=='5' && input.charAt(2)=='2'){

                        boolean found = false;

                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                contactLatitude = 22.5000485;
                                contactLongitude = -100.0000375;
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                                mMap .clear();
                        }

                    }
                    else {
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect Mexico Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }
                }
                else if(country.equals("Germany")){
                    String input = editText.getText().toString().replace("-","").replace(" ","");
                    // After stripping, accepts "+49" followed by 5 to 14 more characters.
                    if(input.length()>=8 && input.length()<=17
                            && input.charAt(0)=='+' && input.charAt(1)=='4' && input.charAt(2)=='9'){

                        boolean found = false;

                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                contactLatitude = 51.0834196;
                                contactLongitude = 10.4234469;
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                                mMap .clear();
                        }

                    }
                    else {
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect Germany Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }
                }
                else if(country.equals("Syria")){
                    String input = editText.getText().toString().replace("-","").replace(" ","");
                    // After stripping, accepts "+963" followed by 8 or 9 more characters.
                    if(input.length()>=12 && input.length()<=13
                            && input.charAt(0)=='+' && input.charAt(1)=='9'  && input.charAt(2)=='6' && input.charAt(3)=='3'){

                        boolean found = false;

                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                contactLatitude = 34.6401861;
                                contactLongitude = 39.0494106;
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                                mMap .clear();
                        }

                    }
                    else {
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect Syria Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }
                }
                else if(country.equals("Canada")){
                    String input = editText.getText().toString().replace("-","").replace(" ","");
                    // Uses the same "+1" and 12-character rule as the United States branch, but
                    // spaces are also stripped, so "+1 416 555 0199" becomes "+14165550199" and
                    // passes. Which coordinates are stored depends only on the selected country.
                    if(input.length()==12  && input.charAt(0)=='+' && input.charAt(1)=='1'){

                        boolean found = false;

                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                contactLatitude = 61.0666922;
                                contactLongitude = -107.9917071;
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                                mMap .clear();
                        }

                    }
                    else {
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect Canada Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }
                }
                else if(country.equals("Pakistan")){
                    String input = editText.getText().toString().replace("-","").replace(" ","");
                    // After stripping, accepts "+92" followed by 6 to 12 more characters.
                    if(input.length()>=9 && input.length()<=15
                            && input.charAt(0)=='+' && input.charAt(1)=='9' && input.charAt(2)=='2'){

                        boolean found = false;

                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                contactLatitude = 30.3308401;
                                contactLongitude = 71.247499;
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                                mMap .clear();
                        }

                    }
                    else {
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect Pakistan Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }
                }
                else if(country.equals("China")){
                    String input = editText.getText().toString().replace("-","").replace(" ","");
                    // After stripping, accepts "+86" followed by 6 to 12 more characters.
                    if(input.length()>=9 && input.length()<=15
                            && input.charAt(0)=='+' && input.charAt(1)=='8' && input.charAt(2)=='6'){

                        boolean found = false;

                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                contactLatitude = 35.000074;
                                contactLongitude = 104.999927;
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                                mMap .clear();
                        }

                    }
                    else {
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect China Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }
                }
                else if(country.equals("India")){

                    String input = editText.getText().toString().replace("-","").replace(" ","");
                    // After stripping, accepts "+91" followed by 6 to 15 more characters.
                    if(input.length()>=9 && input.length()<=18
                            && input.charAt(0)=='+' && input.charAt(1)=='9' && input.charAt(2)=='1'){

                        boolean found = false;

                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getPhoneNumbers().isEmpty())
                                continue;
                            String contactNumber = internationalToNationalFormat(this , contacts.get(i).getPhoneNumbers().get(0).getNumber());
                            String searchedNumber = internationalToNationalFormat(this , input);
                            if(contactNumber.equals(searchedNumber)){

                                nameTextView.setText(contacts.get(i).getDisplayName());
                                Toast.makeText(this, "Contact is found", Toast.LENGTH_SHORT).show();
                                locationLayout.setVisibility(View.VISIBLE);

                                contactLatitude = 22.3511148;
                                contactLongitude = 78.6677428;
                                contactCountry = country;
                                // Hide keyboard
                                hideKeyboard();
                                mapFragment.getMapAsync(this);
                                found = true;
                            }
                        }
                        if(found==false){
                            contactCountry = "";
                            Toast.makeText(this, "Number not found", Toast.LENGTH_SHORT).show();
                            if (mMap !=null)
                            mMap .clear();
                        }

                    }
                    else {
                        contactCountry = "";
                        Toast.makeText(this, "Incorrect India Format", Toast.LENGTH_SHORT).show();
                        if (mMap !=null)
                            mMap .clear();

                    }

                }

            }


        }
    }


    /**
     * Every handler uses the views found here, so they must be bound before any click can arrive.
     * The map is not requested here; the first getMapAsync call comes only after a match.
     */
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
        // The contacts query runs synchronously during creation. Numbers added later are seen only
        // once the activity is created again.
        getAllContacts();

        // The cast expects the layout's map id to hold a SupportMapFragment.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

    }

    /**
     * Redraws the map from the shared fields each time getMapAsync delivers it. The marker
     * reflects the values current when the callback runs, not when it was requested.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if(mMap !=null)
            mMap .clear();
        mMap.setTrafficEnabled(true);
        // Zoom is capped at 3, the same level the camera position below uses, so the user cannot
        // zoom in past it.
        mMap.setMaxZoomPreference(3.0f);
        // Places the marker at the stored pair and titles it with the country name. showInfoWindow
        // displays that title without a tap.
        Marker newMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(contactLatitude, contactLongitude)));
        newMarker.setTitle(contactCountry);
        newMarker.showInfoWindow();
        // The camera targets the same point, with zoom 3, bearing 110 and tilt 70.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(contactLatitude, contactLongitude))
                .zoom(3.0f)
                .bearing(110)
                .tilt(70)
                .build();
        // The instant move centres the map on the point first, so the animation that follows
        // changes only the zoom, bearing and tilt.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(contactLatitude, contactLongitude)));
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }


    /**
     * Initialises the contacts library with the application context, then fetches every contact
     * with its id, display name, phone numbers and photo URI. find() returns the list directly,
     * and it replaces any earlier list.
     */
    public void getAllContacts(){
        Contacts.initialize(getApplicationContext());
        Query q = Contacts.getQuery();
        q.include(Contact.Field.ContactId, Contact.Field.DisplayName, Contact.Field.PhoneNumber, Contact.Field.PhotoUri);
        contacts = q.find();

    }

    /**
     * While the list is open, Back closes it instead of leaving the activity. Unlike closing
     * through countrySelectorPressed, it does not bring the result panel back, even when a match
     * is still held.
     */
    @Override
    public void onBackPressed() {
        if(countryListState==1){
            countryListState = 0;
            scrollView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
        }
        else{
            super.onBackPressed();
        }
    }

    /*
     * Converts international numbers to national format
     * @param context - Activity or Context
     * @param phoneNumber - International.
     * @return national number, or international format if its country code differs from the network's
     */
    public String internationalToNationalFormat(Context context, String phoneNumber) {

        // The network country from the telephony service sets the default region. It is used both
        // to parse numbers that have no '+' and to decide between the national and international
        // form. Upper-casing gives the region-code form that libphonenumber uses.
        String defaultISO = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toUpperCase();

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

        // The calling code of that region, as decimal text, for example "44" when the network
        // region is GB. It is compared below as a string, not a number.
        String defaultCountryCode = String.format("%d", phoneNumberUtil.getCountryCodeForRegion(defaultISO));
        String specialCountryCode;

        // Only a '+' in the first position counts; a number with '+' anywhere else takes the else
        // branch.
        if (phoneNumber.indexOf("+") == 0) {

            // Splitting with a limit of 2 leaves the text before the first '(', '-' or space as
            // piece 0. Its length is therefore the index of that separator, or the whole length
            // when there is none.
            int separatorIndex = phoneNumber.split("[(\\- ]", 2)[0].length();

            // The code is the text between '+' and whichever of '(', '-' or space comes first.
            // "+44-20-7946-0018" gives "44". A '+' number with none of these separators, such as
            // the stripped search input, takes the code parsed from it below.
            specialCountryCode = (separatorIndex < phoneNumber.length())
                    ? phoneNumber.substring(1, separatorIndex) : "";

        } else {
            // A number without '+' is taken to belong to the network country, so if it parses it
            // always gets the NATIONAL form.
            specialCountryCode = defaultCountryCode;
        }

        Phonenumber.PhoneNumber numberProto;
        try {
            // Numbers without '+' are parsed in the network region. A number the parser rejects is
            // returned unchanged, so two identical unparsable strings still compare equal in
            // searchPressed.
            numberProto = phoneNumberUtil.parse(phoneNumber, defaultISO);
        } catch (NumberParseException e) {
            return phoneNumber;
        }
        // Example: "+442079460018" on a GB network has no separator, so its code is empty. The
        // code parsed from the number, 44, fills it in, and since that equals "44" the NATIONAL
        // form is produced.
        if (specialCountryCode.isEmpty()) {
            specialCountryCode = String.valueOf(numberProto.getCountryCode());
        }

        // NATIONAL format is used when the code matches the network's, otherwise INTERNATIONAL.
        String nationalFormat = (defaultCountryCode.compareTo(specialCountryCode) == 0) ?
                phoneNumberUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL) :
                phoneNumberUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        // Only spaces are removed. Any other punctuation the formatter produces stays in the
        // returned string, which searchPressed compares with equals.
        nationalFormat = nationalFormat.replace(" ","");

        return nationalFormat;
    }
}
