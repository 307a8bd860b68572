/*
 * Forwards a click to the item view's download listener as a cancel request for that view's gid;
 * with no listener set, the click is ignored.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener {

    final NovelBookShelfItemView view;

    SecondaryActionClickListener(NovelBookShelfItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.downloadListener != null) {
            view.downloadListener.onCancelRequest(view.gid);
        }
    }

}
