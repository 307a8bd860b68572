/*
 * Ends the dynamic introduction when the workspace reports an index outside its children. With
 * four pages, index -1 or 4 calls onFinish with the workspace, while 0 to 3 are ignored.
 */
package com.baidu.searchbox.introduction;

import com.baidu.searchbox.ui.OnItemIndexListener;

class DynamicPageChangeListener implements OnItemIndexListener {

    final DynamicIntroductionBuilder builder;

    DynamicPageChangeListener(DynamicIntroductionBuilder dynamicIntroductionBuilder) {
        builder = dynamicIntroductionBuilder;
    }

    @Override
    public void onItemIndex(int index) {
        if (index < 0 || index >= builder.workspace.getChildCount()) {
            if(builder.callback != null)
                builder.callback.onFinish(builder.workspace);
        }
    }
}
