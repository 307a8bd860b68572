/*
 * List item click handler for VideoPersonalHomeActivity whose onItemClick is empty, so item clicks
 * routed to it run no code.
 */
package com.baidu.searchbox;

import android.view.View;
import android.widget.AdapterView;

class VideoPersonalItemClickListener implements AdapterView.OnItemClickListener {

    final VideoPersonalHomeActivity activity;

    VideoPersonalItemClickListener(VideoPersonalHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
