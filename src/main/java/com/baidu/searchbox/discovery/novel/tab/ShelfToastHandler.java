/*
 * Routes UI update messages for the bookshelf fragment on the handler's thread. Code 1 updates one
 * offline item, 2 refreshes all data, 3 updates a waiting item, and 4 shows a connection-failure
 * toast. Any other code is ignored.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.story.data.StoryItem;

class ShelfToastHandler extends Handler {
    final NovelBookShelfFragment fragment;

    ShelfToastHandler(NovelBookShelfFragment novelBookShelfFragment) {
        this.fragment = novelBookShelfFragment;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Codes 1 and 3 require msg.obj to be a StoryItem and pass msg.arg1 along with it.
                fragment.updateOfflineItemUI((StoryItem)msg.obj, msg.arg1);
                break;
            case 2:
                fragment.updateAllData();
                break;
            case 3: {
                fragment.updateWaitingData((StoryItem)msg.obj, msg.arg1);
                break;
            }
            case 4: {
                Toast.makeText(fragment.mContext, R.string.card_connect_failure,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }
}
