/*
 * Single entry point for on-device suggestion search, holding one process-wide instance bound to
 * the application context. Most calls go straight to the BSearchProvider singleton for that
 * context. syncDatabase also registers an AppMsgReceiver once, and reset goes to
 * StatisticsManager.
 */
package com.baidu.searchbox.bsearch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.baidu.searchbox.bsearch.database.StatisticsManager;
import com.baidu.searchbox.bsearch.receiver.AppMsgReceiver;
import com.baidu.searchbox.search.source.SearchQuery;

public class BSearchFacade {
    private static BSearchFacade instance;
    /**
     * Set true in the constructor and not changed anywhere in this class.
     */
    private boolean enabled;
    private AppMsgReceiver msgReceiver;
    protected Context mContext;

    /**
     * Keeps the application context rather than the caller's, so a passed Activity is not held by
     * the singleton.
     */
    public BSearchFacade(Context context) {
        this.enabled = true;
        this.mContext = null;
        this.mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance; contexts passed on later calls are ignored.
     */
    public static synchronized BSearchFacade getInstance(Context context) {
        BSearchFacade bSearchFacade;
        synchronized (BSearchFacade.class) {
            if (instance == null) {
                instance = new BSearchFacade(context);
            }
            bSearchFacade = instance;
        }
        return bSearchFacade;
    }

    public void syncDatabase() {
        // Schedules the background table sync and then registers the receiver. Calling it again
        // schedules another sync but does not register a second receiver.
        if (this.enabled) {
            BSearchProvider.getInstance(this.mContext).syncDatabase();
            registerReceiver(this.mContext);
        }
    }

    private void registerReceiver(Context context) {
        // The null check limits registration to once per instance. The receiver is kept in
        // msgReceiver and registered on the application context.
        if (this.msgReceiver == null) {
            this.msgReceiver = new AppMsgReceiver();
            context.registerReceiver(this.msgReceiver, this.msgReceiver.getFilter());
        }
    }

    /**
     * query, handleIntent, findComponent, onSugClick and recordSearch ignore enabled. Only
     * syncDatabase and hasIndex check it.
     */
    public Cursor query(SearchQuery query, String input, int limit) {
        return BSearchProvider.getInstance(this.mContext).query(query, input, limit);
    }

    public boolean hasIndex(SearchQuery query) {
        if (this.enabled) {
            return BSearchProvider.getInstance(this.mContext).hasIndex(query);
        }
        return false;
    }

    public void handleIntent(Intent intent, String intentString) {
        BSearchProvider.getInstance(this.mContext).handleIntent(intent, intentString);
    }

    public ComponentName findComponent(String uri) {
        return BSearchProvider.getInstance(this.mContext).findComponent(uri);
    }

    public void onSugClick(String extra, String sugText) {
        BSearchProvider.getInstance(this.mContext).onSugClick(extra, sugText);
    }

    /**
     * Clears the request and time counts of a source that was just turned off for answering
     * too slowly, so it starts afresh when it is turned on again.
     */
    public void reset(String source) {
        StatisticsManager.getInstance().reset(source);
    }

    public void recordSearch(String text) {
        BSearchProvider.getInstance(this.mContext).recordSearch(text);
    }
}
