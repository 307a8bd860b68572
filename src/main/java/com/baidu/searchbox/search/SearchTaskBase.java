/*
 * Base for search tasks: startQuery stores the query and notifies an optional listener, and
 * subclasses call notifyFinished or notifyCancelled to report the end. Every notification is
 * skipped while no listener is set.
 */
package com.baidu.searchbox.search;

import android.content.Context;

public abstract class SearchTaskBase{

    public interface SearchTaskListener {
        void onQueryStarted();
        void onQueryFinished();
        void onQueryCancelled();
    }

    protected Context mContext;
    String mQuery;
    protected SearchTaskListener listener;

    public SearchTaskBase(Context context) {
        this.mContext = context;
    }

    public void startQuery(String query) {
        mQuery = query;
        if (listener != null) {
            listener.onQueryStarted();
        }
    }

    public void notifyFinished() {
        if (listener != null) {
            listener.onQueryFinished();
        }
    }

    public void notifyCancelled() {
        if (listener != null) {
            listener.onQueryCancelled();
        }
    }

    public void setListener(SearchTaskListener listener) {
        this.listener = listener;
    }
}
