/*
 * Posted by TabBubbleMenu.scheduleShow, this shows the menu and then starts its 6-second
 * auto-dismiss. No position is computed, because the popup drops down from its anchor.
 */
package com.baidu.searchbox.introduction.view;

/**
 * @Description 版头tab气泡展示任务
 *
 */
class TabBubbleShowTask implements Runnable {
    final TabBubbleMenu menu;

    TabBubbleShowTask(TabBubbleMenu m) {
        menu = m;
    }

    @Override
    public void run() {
        menu.show();
        menu.scheduleAutoDismiss();
    }
}
