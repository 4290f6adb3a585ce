/*
 * Turns each ToSort into a row built from the layout resource passed to the constructor. getView
 * reuses a recycled row when it is given one, and otherwise inflates a new row. It then writes the
 * initial, the name and the number into the row's three TextViews.
 */
package com.fenrato.mobilelocation.free776;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Fills one contact_layout row per contact: the initial, the name and the number.
 */
public class ContactsAdapter extends ArrayAdapter<ToSort> {
    /**
     * Kept so that getView inflates the same layout that the adapter was built with.
     */
    private int resource;

    public ContactsAdapter(Context context, int resource, List<ToSort> contacts) {
        super(context, resource, contacts);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // attachToRoot is false because the ListView adds the row itself; the parent is passed
        // only so its layout params apply.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // The char initial is turned into a one-letter String for setText.
        ToSort contact = getItem(position);
        ((TextView) view.findViewById(R.id.initialTextView)).setText(String.valueOf(contact.getInitial()));
        ((TextView) view.findViewById(R.id.contactNameTextView)).setText(contact.getName());
        ((TextView) view.findViewById(R.id.contactNumberTextView)).setText(contact.getNumber());
        return view;
    }
}
