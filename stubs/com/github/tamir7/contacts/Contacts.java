// Replacement for the tamir7 contacts library (not served): contacts are read from the device's
// ContactsContract through the ContentResolver.
package com.github.tamir7.contacts;

import android.content.Context;

public final class Contacts {
    private static Context context;

    public static void initialize(Context context) {
        Contacts.context = context.getApplicationContext();
    }

    public static Query getQuery() {
        return new Query(context);
    }
}
