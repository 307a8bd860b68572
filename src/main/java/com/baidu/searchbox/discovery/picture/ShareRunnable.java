/*
 * Runs the share deferred from the context menu. It passes the picture URL, no screenshot and an
 * empty summary, so shareImage captures the photo view and uses the default title.
 */
package com.baidu.searchbox.discovery.picture;

class ShareRunnable implements Runnable {
    final MenuItemClickListener menuListener;

    ShareRunnable(MenuItemClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        String path = menuListener.fragment.pictureInfo.getUrl();
        menuListener.fragment.shareImage(path, null, "", menuListener.fragment.photoView);
    }
}
