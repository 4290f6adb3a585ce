/*
 * Shows the std_codes string-array unchanged in a simple one-line list, keeping the resource's
 * order; nothing is parsed or sorted.
 */
package com.fenrato.mobilelocation.free776;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists cities with their STD (trunk dialling) codes from the std_codes string-array.
 */
public class STDCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stdcode);
        ListView stdCodesListView = findViewById(R.id.stdCodesListView);
        stdCodesListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.std_codes)));
    }
}
