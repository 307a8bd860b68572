/*
 * Receives the response to the deal list request started by GrouponDataLoader and writes the
 * outcome into the loader's shared mList. A parsed result goes through populateList, and a null
 * result appends a "-1" placeholder. A failure while the city id is "0" clears the stored list and
 * shows a "-2" placeholder; any other failure goes to the loader's own listener as an error.
 */
package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.bainuosdk.local.app.PageListener;
import com.baidu.bainuosdk.local.app.PageResult;
import com.baidu.bainuosdk.local.database.CityRepository;
import com.baidu.bainuosdk.local.home.GrouponData.Groupon;
import com.baidu.http.ApiException;

class GrouponRequestCallback extends LikeItemRequest.LikeItemParser
{
    final PageListener callback;
    final GrouponDataLoader presenter;

    GrouponRequestCallback( GrouponDataLoader presenter, PageListener callback ) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onFinish()
    {
        // Forwards only to the per-call listener.
        callback.onFinish();
    }

    @Override
    public void onSuccess(Object result)
    {
        // The update time is recorded on every success, including a null result.
        LocalPrefs.saveHomeUpdateTime();
        GrouponData data = (GrouponData) result;
        if (data == null) {
            // Appended without clearing, so any items already in mList stay ahead of the
            // placeholder.
            Groupon expandItem = new Groupon("-1");
            presenter.mList.add(expandItem);

            callback.onSuccess3(
                    new PageResult(presenter.mList,
                            0), true);
            presenter.callback.onSuccess3(
                    new PageResult(presenter.mList,
                            0), true);
        } else {

            presenter.populateList(callback, data);
        }

    }

    @Override
    public void onFailure(ApiException error, Object result)
    {
        // For city id "0" the stored deal data is wiped and the placeholder is published through
        // onSuccess3 instead of onError.
        if ( "0".equals( AppUtils.getCityId() ) ) {

            CityRepository.clearGrouponData( presenter.context );

            presenter.mList.clear();

            Groupon expandItem = new Groupon( "-2" );
            presenter.mList.add( expandItem );

            presenter.callback.onSuccess3(
                    new PageResult( presenter.mList, 0 ), true );

        } else {
            presenter.callback.onError( error, result );
        }
    }
}
