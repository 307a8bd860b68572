/*
 * Forwards a click to the item view's download listener as a pause request for that view's gid;
 * with no listener set, the click does nothing.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class PrimaryActionClickListener implements View.OnClickListener {

    final NovelBookShelfItemView view;

    PrimaryActionClickListener(NovelBookShelfItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.downloadListener != null) {
            view.downloadListener.onPauseRequest(view.gid);
        }
    }

}
