/*
 * Runnable that sets the host activity's title to the page title followed by a count in
 * parentheses; the host must be a MsgSetActivity for the cast to succeed.
 */
package com.baidu.searchbox.push.set;

class SetActivityTitleTask implements Runnable
{
    final GroupSettingsPage group;
    
    final int number;

    SetActivityTitleTask(GroupSettingsPage group, int number) {
        this.group = group;
        this.number = number;
    }
    
    @Override
    public void run() {
        // For example, a title resource "Settings" and number 12 give "Settings(12)".
        String name = group.activity.getResources().getString(group.getTitleId()) + "(" + number + ")";
        ((MsgSetActivity) group.activity).setTitle(name);
    }
}
