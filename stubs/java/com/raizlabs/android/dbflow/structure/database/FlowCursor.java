// Stand-in for DBFlow (com.raizlabs.android.dbflow 4.x), written for this project: DBFlow is not
// served by Maven Central. Only the members this project calls, running on android.database.sqlite.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor whose *OrDefault getters read a column by name and give the type's default (0, null)
 * when the column is absent from the result or NULL.
 */
public class FlowCursor extends CursorWrapper {

    public static FlowCursor from(Cursor cursor) {
        if (cursor instanceof FlowCursor) {
            return (FlowCursor) cursor;
        }
        return new FlowCursor(cursor);
    }

    private FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public int getIntOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        if (index != -1 && !isNull(index)) {
            return getInt(index);
        }
        return 0;
    }

    public long getLongOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        if (index != -1 && !isNull(index)) {
            return getLong(index);
        }
        return 0L;
    }

    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        if (index != -1 && !isNull(index)) {
            return getString(index);
        }
        return null;
    }

    /**
     * Booleans are stored as INTEGER 1/0.
     */
    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}
