/*
 * Records that a tip alert key was seen now: inserts a new_tip_alert row with the key and the
 * current time if none exists, otherwise refreshes the stamp on existing rows for that key.
 * Returns true only when a row was inserted or at least one was updated.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;

class InsertOrUpdateTipAlertTransaction extends DbTransaction{
	
	final NewTipAlertDBControl mControl;
	final String mKey;
	
	InsertOrUpdateTipAlertTransaction (NewTipAlertDBControl control, String key) {
		mControl = control;
		mKey = key;
	}

	@Override
	protected boolean performTransaction(SQLiteDatabase db) {
		try {
			// hasNewTipAlert queries through the control's readable database rather than db, and
			// also schedules the expired-alert cleanup as a separate task.
			if (!mControl.hasNewTipAlert(mKey)) {
				ContentValues values = new ContentValues(); 
		        values.put("new_tip_alert_stamp",  System.currentTimeMillis());
		        values.put("new_tip_alert_key", mKey);
		        long id = db.insert("new_tip_alert", null, values);
		        // Valid row ids are positive, so id > 0 rules out the -1 failure result.
		        if (id > 0) {
		        	return true;
		        }
			} else {
				ContentValues values = new ContentValues(); 
		        values.put("new_tip_alert_stamp",  System.currentTimeMillis());
		        String whereClause = "new_tip_alert_key =? ";
		        int id = db.update("new_tip_alert", values, whereClause, new String[] {mKey});
		        // update returns the number of changed rows; zero matching rows gives false.
		        if (id > 0) {
		        	return true;
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
        	if (NewTipAlertDBControl.DEBUG) {
        		Log.e("Card", "insert new tip alert item fail: key = "+ mKey );
        	}
		}
		
		return false;
	}

}
