/*
 * Opens a recommendation link in the browser through the search frame. The URL comes from the
 * tapped view's tag, and the statistics parameters get an "sa" value marking which of the two
 * recommendation views was tapped.
 */
package com.baidu.searchbox.frame.widget;

import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.frame.SearchFrame;

import java.util.HashMap;

class RecommendClickListener implements View.OnClickListener {
    final HistoryPageView historyPage;

    RecommendClickListener(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    @Override
    public void onClick(View v) {
        final SearchFrame frame = historyPage.getSearchFrame();
        // Without a search frame the click does nothing at all.
        if (frame != null) {
            HashMap<String, String> extra = new HashMap<String, String>();
            frame.addStatParams(extra);
            // The tag must hold a String or be null; any other type throws a ClassCastException
            // here.
            final String url = (String) v.getTag();

            switch (v.getId()) {
            case R.id.recommend1:
                // Put after addStatParams, so it replaces any "sa" the frame added; a view with
                // another id keeps the frame's parameters unchanged.
                extra.put("sa", frame.getSearchBoxEntrance() + "kp_1");
                break;
            case R.id.recommend2:
                extra.put("sa", frame.getSearchBoxEntrance() + "kp_2");
                break;
            default:
                break;
            }
            frame.launchBrowser(url, extra);
        }
    }
}
