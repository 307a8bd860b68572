/*
 * Applies bookshelf request outcomes on the handler's thread. Code 1 with a BookListResult goes to
 * the fragment's onRefreshResult, and codes 2 and any others end the refresh through
 * onRefreshComplete.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.os.Handler;
import android.os.Message;

import com.baidu.searchbox.story.data.BookListResult;

/**
 * 设置数据，或者结束刷新
 */
class ShelfDataHandler extends Handler {

    final NovelBookShelfFragment fragment;

    ShelfDataHandler(NovelBookShelfFragment novelBookShelfFragment) {
        fragment = novelBookShelfFragment;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // When the fragment has no context, code 1 is dropped entirely, so neither the
                // result nor onRefreshComplete is applied.
                if (fragment.getContext() == null) { return; }
                // A code-1 message whose object is not a BookListResult, including null, is also
                // dropped without ending the refresh.
                if (msg.obj instanceof BookListResult) {
                    //远程获取数据成功
                    fragment.onRefreshResult((BookListResult)msg.obj);
                }
                break;
            case 2: {
                fragment.onRefreshComplete();
                break;
            }
            default: {
                fragment.onRefreshComplete();
                break;
            }
        }
    }
}
