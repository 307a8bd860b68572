/*
 * Inserts one locationdialogcontrol row built from a DialogPermission by
 * LocationPermissionControl.toContentValues and reports whether a row id came back.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class InsertLocationPermissionTransaction extends DbTransaction {

    final LocationPermissionControl.DialogPermission mDialogInfo;
    final LocationPermissionControl mControl;

    InsertLocationPermissionTransaction(
            LocationPermissionControl control, LocationPermissionControl.DialogPermission dialogInfo) {
        mControl = control;
        mDialogInfo = dialogInfo;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // Built outside the try, so an exception from toContentValues propagates instead of giving
        // false.
        ContentValues values = mControl.toContentValues(mDialogInfo);
        try {
            long id = db.insert("locationdialogcontrol", null, values);
            // insert returns -1 on failure; any other id means the row was written.
            if (id != -1) {
                return true;
            }
        } catch (Exception e) {
            if (LocationPermissionControl.DEBUG) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
