/*
 * Seeds four contacts, one of them without a name, and opens the contacts screen from the menu.
 * Exactly three rows must appear in case-insensitive name order, each with its initial, name and
 * number, and tapping the second row must start a direct call to Bob's number.
 */
package com.fenrato.mobilelocation.free776;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Test
    public void listsContactsByNameAndCallsTheTappedOne() throws Exception {
        // The menu opens this screen only when both permissions are granted.
        Device.grant(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        // A contact with no name is left out.
        Device.contacts("Carol", "555-0103", "alice", "555-0101", "", "555-0104", "Bob", "555-0102");
        ContactsActivity activity = Device.openFromMenu(R.id.contactsTextView);

        ListView list = activity.findViewById(R.id.contactsListView);
        assertEquals(3, list.getChildCount());
        // "alice" comes first despite its lowercase letter, and her initial keeps its case: "a".
        String[][] rows = {{"a", "alice", "555-0101"}, {"B", "Bob", "555-0102"}, {"C", "Carol", "555-0103"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.initialTextView)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.contactNameTextView)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.contactNumberTextView)).getText().toString());
        }

        // Position 1 is Bob, so the call goes to tel:555-0102.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0102", call.getDataString());
    }
}
