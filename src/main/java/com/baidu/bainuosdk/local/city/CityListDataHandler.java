/*
 * Applies a finished city load to the presenter's model. The load task posts a message with what 1
 * carrying a CityListData. When that data is not empty, the model's lists and sections are
 * replaced, status is set to 2, and listeners get an event of type 102. Empty data changes nothing
 * and notifies no one.
 */
package com.baidu.bainuosdk.local.city;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CityListDataHandler extends Handler {
    final CityListModel.CityListPresenter presenter;

    CityListDataHandler(CityListModel.CityListPresenter presenter, Looper looper) {
        // Binding to the given looper makes handleMessage run on that looper's thread; the
        // presenter passes the main looper, so the model lists are changed on the UI thread rather
        // than the worker thread.
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                CityListData data = (CityListData) msg.obj;

                if (!data.isEmpty()) {

                    // Clearing first makes each load replace the lists rather than append to them.
                    presenter.model.allCities.clear();
                    presenter.model.favoriteCities.clear();
                    presenter.model.recentCities.clear();

                    presenter.model.allCities.addAll(data.nearbyCities);
                    presenter.model.recentCities.addAll(data.hotCities);
                    presenter.model.favoriteCities.addAll(data.recentCities);
                    presenter.model.sections.clear();
                    presenter.model.sections.addAll(data.sections);
                    presenter.model.sections.sortTree();


                    presenter.model.sectionTitles = data.letters;
                    presenter.model.sectionItems = data.sections;
                    presenter.getModel().setStatus(2);

                    CityListModel.CityStatusMessage refreshMsg = new CityListModel.CityStatusMessage(System.currentTimeMillis(),
                            102, null);
                    presenter.getModel().notifyListeners(refreshMsg);
                }
                break;
        }

    }
}
