/*
 * Orders group entries by their ids, parsed as longs, largest id first, for sorting the group
 * list.
 */
package com.baidu.searchbox.account.im;

import java.util.Comparator;

class GroupIdComparator implements Comparator{
    
    final GroupListActivity activity;
    
    GroupIdComparator(GroupListActivity activity){
        this.activity = activity;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareGroupIdDesc((GroupWrapInfo) object1,
                (GroupWrapInfo) object2);
    }
        
    /**
     * Example: a group with id 5 compared with one with id 9 gives diff 9 - 5 = 4, so the result
     * is 1 and the group with id 9 sorts ahead.
     */
    public int compareGroupIdDesc(GroupWrapInfo group1,
            GroupWrapInfo group2) {
        long diff = 0;
        // An id that cannot be parsed leaves diff at 0, so that pair compares as equal instead of
        // failing the sort.
        try {
            diff = Long.valueOf(group2.getGroupid()) - Long.valueOf(group1.getGroupid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // only the sign matters; casting the difference could flip it
        return Long.signum(diff);
    }
    
}
