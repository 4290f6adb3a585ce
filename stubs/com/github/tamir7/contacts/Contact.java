// Replacement for the tamir7 contacts library (not served): a contact with the fields a Query includes.
package com.github.tamir7.contacts;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what a Query sets: the name and photo URI, overwritten on each set, and one PhoneNumber
 * for each number set; ContactId values are dropped.
 */
public class Contact {
    public enum Field {
        ContactId(Phone.CONTACT_ID),
        DisplayName(Phone.DISPLAY_NAME),
        PhoneNumber(Phone.NUMBER),
        PhotoUri(Phone.PHOTO_URI);

        final String column;

        Field(String column) {
            this.column = column;
        }
    }

    private String displayName;
    private String photoUri;
    private final List<PhoneNumber> phoneNumbers = new ArrayList<>();

    void set(Field field, String value) {
        switch (field) {
            case DisplayName:
                displayName = value;
                break;
            case PhoneNumber:
                phoneNumbers.add(new PhoneNumber(value));
                break;
            case PhotoUri:
                photoUri = value;
                break;
            default:
                break;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
