/*
 * Posted by CollectPluginGroupsRunnable; it hands the collected plugin group names to the
 * activity's showDbPluginList, reaching the activity through the parent chain.
 */
package com.baidu.searchbox.developer;

import java.util.List;

class UpdatePluginListRunnable implements Runnable {
    UpdatePluginListRunnable(CollectPluginGroupsRunnable parent, List groups) {
        this.parent = parent;
        this.groups = groups;
    }

    @Override
    public void run() {
        parent.parent.activity.showDbPluginList(groups);
    }

    final CollectPluginGroupsRunnable parent;
    final List groups;
}
