/*
 * Updates HomePageFragment as deal list loads progress. Each success replaces the adapter's rows
 * and sets the list header, and onLoading triggers the fragment's home info reload. Errors and
 * finish events change nothing.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;

import com.baidu.bainuosdk.local.app.PageListener;
import com.baidu.bainuosdk.local.app.PageResult;
import com.baidu.bainuosdk.local.home.GrouponData.Groupon;
import com.baidu.http.ApiException;

class HomeDataCallback implements PageListener<Groupon>
{
    final HomePageFragment fragment;

    HomeDataCallback( HomePageFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onError( ApiException exception, Object obj ) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess3(PageResult<Groupon> result, boolean usePromotion) {
        if ( result != null ) {
            // A null item list reaches setGroupons, which ignores it and keeps the old rows.
            fragment.mAdapter.setGroupons( result.getItems() );
        }

        // More than one item means at least one row besides a lone category or placeholder item,
        // so the header and both dividers show. A single-item list hides them.
        if ( result != null && result.getItems() != null
        		&& result.getItems().size() > 1 ) {
            fragment.grouponListTitle.setVisibility( View.VISIBLE );
            fragment.guessLikeDivider.setVisibility( View.VISIBLE );
            fragment.guessLikeDivider2.setVisibility( View.VISIBLE );
        } else {
            fragment.grouponListTitle.setVisibility( View.GONE );
            fragment.guessLikeDivider.setVisibility( View.GONE );
            fragment.guessLikeDivider2.setVisibility( View.GONE );
        }
    }

    @Override
    public void onLoading(int page) {
        fragment.initHomeInfo();

    }
}
