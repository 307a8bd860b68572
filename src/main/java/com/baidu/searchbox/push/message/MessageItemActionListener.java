package com.baidu.searchbox.push.message;

import android.view.View;

import com.baidu.searchbox.push.PushMessage;

/**
 * Callbacks for user actions on a message item.
 */
public interface MessageItemActionListener {

    /**
     * call this function when a long click action occurs
     * @param data -- the pushed orignal message data
     * @param view -- the view that was long clicked
     */
     void onItemLongClick(PushMessage data, View view);

     /**
      * callback the message data when user clicks the item.
      * @param data -- user-defined data
      */
     void onItemClick(MessageData data);

}
