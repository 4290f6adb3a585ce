/*
 * Builds one line per region that PhoneNumberUtil supports. Each line is the country's name in the
 * default locale, two spaces, "+" and the region's country calling code. The lines are sorted with
 * the default locale's Collator and shown in a simple one-line list.
 */
package com.fenrato.mobilelocation.free776;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists every country that libphonenumber supports with its international dialling code, sorted by
 * the country's name in the device language.
 */
public class ISDCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isdcode);
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        List<String> isdCodes = new ArrayList<>();
        for (String region : phoneNumberUtil.getSupportedRegions()) {
            // A Locale with an empty language and only a country gives just the country name:
            // region "GB" yields "United Kingdom  +44" in English.
            isdCodes.add(new Locale("", region).getDisplayCountry() + "  +" + phoneNumberUtil.getCountryCodeForRegion(region));
        }
        // A Collator orders names by the locale's rules rather than by char value, so accented and
        // capitalized names sort where readers expect them.
        Collections.sort(isdCodes, Collator.getInstance());
        ListView isdCodesListView = findViewById(R.id.isdCodesListView);
        isdCodesListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, isdCodes));
    }
}
