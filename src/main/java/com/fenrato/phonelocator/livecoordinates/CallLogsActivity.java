/*
 * Lists the device's call log and places a call to an entry's number when it is tapped. The tapped
 * number is kept in the number field because the call may have to wait until the CALL_PHONE
 * permission request returns through onRequestPermissionsResult, which then dials it. When the
 * permission is refused, the user gets either a toast or, if the system will no longer show the
 * request, a dialog leading to this app's settings page.
 */
package com.fenrato.phonelocator.livecoordinates;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.wickerlabs.logmanager.LogObject;
import com.wickerlabs.logmanager.LogsManager;

import java.util.List;

public class CallLogsActivity extends AppCompatActivity {
    private ListView logList;
    /**
     * The same list is handed to the adapter, so a tapped row's position indexes into it.
     */
    List<LogObject> callLogs;
    String  number="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_logs);
        logList = findViewById(R.id.LogsList);
        logList.setScrollingCacheEnabled(false);
        // loadLogs runs before the click listener is set, so callLogs is filled by the time any
        // row can be tapped.
        loadLogs();
        logList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the permission check, so dialCall can use it whether it runs now
                // or from the permission callback.
                number = callLogs.get(position).getNumber();
                if (ActivityCompat.checkSelfPermission(CallLogsActivity.this.getApplicationContext(),
                        android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Request code 1 is the one onRequestPermissionsResult handles. Below API
                        // 23 this branch does nothing.
                        requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {
                    if (ActivityCompat.checkSelfPermission(CallLogsActivity.this.getApplicationContext(),
                            android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                        dialCall();
                    else {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        try {
                            startActivity(intent);
                        }
                        catch(Exception e){
                            Toast.makeText(getApplicationContext(),"Unable to open Settings",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An interrupted request delivers empty arrays and decides nothing.
                if (grantResults.length == 0) {
                    break;
                }
                // Only the first result is checked, since the request asks for CALL_PHONE alone.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialCall();
                } else {
                    if(Build.VERSION.SDK_INT>=23) {
                        // Returns true after a plain denial, so a toast is enough. It returns
                        // false after the user chose not to be asked again, when only the settings
                        // page can grant the permission.
                        if (shouldShowRequestPermissionRationale(permissions[0])) {
                            Toast.makeText(CallLogsActivity.this, "Without this permission, you can not Call", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            AlertDialog dialog=new AlertDialog.Builder(this)
                                    .setTitle("Phone Permission").setMessage("Please enable Phone permission from Settings to be able to Call").setCancelable(true)
                                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            try {
                                                startActivity(intent);
                                            }
                                            catch(Exception e){
                                                Toast.makeText(CallLogsActivity.this,"Unable to open Settings",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).setNegativeButton("Cancel",null).create();
                            dialog.show();
                            // getButton returns the button only after show() has created the
                            // dialog, so this line must follow it.
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.positiveButton));
                        }
                    }
                }
                break;
        }
    }
    private void loadLogs(){
        // Reads the log through LogsManager and hands the same list to the adapter and, through
        // callLogs, to the click handler.
        callLogs = new LogsManager(this).getLogs(814);
        LogsAdapter adapter = new LogsAdapter(this,R.layout.log_layout,callLogs);
        logList.setAdapter(adapter);
    }
    /**
     * Dials the number from the last tap. The permission is checked again because startActivity
     * with ACTION_CALL requires it.
     */
    private void dialCall() {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        if (ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        }
    }
}
