/*
 * Finishes the swipe introduction when the workspace reports an index outside its children. With
 * three children, index -1 or 3 calls onFinish with the workspace, if a callback exists.
 */
package com.baidu.searchbox.introduction;

import com.baidu.searchbox.ui.OnItemIndexListener;

class SlipPageChangeListener implements OnItemIndexListener {

    final SlipIntroductionBuilder builder;

    SlipPageChangeListener(SlipIntroductionBuilder introductionBuilder) {
        builder = introductionBuilder;
    }

    @Override
    public void onItemIndex(int index) {
        if (index < 0 || index >= builder.workspace.getChildCount()) {
            if (builder.callback != null)
                builder.callback.onFinish(builder.workspace);
        }
    }
}
