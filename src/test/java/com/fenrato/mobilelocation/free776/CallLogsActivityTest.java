/*
 * Tests the live-coordinates CallLogsActivity opened from the menu, over a call log of two calls,
 * one of them without a cached name. Rows must show the name, or "Unknown", and the number. A tap
 * calls the number at once when CALL_PHONE is granted; otherwise the screen requests CALL_PHONE
 * with code 1. The test then checks the empty, denied-with-rationale, denied-for-good and granted
 * results in that order.
 */
package com.fenrato.mobilelocation.free776;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrato.phonelocator.livecoordinates.CallLogsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallLogsActivityTest {

    /**
     * CALL_PHONE is left ungranted, so each test decides whether a tap may call. The calls are
     * number and name pairs, and the second has a null name.
     */
    private CallLogsActivity open() throws Exception {
        Device.grant(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        Device.calls("555-0199", "Dave", "555-0142", null);
        return Device.openFromMenu(R.id.callLogsTextView);
    }

    @Test
    public void listsTheCallLogAndCallsTheTappedNumber() throws Exception {
        CallLogsActivity activity = open();
        ListView list = activity.findViewById(com.fenrato.phonelocator.livecoordinates.R.id.LogsList);
        // Both rows are laid out, because Device.openFromMenu brings the screen fully up.
        assertEquals(2, list.getChildCount());
        assertEquals("Dave", ((TextView) list.getChildAt(0).findViewById(R.id.logNameTextView)).getText().toString());
        assertEquals("555-0199", ((TextView) list.getChildAt(0).findViewById(R.id.logNumberTextView)).getText().toString());
        assertEquals("Unknown", ((TextView) list.getChildAt(1).findViewById(R.id.logNameTextView)).getText().toString());
        assertEquals("555-0142", ((TextView) list.getChildAt(1).findViewById(R.id.logNumberTextView)).getText().toString());

        // Granted before the tap, so the tap calls directly without a request.
        Device.grant(Manifest.permission.CALL_PHONE);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0142", call.getDataString());
    }

    @Test
    public void asksForThePhonePermissionBeforeCalling() throws Exception {
        CallLogsActivity activity = open();
        ListView list = activity.findViewById(com.fenrato.phonelocator.livecoordinates.R.id.LogsList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The results below are delivered with this same code.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);

        // An interrupted request brings empty results and changes nothing.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Denied while the system may still ask: a toast, and no call.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Without this permission, you can not Call", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Denied for good: the Settings dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Phone Permission", shadowOf(dialog).getTitle().toString());

        // Granted: the number tapped before is called.
        Device.grant(Manifest.permission.CALL_PHONE);
        // The grant calls row 0's number, 555-0199, which was tapped before the request.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started;
        // Skips any activities that the earlier results started, up to the call.
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_CALL.equals(started.getAction()));
        assertEquals("tel:555-0199", started.getDataString());
    }
}
