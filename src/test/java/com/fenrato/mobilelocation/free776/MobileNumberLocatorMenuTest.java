/*
 * Robolectric tests of the menu screen. When every permission a screen checks is already granted,
 * its entry starts that screen at once. Otherwise a tap only requests the missing permissions
 * under a code for each screen (3 contacts, 1 call logs, 2 call blocker), and the screen starts
 * only after onRequestPermissionsResult, called by hand, reports them granted. A denial gives a
 * toast while the system would still show a rationale, and otherwise a dialog titled after the
 * denied permissions whose positive button opens the app's settings page.
 */
package com.fenrato.mobilelocation.free776;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.fenrato.phonelocator.livecoordinates.CallLogsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MobileNumberLocatorMenuTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * setup() takes a fresh activity through create, start and resume, so its views are laid out
     * and clickable when it is returned.
     */
    private MobileNumberLocatorMenu menu() {
        return Robolectric.buildActivity(MobileNumberLocatorMenu.class).setup().get();
    }

    /**
     * Returns the class name of the next started intent that names a component, or null once the
     * queue is empty; getNextStartedActivity removes each intent it returns, so a later call sees
     * only what started afterwards.
     */
    private static String nextScreen(MobileNumberLocatorMenu menu) {
        // The permission requests that the menu starts name no screen.
        Intent started;
        do {
            started = shadowOf(menu).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Device.grant(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        MobileNumberLocatorMenu menu = menu();

        // Parallel arrays: entries[i] must open screens[i], so both keep the same length and
        // order.
        int[] entries = {R.id.searchNumberTextView, R.id.contactsTextView, R.id.callLogsTextView,
                R.id.callBlockTextView, R.id.stdCodesTextView, R.id.isdCodesTextView};
        Class<?>[] screens = {SearchNumberActivity.class, ContactsActivity.class, CallLogsActivity.class,
                CallBlockerActivity.class, STDCodeActivity.class, ISDCodeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Device.tap(menu.findViewById(entries[i]));
            // Read directly rather than through nextScreen: with all four permissions granted
            // beforehand, the first intent must already be the screen, and a permission request
            // here would give a null component and fail.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // A non-null resolution means the manifest declares the activity.
            assertNotNull("not in the manifest: " + screens[i], menu.getPackageManager().resolveActivity(started, 0));
        }
    }

    @Test
    public void grantedPermissionsOpenTheScreen() {
        MobileNumberLocatorMenu menu = menu();
        Device.tap(menu.findViewById(R.id.contactsTextView));
        // Nothing is granted in this test, so the contacts tap only records a request.
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, request.requestedPermissions);
        assertNull(nextScreen(menu));
        // Robolectric does not answer permission requests itself, so the result is fed back with
        // the request's own code and permissions.
        menu.onRequestPermissionsResult(3, request.requestedPermissions, new int[]{GRANTED, GRANTED});
        assertEquals(ContactsActivity.class.getName(), nextScreen(menu));

        // With one of the two already granted, only the other is asked for.
        Device.grant(Manifest.permission.READ_CONTACTS);
        Device.tap(menu.findViewById(R.id.callLogsTextView));
        request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG}, request.requestedPermissions);
        menu.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{GRANTED});
        assertEquals(CallLogsActivity.class.getName(), nextScreen(menu));

        // The call blocker asks for the phone state that it checks.
        Device.tap(menu.findViewById(R.id.callBlockTextView));
        request = shadowOf(menu).getLastRequestedPermission();
        // Code 2 belongs to the call blocker, as code 1 belongs to call logs, so the result
        // handler can tell which screen to open.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        menu.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{GRANTED});
        assertEquals(CallBlockerActivity.class.getName(), nextScreen(menu));
    }

    @Test
    public void deniedPermissionsGiveAToastOrTheSettingsDialog() {
        MobileNumberLocatorMenu menu = menu();
        // The system may still ask: a toast.
        shadowOf(menu.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        // With the rationale set for READ_CONTACTS the user can still be asked, so a toast appears
        // and no dialog.
        menu.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{DENIED});
        assertEquals("Without this permission, you can not use Contacts Features", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // It will not ask again: the Settings dialog, named after the permission.
        menu.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CALL_LOG}, new int[]{DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Phone Permission", shadowOf(dialog).getTitle().toString());
        assertEquals(menu.getResources().getColor(R.color.positiveButton),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper work so the button click, which AlertDialog delivers as a
        // message, is handled before the started intent is read.
        Device.idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());

        menu.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{DENIED});
        assertEquals("Phone Permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The contacts rationale is switched off here because it was set on above, so that both
        // denials in the next result go into one dialog.
        shadowOf(menu.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, false);
        menu.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS},
                new int[]{DENIED, DENIED});
        // With two denied groups the title joins both names, contacts first, even though the
        // request listed phone first.
        assertEquals("Contacts and Phone Permissions", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(nextScreen(menu));
    }
}
