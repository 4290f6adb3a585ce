/*
 * Turns each LogObject into a row built from the constructor's layout resource. getView reuses a
 * recycled row or inflates a new one. It then writes the contact name, or the fallback text when
 * the name is null or empty, and the number.
 */
package com.fenrato.phonelocator.livecoordinates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wickerlabs.logmanager.LogObject;

import java.util.List;

/**
 * Fills one log_layout row per call: the contact's name, or "Unknown" when the number has none, and
 * the number.
 */
public class LogsAdapter extends ArrayAdapter<LogObject> {
    /**
     * Kept so that getView inflates the layout that the adapter was built with.
     */
    private int resource;

    public LogsAdapter(Context context, int resource, List<LogObject> logs) {
        super(context, resource, logs);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // attachToRoot is false because the ListView attaches the row itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        LogObject log = getItem(position);
        // A call from a number with no cached name gives null or "", and both cases show
        // "Unknown".
        String name = log.getContactName();
        ((TextView) view.findViewById(R.id.logNameTextView)).setText(name == null || name.isEmpty() ? "Unknown" : name);
        ((TextView) view.findViewById(R.id.logNumberTextView)).setText(log.getNumber());
        return view;
    }
}
