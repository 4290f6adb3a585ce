package com.fenrato.mobilelocation.free776;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenrato.phonelocator.livecoordinates.CallLogsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileNumberLocatorMenuTest {

    /** A press and a release in the middle of the view, as a finger gives them. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        MobileNumberLocatorMenu menu = Robolectric.buildActivity(MobileNumberLocatorMenu.class).setup().get();

        int[] entries = {R.id.searchNumberTextView, R.id.contactsTextView, R.id.callLogsTextView,
                R.id.callBlockTextView, R.id.stdCodesTextView, R.id.isdCodesTextView};
        Class<?>[] screens = {SearchNumberActivity.class, ContactsActivity.class, CallLogsActivity.class,
                CallBlockerActivity.class, STDCodeActivity.class, ISDCodeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(menu.findViewById(entries[i]));
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertNotNull("not in the manifest: " + screens[i], menu.getPackageManager().resolveActivity(started, 0));
        }
    }
}
