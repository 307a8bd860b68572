/*
 * Click handler for a paged list footer that starts loading the next page.
 */
package com.baidu.bainuosdk.local.app;

import android.view.View;

class PagedControllerClickListener implements View.OnClickListener {

    final PagedController controller;
    final PagedController.FooterHolder state;

    PagedControllerClickListener(PagedController controller, PagedController.FooterHolder state) {
        this.controller = controller;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        // Clicks while the holder is not idle are ignored, and the footer is switched to state 0
        // before loadNextPage is called.
        if (state.isIdle()) {
            controller.footer.setState(0);
            controller.loadNextPage();
        }
    }

}
