/*
 * Routes messages posted to the explore activity's handler to its UI steps. Each msg.what from 1
 * to 9 calls one activity method, and codes 2, 4, 6 and 8 also pass the message's data Bundle.
 * Null messages and other codes are ignored. Since Handler runs handleMessage on its looper's
 * thread, these activity calls run one at a time on that thread.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Handler;
import android.os.Message;

class ExploreHandler extends Handler {
    final NovelExploreActivity activity;

    ExploreHandler(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 1: {
                    this.activity.showDefaultBook();
                    break;
                }
                case 2: {
                    // msg.getData() creates an empty Bundle when none was set, so these callees
                    // never get null from it.
                    this.activity.animateToSearchButton(msg.getData());
                    break;
                }
                case 3: {
                    this.activity.showStartSearchButton();
                    break;
                }
                case 4: {
                    this.activity.hideSearchButton(msg.getData());
                    break;
                }
                case 5: {
                    this.activity.showSearchingState();
                    break;
                }
                case 6: {
                    this.activity.restoreSearchButton(msg.getData());
                    break;
                }
                case 7: {
                    this.activity.showResultView();
                    break;
                }
                case 8: {
                    this.activity.hideResultView(msg.getData());
                    break;
                }
                case 9: {
                    this.activity.startSearch();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
