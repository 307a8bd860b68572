/*
 * Removes new_tip_alert rows whose new_tip_alert_stamp is below a cutoff stamp;
 * NewTipAlertDBControl computes that cutoff as the current time minus thirty days.
 */
package com.baidu.searchbox.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;

class DeleteExpiredTipAlertsTransaction extends DbTransaction {

	final NewTipAlertDBControl mControl;
	final String mStamp;
	
	DeleteExpiredTipAlertsTransaction(NewTipAlertDBControl control, String stamp) {
		mControl = control;
		mStamp = stamp;
	}
	@Override
	protected boolean performTransaction(SQLiteDatabase db) {
       try {
    	   String whereClause = "new_tip_alert_stamp<?";
           // mStamp is bound through the ? placeholder rather than concatenated into the clause.
           db.delete("new_tip_alert",  whereClause, new String[] {mStamp});
       } catch (SQLException e) {
           e.printStackTrace();
           
           if (NewTipAlertDBControl.DEBUG) {
               Log.d("Card", "delete new tip alert items wrong");
           }
           // An SQLException yields false, so the failure reaches the caller; a delete that
           // completes yields true even if no row matched.
           return false;
       }
       
		return true;
	}

}
