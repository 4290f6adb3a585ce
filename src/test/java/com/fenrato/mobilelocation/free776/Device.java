package com.fenrato.mobilelocation.free776;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Stands in for the device the tests run on: its contacts, call log, network and a finger. */
final class Device {

    /** The device's contacts and call log: rows of column values, per provider authority. */
    public static class Provider extends ContentProvider {
        static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : ROWS.get(uri.getAuthority())) {
                MatrixCursor.RowBuilder values = cursor.newRow();
                for (String column : projection) {
                    values.add(row.get(column));
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static void rows(String authority, String firstColumn, String secondColumn, String... pairs) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            Map<String, Object> row = new HashMap<>();
            row.put(Phone.CONTACT_ID, i);
            row.put(firstColumn, pairs[i]);
            row.put(secondColumn, pairs[i + 1]);
            rows.add(row);
        }
        Provider.ROWS.put(authority, rows);
        Robolectric.setupContentProvider(Provider.class, authority);
    }

    /** Contacts given as name, number, name, number... */
    static void contacts(String... namesAndNumbers) {
        rows(ContactsContract.AUTHORITY, Phone.DISPLAY_NAME, Phone.NUMBER, namesAndNumbers);
    }

    /** Calls given as number, cached name, number, cached name... */
    static void calls(String... numbersAndNames) {
        rows(CallLog.AUTHORITY, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, numbersAndNames);
    }

    static void networkCountry(String iso) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso(iso);
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** A press and a release in the middle of the view, as a finger gives them. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that an intent names, as the system would. */
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the launcher, taps one of its entries and starts the screen that it opens. */
    static <T extends Activity> T openFromMenu(int entry) throws ClassNotFoundException {
        MobileNumberLocatorMenu menu = Robolectric.buildActivity(MobileNumberLocatorMenu.class).setup().get();
        tap(menu.findViewById(entry));
        return start(shadowOf(menu).getNextStartedActivity());
    }

    /** The intent that a chooser started by the activity offers to share. */
    static Intent shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** A field of a stand-in that keeps state the app never reads back, such as a map's markers. */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
