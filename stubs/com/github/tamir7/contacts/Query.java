// Replacement for the tamir7 contacts library (not served): one row of ContactsContract's phone table
// per number, gathered into one Contact per contact id; no provider (a null cursor) is no contacts.
package com.github.tamir7.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * find asks for the contact id plus each included field once and returns contacts in the order
 * their first rows appear. The name and photo come from the last row read, and a missing column
 * throws IllegalArgumentException.
 */
public class Query {
    private final Context context;
    private final Set<Contact.Field> fields = EnumSet.noneOf(Contact.Field.class);

    Query(Context context) {
        this.context = context;
    }

    public Query include(Contact.Field... fields) {
        for (Contact.Field field : fields) {
            this.fields.add(field);
        }
        return this;
    }

    public List<Contact> find() {
        Set<String> projection = new LinkedHashSet<>();
        projection.add(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        for (Contact.Field field : fields) {
            projection.add(field.column);
        }
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection.toArray(new String[0]), null, null, null);
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                Contact contact = contacts.get(contactId);
                if (contact == null) {
                    contact = new Contact();
                    contacts.put(contactId, contact);
                }
                for (Contact.Field field : fields) {
                    contact.set(field, cursor.getString(cursor.getColumnIndexOrThrow(field.column)));
                }
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(contacts.values());
    }
}
