/*
 * LinearLayoutManager whose child layout pass catches IndexOutOfBoundsException and logs it, so
 * the exception does not crash the layout.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try{
            super.onLayoutChildren(recycler, state);
        }catch (IndexOutOfBoundsException e){
            Log.e("onLayoutChildren","'meet a IndexOutOfBoundsException in RecyclerView.'");
        }
    }
}
