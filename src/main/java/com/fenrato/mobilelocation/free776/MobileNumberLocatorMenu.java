/*
 * A menu screen whose tappable labels each open one feature screen: number search, contacts, call
 * logs, call blocker, and the code lists. Number search and call blocker may show a full-screen ad
 * before navigating, using the shared mInterstitialAd field. onCreate creates that ad, and each
 * show replaces it with a new one. Contacts, call logs and call blocker first check two runtime
 * permissions each. They request any that are missing under codes 3, 1 and 2.
 * onRequestPermissionsResult maps each code back to its screen, or else explains the denial with a
 * toast or a Settings dialog.
 */
package com.fenrato.mobilelocation.free776;

import android.Manifest;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrato.phonelocator.livecoordinates.CallLogsActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import libs.mjn.scaletouchlistener.ScaleTouchListener;

public class MobileNumberLocatorMenu extends AppCompatActivity {

    /**
     * The interstitial shared by searchNumber and callBlock. It is null until loadInterstitial
     * first runs, so onCreate must call that before any tap handler can reach isLoaded().
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Builds a new ad object on every call rather than reloading the old one. Any listener
     * attached to the previous instance stays with that instance, and a load still in progress on
     * it is no longer referenced by the field.
     */
    public void loadInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
        AdRequest adRequest_Interstitial = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest_Interstitial);
    }

    /**
     * Opens SearchNumberActivity, putting the interstitial in front of it when one is ready.
     * Either way a fresh ad starts loading so the next tap has a chance to show one.
     */
    public void searchNumber()
    {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            // The listener is attached to the ad that was just shown. Navigation is deferred until
            // the ad reports closing, so the search screen opens behind nothing rather than under
            // the ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reload before starting the activity so the replacement ad is already loading
                    // while the user is on the next screen.
                    loadInterstitial();

                    startActivity(new Intent(getApplicationContext(), SearchNumberActivity.class));
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // This callback also navigates, so a failure reported on this ad object still
                    // takes the user to the search screen instead of leaving them on the menu.
                    loadInterstitial();

                    startActivity(new Intent(getApplicationContext(), SearchNumberActivity.class));
                }
            });
        } else {
            // isLoaded() is false both while a load is pending and after it failed. Both cases
            // restart loading and navigate at once, so the user never waits for an ad.
            loadInterstitial();

            Intent searchNumberIntent = new Intent(MobileNumberLocatorMenu.this, SearchNumberActivity.class);
            startActivity(searchNumberIntent);
        }
    }

    /**
     * Gate for ContactsActivity, which needs CALL_PHONE and READ_CONTACTS. If both are granted it
     * opens the screen. Otherwise, on API 23 and up, it asks for just the missing ones under
     * request code 3. That code routes the answer to case 3 of onRequestPermissionsResult.
     */
    public void contacts()
    {
        String[] contactsPermissions = null;
        // The array holds two slots only when both permissions are missing and one otherwise. If
        // both are already granted, its single slot stays null, but that array is never used
        // because the granted branch below opens the screen.
        if(ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            contactsPermissions = new String[2];
        }
        else {
            contactsPermissions = new String[1];
        }

        // Runtime requests exist only from API 23, so the array is filled only there. CALL_PHONE
        // always takes slot 0 when it is missing.
        if(ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contactsPermissions[0] = android.Manifest.permission.CALL_PHONE;
        }
        // Example: CALL_PHONE granted, READ_CONTACTS denied. The AND above is false, so the length
        // is 1. The CALL_PHONE check is skipped, and this branch puts READ_CONTACTS in slot 0,
        // giving the request {READ_CONTACTS}.
        if(ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(contactsPermissions.length == 2) {
                contactsPermissions[1] = android.Manifest.permission.READ_CONTACTS;
            }
            else {
                contactsPermissions[0] = android.Manifest.permission.READ_CONTACTS;
            }
        }

        if (ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                // Both permissions are held, so the contacts screen can open directly with no ad
                // shown.
                startActivity(new Intent(MobileNumberLocatorMenu.this, ContactsActivity.class));
            } else {
                Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appIntent.setData(Uri.fromParts("package", getPackageName(), null));
                try {
                    startActivity(appIntent);
                } catch (Exception ex) {
                    Toast.makeText(MobileNumberLocatorMenu.this, "Unable to open Settings", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 nothing is requested and the tap does nothing. The result comes back
            // asynchronously, so navigation on success happens in onRequestPermissionsResult
            // rather than here.
            requestPermissions(contactsPermissions, 3);
        }
    }

    /**
     * Same permission gate as contacts, but with READ_CALL_LOG in place of CALL_PHONE. It opens
     * CallLogsActivity directly or requests the missing permissions under code 1, which case 1 of
     * onRequestPermissionsResult handles.
     */
    public void callLogs() {
        String[] callLogsPermissions = null;
        // Two slots only when both READ_CALL_LOG and READ_CONTACTS are missing, otherwise one.
        // Example: only READ_CALL_LOG missing gives a length of 1, and READ_CALL_LOG fills slot 0.
        if(ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            callLogsPermissions = new String[2];
        }
        else {
            callLogsPermissions = new String[1];
        }

        if(ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            callLogsPermissions[0] = android.Manifest.permission.READ_CALL_LOG;
        }
        // When READ_CALL_LOG is granted but READ_CONTACTS is not, the array has one slot.
        // READ_CONTACTS then goes to slot 0 rather than slot 1, which would be out of range.
        if(ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(callLogsPermissions.length == 2) {
                callLogsPermissions[1] = android.Manifest.permission.READ_CONTACTS;
            }
            else {
                callLogsPermissions[0] = android.Manifest.permission.READ_CONTACTS;
            }
        }

        if (ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(MobileNumberLocatorMenu.this, CallLogsActivity.class));
            } else {
                Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appIntent.setData(Uri.fromParts("package", getPackageName(), null));
                try {
                    startActivity(appIntent);
                } catch (Exception ex) {
                    Toast.makeText(MobileNumberLocatorMenu.this, "Unable to open Settings", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 ties this request to the call-logs branch of
            // onRequestPermissionsResult.
            requestPermissions(callLogsPermissions, 1);
        }
    }

    /**
     * Permission gate for CallBlockerActivity, with READ_PHONE_STATE and READ_CONTACTS. Missing
     * permissions are requested under code 2. When both are held, the screen opens behind the
     * interstitial in the same way as searchNumber.
     */
    public void callBlock()
    {
        String[] callBlockPermissions = null;
        // Two slots only when both READ_PHONE_STATE and READ_CONTACTS are missing. Otherwise one
        // slot, filled below by whichever permission is missing.
        if(ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            callBlockPermissions = new String[2];
        }
        else {
            callBlockPermissions = new String[1];
        }

        if(ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            callBlockPermissions[0] = android.Manifest.permission.READ_PHONE_STATE;
        }
        if(ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(callBlockPermissions.length == 2) {
                callBlockPermissions[1] = android.Manifest.permission.READ_CONTACTS;
            }
            else {
                callBlockPermissions[0] = android.Manifest.permission.READ_CONTACTS;
            }
        }

        if (ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MobileNumberLocatorMenu.this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                // The ad is shown only after the permission check passes. A user who still has to
                // grant permissions sees the system dialog first, and reaches the screen through
                // case 2 of onRequestPermissionsResult without an ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Starts the next ad loading before leaving, as searchNumber does,
                            // since this instance has already been shown.
                            loadInterstitial();

                            startActivity(new Intent(getApplicationContext(), CallBlockerActivity.class));
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            loadInterstitial();

                            startActivity(new Intent(getApplicationContext(), CallBlockerActivity.class));
                        }
                    });
                } else {
                    // No ready ad: start a new load and navigate without waiting for it.
                    loadInterstitial();

                    Intent callBlockIntent = new Intent(MobileNumberLocatorMenu.this, CallBlockerActivity.class);
                    startActivity(callBlockIntent);
                }
            } else {
                Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appIntent.setData(Uri.fromParts("package", getPackageName(), null));
                try {
                    startActivity(appIntent);
                } catch (Exception ex) {
                    Toast.makeText(MobileNumberLocatorMenu.this, "Unable to open Settings", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 2 selects the call-blocker branch when the answer arrives.
            requestPermissions(callBlockPermissions, 2);
        }
    }

    /**
     * The code-list screens need no permissions and show no ad, so the tap navigates straight
     * away.
     */
    public void stdCodes()
    {
        startActivity(new Intent(MobileNumberLocatorMenu.this, STDCodeActivity.class));
    }

    public void isdCodes()
    {
        startActivity(new Intent(MobileNumberLocatorMenu.this, ISDCodeActivity.class));
    }

    /**
     * Builds the menu and wires each label to its handler. The ad field is set up here first
     * because searchNumber and callBlock dereference it on every tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_locator_menu);

        // Must run before the listeners below can fire. Otherwise mInterstitialAd is null when
        // searchNumber or callBlock calls isLoaded().
        loadInterstitial();

        //Load Banner
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest_Banner = new AdRequest.Builder().build();
        // The banner is loaded once per creation of the activity and is independent of the
        // interstitial field.
        adView.loadAd(adRequest_Banner);

        final TextView searchNumber = findViewById(R.id.searchNumberTextView);
        final TextView contacts = findViewById(R.id.contactsTextView);
        final TextView callLogs = findViewById(R.id.callLogsTextView);
        final TextView callBlock = findViewById(R.id.callBlockTextView);
        final TextView stdCodes = findViewById(R.id.stdCodesTextView);
        final TextView isdCodes = findViewById(R.id.isdCodesTextView);

        // Each label uses ScaleTouchListener as its touch listener and reacts through that
        // listener's onClick callback. Every handler is a public method of this activity, so the
        // six actions can also be triggered without the views.
        searchNumber.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                searchNumber();
            }
        });

        contacts.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                contacts();
            }
        });

        callLogs.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                callLogs();
            }
        });

        callBlock.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                callBlock();
            }
        });

        stdCodes.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                stdCodes();
            }
        });

        isdCodes.setOnTouchListener(new ScaleTouchListener() {
            @Override
            public void onClick(View v) {
                isdCodes();
            }
        });
    }

    /**
     * Receives the answer to the requests made by callLogs (1), callBlock (2) and contacts (3).
     * Each case opens its screen when every requested permission was granted. Otherwise it shows a
     * toast if the system would still show the permission prompt again. If not, it shows a dialog
     * that sends the user to the app's Settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The requests carry one or two permissions, so two length checks cover every full
                // grant. An empty result, which Android delivers when the request is interrupted,
                // matches neither and falls to the denial branch.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(MobileNumberLocatorMenu.this, CallLogsActivity.class));
                }
                else if(grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(MobileNumberLocatorMenu.this, CallLogsActivity.class));
                }
                else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // The branch is chosen by how many permissions were requested, not how many
                    // were denied. With two requested and one granted, the two-permission path
                    // still runs.
                    if (permissions.length == 1) {
                        // This returns true when the user denied the permission but can still be
                        // prompted, so a short toast is enough. False after a denial usually means
                        // further prompts are suppressed, so only Settings can grant it.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MobileNumberLocatorMenu.this, permissions[0])) {
                            Toast.makeText(MobileNumberLocatorMenu.this, "Without this permission, you can not use Call Logs Feature", Toast.LENGTH_SHORT).show();
                        } else {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MobileNumberLocatorMenu.this);
                            String permissionName = "";
                            // The label comes from the permission string.
                            // android.permission.READ_CONTACTS lowercases to contain "contacts",
                            // giving "Contacts". android.permission.READ_CALL_LOG contains "call",
                            // giving "Phone". Contacts is tested first, and an unmatched name
                            // leaves the title as " Permission".
                            if (permissions[0].toLowerCase().contains("contacts")) {
                                permissionName = "Contacts";
                            } else if (permissions[0].toLowerCase().contains("call")) {
                                permissionName = "Phone";
                            }
                            // The positive button opens this app's details page in system
                            // Settings, addressed by a package: URI built from getPackageName().
                            // The negative button has no listener, so it only dismisses the
                            // dialog, as does a back press, since the dialog is cancelable.
                            AlertDialog dialog = dialogBuilder.setTitle(permissionName + " Permission").setMessage("Please enable " + permissionName + " permission from Settings to use Call Logs Feature").setCancelable(true).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    appIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    // Starting the Settings screen can throw if no activity
                                    // handles the intent, so the failure is reduced to a toast
                                    // instead of crashing the menu.
                                    try {
                                        startActivity(appIntent);
                                    } catch (Exception ex) {
                                        Toast.makeText(MobileNumberLocatorMenu.this, "Unable to open Settings", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).setNegativeButton("Cancel", null).create();
                            dialog.show();
                            // getButton is called after show() because AlertDialog creates its
                            // buttons when the dialog is shown. Before that call, the lookup can
                            // return null.
                            Button dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            dialogButton.setTextColor(getResources().getColor(R.color.positiveButton));
                        }
                    }
                    else if(permissions.length == 2) {
                        // If either permission can still be prompted for, the toast is used. The
                        // Settings dialog appears only when neither can be prompted again.
                        if(ActivityCompat.shouldShowRequestPermissionRationale(MobileNumberLocatorMenu.this, permissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(MobileNumberLocatorMenu.this, permissions[1])) {
                            Toast.makeText(MobileNumberLocatorMenu.this, "Without the permissions, you can not use Call Logs Feature", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // This dialog names both permissions without checking which one was
                            // actually refused.
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MobileNumberLocatorMenu.this);
                            AlertDialog dialog = dialogBuilder.setTitle("Contacts and Phone Permissions").setMessage("Please enable both Contacts and Phone permission from Settings to use Call Logs Features").setCancelable(true).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    appIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    try {
                                        startActivity(appIntent);
                                    } catch (Exception ex) {
                                        Toast.makeText(MobileNumberLocatorMenu.this, "Unable to open Settings", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).setNegativeButton("Cancel", null).create();
                            dialog.show();
                            Button dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            dialogButton.setTextColor(getResources().getColor(R.color.positiveButton));
                        }
                    }
                }
                // Without this break, control would fall into the call-blocker case and could
                // start a second activity.
                break;
            }
            // Handles the callBlock request. The flow matches case 1, with READ_PHONE_STATE and
            // READ_CONTACTS and CallBlockerActivity as the target.
            case 2: {
                // A one-element grant happens when only one of READ_PHONE_STATE or READ_CONTACTS
                // was missing at tap time.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(MobileNumberLocatorMenu.this, CallBlockerActivity.class));
                }
                else if(grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(MobileNumberLocatorMenu.this, CallBlockerActivity.class));
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissions.length == 1) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MobileNumberLocatorMenu.this, permissions[0])) {
                            Toast.makeText(MobileNumberLocatorMenu.this, "Without this permission, you can not use Call Blocker Feature", Toast.LENGTH_SHORT).show();
                        } else {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MobileNumberLocatorMenu.this);
                            String permissionName = "";
                            // Here the phone permission is READ_PHONE_STATE, labelled "Phone".
                            if (permissions[0].toLowerCase().contains("contacts")) {
                                permissionName = "Contacts";
                            } else if (permissions[0].toLowerCase().contains("phone")) {
                                permissionName = "Phone";
                            }
                            // Example: a lone READ_PHONE_STATE denial yields the title "Phone
                            // Permission" and a message naming the Call Blocker feature.
                            AlertDialog dialog = dialogBuilder.setTitle(permissionName + " Permission").setMessage("Please enable " + permissionName + " permission from Settings to use Call Blocker Feature").setCancelable(true).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    appIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    try {
                                        startActivity(appIntent);
                                    } catch (Exception ex) {
                                        Toast.makeText(MobileNumberLocatorMenu.this, "Unable to open Settings", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).setNegativeButton("Cancel", null).create();
                            dialog.show();
                            Button dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            dialogButton.setTextColor(getResources().getColor(R.color.positiveButton));
                        }
                    }
                    else if(permissions.length == 2) {
                        // Either permission still being promptable means the user can retry from
                        // the menu, so only a toast is shown.
                        if(ActivityCompat.shouldShowRequestPermissionRationale(MobileNumberLocatorMenu.this, permissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(MobileNumberLocatorMenu.this, permissions[1])) {
                            Toast.makeText(MobileNumberLocatorMenu.this, "Without the permissions, you can not use Call Blocker Feature", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MobileNumberLocatorMenu.this);
                            AlertDialog dialog = dialogBuilder.setTitle("Contacts and Phone Permissions").setMessage("Please enable both Contacts and Phone permission from Settings to use Call Blocker Feature").setCancelable(true).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    appIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    try {
                                        startActivity(appIntent);
                                    } catch (Exception ex) {
                                        Toast.makeText(MobileNumberLocatorMenu.this, "Unable to open Settings", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).setNegativeButton("Cancel", null).create();
                            dialog.show();
                            Button dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            dialogButton.setTextColor(getResources().getColor(R.color.positiveButton));
                        }
                    }
                }
                // Ends the call-blocker case so the contacts case does not run for code 2.
                break;
            }
            // Handles the contacts request. Here the permissions are CALL_PHONE and READ_CONTACTS,
            // and the target is ContactsActivity.
            case 3: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(MobileNumberLocatorMenu.this, ContactsActivity.class));
                }
                else if(grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(MobileNumberLocatorMenu.this, ContactsActivity.class));
                }
                else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (permissions.length == 1) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MobileNumberLocatorMenu.this, permissions[0])) {
                            Toast.makeText(MobileNumberLocatorMenu.this, "Without this permission, you can not use Contacts Features", Toast.LENGTH_SHORT).show();
                        } else {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MobileNumberLocatorMenu.this);
                            String permissionName = "";
                            // android.permission.CALL_PHONE lowercased contains "call", so it is
                            // labelled "Phone". READ_CONTACTS matches the first test, so the
                            // labels cannot collide.
                            if (permissions[0].toLowerCase().contains("contacts")) {
                                permissionName = "Contacts";
                            } else if (permissions[0].toLowerCase().contains("call")) {
                                permissionName = "Phone";
                            }
                            AlertDialog dialog = dialogBuilder.setTitle(permissionName + " Permission").setMessage("Please enable " + permissionName + " permission from Settings to use Contacts Features").setCancelable(true).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    appIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    try {
                                        startActivity(appIntent);
                                    } catch (Exception ex) {
                                        Toast.makeText(MobileNumberLocatorMenu.this, "Unable to open Settings", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).setNegativeButton("Cancel", null).create();
                            dialog.show();
                            Button dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            dialogButton.setTextColor(getResources().getColor(R.color.positiveButton));
                        }
                    }
                    else if(permissions.length == 2) {
                        // Same rule as the other two cases: any still-promptable permission gives
                        // a toast, and only a double permanent denial gives the Settings dialog.
                        if(ActivityCompat.shouldShowRequestPermissionRationale(MobileNumberLocatorMenu.this, permissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(MobileNumberLocatorMenu.this, permissions[1])) {
                            Toast.makeText(MobileNumberLocatorMenu.this, "Without the permissions, you can not use Contacts Features", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MobileNumberLocatorMenu.this);
                            AlertDialog dialog = dialogBuilder.setTitle("Contacts and Phone Permissions").setMessage("Please enable both Contacts and Phone permission from Settings to use Contacts Features").setCancelable(true).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    appIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    try {
                                        startActivity(appIntent);
                                    } catch (Exception ex) {
                                        Toast.makeText(MobileNumberLocatorMenu.this, "Unable to open Settings", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).setNegativeButton("Cancel", null).create();
                            dialog.show();
                            Button dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            dialogButton.setTextColor(getResources().getColor(R.color.positiveButton));
                        }
                    }
                }
                // Request codes other than 1, 2 and 3 fall through the switch and are ignored.
                break;
            }
        }
    }
}
