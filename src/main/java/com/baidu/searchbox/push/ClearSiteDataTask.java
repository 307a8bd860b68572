/*
 * Background job that asks XSearchSiteControl to reload all sites for the stream's context. Any
 * exception is printed and swallowed, so a failed reload never escapes the thread running it.
 */
package com.baidu.searchbox.push;

import com.baidu.searchbox.database.XSearchSiteControl;

class ClearSiteDataTask implements Runnable {
    final MessageStreamState stream;

    ClearSiteDataTask(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void run() {
        try {
            XSearchSiteControl.getInstance(stream.getContext()).reloadAllSites();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
