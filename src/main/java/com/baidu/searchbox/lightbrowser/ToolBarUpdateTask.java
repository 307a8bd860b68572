/*
 * Runnable that applies a toolbar event to the bottom toolbar. It sets the comment input's hint
 * and text. It then uses visible and animate to choose one action: hide item 10, animate the
 * comment input in, or hide items 7, 8 and 9 and show item 10.
 */
package com.baidu.searchbox.lightbrowser;

import android.text.SpannableString;

class ToolBarUpdateTask implements Runnable {
    final ToolBarEvent info;
    final BottomToolBarActivity activity;

    ToolBarUpdateTask(BottomToolBarActivity activity,ToolBarEvent info) {
        this.activity = activity;
        this.info=info;
    }

    @Override
    public void run() {
        if(activity.mToolBar!=null){
            // inputContent serves as both hint and text; a null info.data throws here.
            activity.mToolBar.setCommentInputHint(info.data.inputContent);
            activity.mToolBar.setCommentInputText(new SpannableString(info.data.inputContent));
            if("0".equals(info.visible)){
                activity.mToolBar.setItemVisible(10, false);
            }else if("1".equals(info.visible)){
                // The animation runs only if the comment input is not already visible.
                if("1".equals(info.animate)){
                    if(!activity.mToolBar.isCommentInputVisible()){
                        activity.mToolBar.animateCommentInputIn();
                    }
                }else{
                    activity.mToolBar.setItemVisible(8, false);
                    activity.mToolBar.setItemVisible(9, false);
                    activity.mToolBar.setItemVisible(7, false);
                    activity.mToolBar.setItemVisible(10, true);
                }
            }
        }
    }
}
