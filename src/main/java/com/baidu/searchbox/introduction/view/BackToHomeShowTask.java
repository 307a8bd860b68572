/*
 * Posted by BackToHomeBubbleMenu.scheduleShow, this recomputes the bubble's position, shows it,
 * then starts its 4-second auto-dismiss.
 */
package com.baidu.searchbox.introduction.view;

/**
 * @Description 引导返回主页展示任务
 *
 */
class BackToHomeShowTask implements Runnable {
    final BackToHomeBubbleMenu menu;

    BackToHomeShowTask(BackToHomeBubbleMenu m) {
        menu = m;
    }

    @Override
    public void run() {
        // This must run before show, because showMenu reads the offsets it sets.
        menu.updatePosition();
        menu.show();
        menu.scheduleAutoDismiss();
    }
}
