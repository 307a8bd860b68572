/*
 * Writes the given JSON string to HomeTextLinkItem.LOCAL_JSON_PATH, the file that getView reads
 * back when it is not called with immediately set.
 */
package com.baidu.searchbox.home;

import com.baidu.searchbox.util.Utility;

class SaveJsonTask implements Runnable {

    final HomeTextLinkItem textLink;
    final String json;

    SaveJsonTask(HomeTextLinkItem textLink, String json) {
        this.textLink = textLink;
        this.json = json;
    }

    @Override
    public void run() {
        Utility.saveDataToFile(HomeTextLinkItem.LOCAL_JSON_PATH, json);
    }
}
