/*
 * Supplies a tip count equal to the robot news observable's unread count, read on each call, and
 * never supplies text.
 */
package com.baidu.searchbox.newtips;

import com.baidu.searchbox.personalcenter.robot.RobotNewsObservable;

/**
 * 我的分身红点图标数据源
 * 
 */
final class MyRobotSourceProvider implements NewTipsSourceProvider {

    @Override
    public String getText() {
        // 我的分身下的new或者数量都不显示
        return null;
    }

    @Override
    public int getCount() {
        return RobotNewsObservable.getInstance().getUnreadCount();
    }
}
