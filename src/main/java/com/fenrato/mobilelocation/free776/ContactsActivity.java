/*
 * Reads every device contact's display name and phone numbers through the Contacts library, keeps
 * only contacts that have both, and wraps each in a ToSort holding the name, the first number and
 * the name's first character. The list is sorted case-insensitively by name and handed to
 * ContactsAdapter. A tap uses the adapter's item at the tapped position, so the number dialled
 * always belongs to the row shown there.
 */
package com.fenrato.mobilelocation.free776;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the device contacts sorted by name; tapping one calls its first number. The menu opens this
 * screen only once CALL_PHONE and READ_CONTACTS are granted.
 */
public class ContactsActivity extends AppCompatActivity {
    ListView contactsListView;
    ContactsAdapter contactsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        contactsListView = findViewById(R.id.contactsListView);

        // The library is initialized with the application context before the query is built.
        Contacts.initialize(getApplicationContext());
        Query q = Contacts.getQuery();
        // Only the two fields that the loop reads are requested.
        q.include(Contact.Field.DisplayName, Contact.Field.PhoneNumber);
        List<ToSort> toSorts = new ArrayList<>();
        for (Contact contact : q.find()) {
            // Both checks guard the next line: get(0) needs at least one number and charAt(0)
            // needs a non-empty name. A contact named "" with number 555-0104 is therefore
            // dropped.
            if (contact.getPhoneNumbers().isEmpty() || TextUtils.isEmpty(contact.getDisplayName())) {
                continue;
            }
            // Only the first number is kept, and the initial keeps its case: "alice" gets 'a'.
            toSorts.add(new ToSort(contact.getDisplayName(), contact.getPhoneNumbers().get(0).getNumber(), contact.getDisplayName().charAt(0)));
        }
        // ToSort compares names with compareToIgnoreCase, so "alice", "Bob", "Carol" come out in
        // that order.
        Collections.sort(toSorts);
        contactsAdapter = new ContactsAdapter(this, R.layout.contact_layout, toSorts);
        contactsListView.setAdapter(contactsAdapter);
        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // ACTION_CALL dials at once, without showing the dialler first.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactsAdapter.getItem(position).getNumber())));
            }
        });
    }
}
