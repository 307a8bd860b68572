/*
 * Click handler for a history row's star icon: it toggles the row's favor state through
 * VisitHistoryManager, updates the icon, and sends a UBC click event.
 */
package com.baidu.searchbox.bookmark;

import android.view.View;
import android.widget.ImageView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.sync.business.history.VisitHistoryManager;
import com.baidu.searchbox.sync.business.history.model.VisitHistoryModel;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

class HistoryFavorClickListener implements View.OnClickListener {

    final HistoryFragment.HistoryAdapter owner;

    HistoryFavorClickListener(HistoryFragment.HistoryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be an ImageView whose tag holds the row's VisitHistoryModel.
        VisitHistoryModel model = (VisitHistoryModel) view.getTag();
        // addFavor receives the negated isFavored; a true result adds the key to the adapter's
        // favorUrls and shows the starred icon, and any other result shows the plain icon.
        if (VisitHistoryManager.getInstance().addFavor(model, !model.isFavored)) {
            owner.favorUrls.add(model.key);
            ((ImageView) view).setImageResource(R.drawable.visit_history_favor_stared);
        } else {
            ((ImageView) view).setImageResource(R.drawable.visit_history_favor_normal);
        }
        HashMap<String, String> ubcMap = new HashMap<String, String>();
        // source is "0" when the uid equals "anony" and "1" otherwise.
        ubcMap.put("source", "anony".equals(AccountUidProvider.getUid(AppContextHolder.getAppContext())) ? "0" : "1");
        ubcMap.put("from", "otherClk");
        ubcMap.put("page", "history");
        ubcMap.put("value", "icon");
        ubcMap.put("type", "click");
        // The event is sent on every click, whatever addFavor returned.
        UbcStatistics.onEvent("427", ubcMap);
    }
}
