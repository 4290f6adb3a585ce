// Replacement for the wickerlabs call-log library (not served): reads the device's CallLog.Calls through
// the ContentResolver, newest first; no provider (a null cursor) is an empty log.
package com.wickerlabs.logmanager;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.List;

public class LogsManager {
    /** Every call, whatever its CallLog.Calls type; any other value is read as one of those types. */
    public static final int ALL_CALLS = 814;

    private final Context context;

    public LogsManager(Context context) {
        this.context = context;
    }

    public List<LogObject> getLogs(int callType) {
        List<LogObject> logs = new ArrayList<>();
        String selection = callType == ALL_CALLS ? null : CallLog.Calls.TYPE + " = ?";
        String[] selectionArgs = callType == ALL_CALLS ? null : new String[]{String.valueOf(callType)};
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME}, selection, selectionArgs, CallLog.Calls.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return logs;
        }
        try {
            while (cursor.moveToNext()) {
                logs.add(new LogObject(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return logs;
    }
}
