/*
 * Owns a process-wide control for the new_tip_alert table in SearchBox.db, which stores tip alert
 * keys with the time they were last added. Writes are handed to executeTask as DbTransaction
 * objects, while lookups query the readable database directly on the calling thread. Each lookup
 * with a non-empty key also schedules removal of rows stamped more than thirty days ago.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.card.config.CardConfig;
import com.baidu.searchbox.common.executor.DbExecutors;
import com.baidu.searchbox.util.Utility;

import java.util.concurrent.Executor;

/**
 * Manage the operations to the new tip alert database.
 * 
 */
public class NewTipAlertDBControl extends DBControl {
    /**
     * Debug logging here and in the tip alert transactions follows CardConfig.DEBUG.
     */
    static final boolean DEBUG = CardConfig.DEBUG;

    /**
     * Written only inside the synchronized getInstance.
     */
    private static volatile NewTipAlertDBControl sInstance = null;

    /**
     * Thirty days in milliseconds; the L on the last factor makes the final multiply long, since
     * 2,592,000,000 exceeds the int range.
     */
    private static final long DELETE_DURATION = 30 * 24 * 60 * 60 * 1000L;

    /**
     * Initialize the DBControl
     * 
     * @param context
     *            BoxApplication's context
     * @param dbExecutor
     *            The DbExecutorService
     * @param openHelper
     *            The databases open helper.
     */
    protected NewTipAlertDBControl(Context context, Executor dbExecutor, SQLiteOpenHelper openHelper) {
        super(context, dbExecutor, openHelper);
    }

    /**
     * Get the NewTipAlertDBControl's instance
     * 
     * @param context
     *            The context.
     * @return NewTipAlertDBControl
     */
    public static synchronized NewTipAlertDBControl getInstance(Context context) {
        // Creates the instance on first call with the application context, so a passed Activity is
        // not kept, and with the shared SearchBox.db helper at DBControl.DB_VERSION.
        if (sInstance == null) {
            DbExecutors.DbExecutorService dbExecutor = DbExecutors.getDbExecutor();
            context = context.getApplicationContext();
            SQLiteOpenHelper helper = DbOpenHelper.getInstance(context,
                    "SearchBox.db", DBControl.DB_VERSION, dbExecutor);

            sInstance = new NewTipAlertDBControl(context, dbExecutor, helper);
        }

        return sInstance;
    }
    
    
    /**
     * Schedules an insert or timestamp refresh for key; null or empty keys are dropped and logged
     * in debug.
     */
    public void addNewTipAlert(String key) {
    	if (TextUtils.isEmpty(key)) {
    		if(DEBUG) {
    			Log.e("Card", "the key to insert is empty");
    		}
    		return;
    	}
    	
        executeTask(new InsertOrUpdateTipAlertTransaction(this, key));
    }
    
    /**
     * Wraps one key for hasNewTipAlertKeys; a null or empty key returns false with no query and no
     * cleanup.
     */
    public boolean hasNewTipAlert(String key) {
        
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        
        String[] keys = new String[1];
        keys[0] = key;
        
        return this.hasNewTipAlertKeys(keys);
    }
    
    /**
     * The query binds a single placeholder, so keys is expected to hold exactly one value; null or
     * empty returns false before any query.
     */
    public boolean hasNewTipAlertKeys(String[] keys) {
    	if (keys == null || keys.length == 0) {
    		return false;
    	}
    	
    	StringBuilder sb = new StringBuilder("select * from new_tip_alert");
        sb.append(" where new_tip_alert_key=?");
    	
    	Cursor cursor = null;
    	
    	boolean found = false;
        
        try {
        	cursor = mOpenHelper.getReadableDatabase().rawQuery(sb.toString(), keys);
            // Any matching row means found; no column values are read.
            if (cursor != null && cursor.moveToFirst()) {
                found = true;
            } else {
            	found = false;
            }
        	 
            
        } catch (SQLException exception) {
        	exception.printStackTrace();
        	 
        	if (DEBUG) {
                Log.d("Card", "query wrong");
            }
        	found = false;	
        }

        // Closes the cursor after both a normal query and a caught SQLException.
        Utility.closeSafely(cursor);
        
        /**
         * Delete the items whose timestamp is older than 30 days.
         */
        deleteExpiredTipAlerts();

        // found is decided before the cleanup is scheduled.
        return found;
    }
    
    private void deleteExpiredTipAlerts() {
    	// Cutoff is now minus DELETE_DURATION as a decimal string; e.g. now 3,000,000,000,000
    	// gives 2,997,408,000,000 and rows stamped earlier are deleted.
    	String schemeSeenStamp = String.valueOf(System.currentTimeMillis() - DELETE_DURATION);
        executeTask(new DeleteExpiredTipAlertsTransaction(this, schemeSeenStamp));
    }

}
