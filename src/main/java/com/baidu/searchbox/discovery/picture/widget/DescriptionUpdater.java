/*
 * Runnable that, when run, asks the description view to update its UI with the argument 1.
 */
package com.baidu.searchbox.discovery.picture.widget;

class DescriptionUpdater implements Runnable {

    final PictureDescriptionView view;

    DescriptionUpdater(PictureDescriptionView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateUI(1);
    }

}
