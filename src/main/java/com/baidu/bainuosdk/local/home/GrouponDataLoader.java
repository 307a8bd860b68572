/*
 * Loads the home deal list for a PagedController. loadCurrentPage first shows any cached list read
 * from CityRepository, then starts a network request. The request's GrouponRequestCallback feeds
 * its result back through populateList. mList is shared with that callback, which also changes it
 * directly. populateList hands the same list instance to both the per-call listener and the
 * listener given at construction.
 */
package com.baidu.bainuosdk.local.home;

import android.content.ContentValues;
import android.content.Context;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.bainuosdk.local.database.CityRepository;
import com.baidu.bainuosdk.local.app.PageListener;
import com.baidu.bainuosdk.local.app.PageResult;
import com.baidu.bainuosdk.local.app.PagedController;
import com.baidu.bainuosdk.local.home.GrouponData.Groupon;
import com.baidu.bainuosdk.local.util.MiscUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 团购列表数据的加载逻辑
 * 
 */
public class GrouponDataLoader implements PagedController.PageLoader<Groupon>
{

    /**
     * Reused across loads. populateList clears and refills it, and GrouponRequestCallback also
     * appends to it.
     */
    ArrayList<Groupon> mList = new ArrayList<Groupon>();

    Context context;
    PageListener<Groupon> callback;
    private LikeItemRequest loader;
    private GrouponData cachedData;

    /**
     * Rebuilds mList from result.tuan_list, then appends one item with an empty deal id that
     * carries result.hot_categorys; the adapter turns that item into the category row. Three deals
     * therefore give four entries, and a null tuan_list gives just the category item.
     */
    void populateList( PageListener<Groupon> callback, GrouponData result ) {
        callback.onFinish();
        mList.clear();

        if ( result.tuan_list != null ) {
            for ( int i = 0; i < result.tuan_list.length; i++ ) {
                Groupon groupon = result.tuan_list[i];
                mList.add( groupon );
            }
        }
        Groupon expandItem = new Groupon( "" );
        expandItem.hotCategorys = result.hot_categorys;
        mList.add( expandItem );
        callback.onSuccess3(
                new PageResult( mList, 0 ), true );

        this.callback.onSuccess3(
                new PageResult( mList, 0 ), true );
    }

    public GrouponDataLoader(Context context,
            PageListener<Groupon> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void loadPageNumber( int page, PageListener<Groupon> callback ) {
        requestPage( page, callback );
    }

    @Override
    public void loadCurrentPage( PageListener<Groupon> callback ) {
        try {
            ContentValues values = CityRepository.getGrouponData( AppUtils.getContext() );
            if ( values != null ) {
                // Parse failures are swallowed and cachedData keeps its previous value, so a
                // corrupt cache only skips the early display.
                cachedData = new Gson().fromJson(values.getAsString( "data" ), GrouponData.class);
            }
        } catch ( Exception e ) {

        }
        if ( cachedData != null ) {
            populateList( callback, cachedData );
        }
        // The network request runs even after the cache was shown, so the response replaces the
        // cached rows.
        loadPageNumber( 0, callback );
    }

    private void requestPage( int page, PageListener<Groupon> callback ) {

        // The page number only reaches onLoading; the request itself carries only the default
        // parameters.
        this.callback.onLoading( page );

        // The latest request is kept in loader so that cancel can stop it.
        loader = new LikeItemRequest( context );
        loader.addDefaultParams();
        loader.get( new GrouponRequestCallback( this, callback ) );
    }

    public void cancel() {
        if ( loader != null ) {
            loader.cancelRequests( context, true );
        }

    }

    @Override
    public String getLastUpdatedLabel() {
        return "最近更新时间：" + MiscUtils.formatDate( LocalPrefs.getHomeUpdateTime() );

    }
}
