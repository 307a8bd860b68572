/*
 * Translates clicks on the full-screen float view into full-screen event codes sent through the
 * activity.
 */
package com.baidu.searchbox.lightbrowser;

class FullScreenClickListener implements FullScreenFloatView.FloatViewClickListener {

    final BottomToolBarActivity activity;

    FullScreenClickListener(BottomToolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        this.activity.setFloatViewImageClicked();
        // The code depends on mShowFullScreen. For example, "2" sends 1, "1" sends 2, and any
        // other value, including null, sends -1.
        int eventType = -1;
        if ("2".equals(this.activity.mShowFullScreen)) {
            eventType = 1;
        } else if ("1".equals(this.activity.mShowFullScreen)) {
            eventType = 2;
        }
        this.activity.sendFullScreenEvent(eventType);
    }

    @Override
    public void onClose() {
        // Closing always sends code 3, whatever mShowFullScreen holds.
        this.activity.sendFullScreenEvent(3);
    }
}
