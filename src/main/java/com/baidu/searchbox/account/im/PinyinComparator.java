package com.baidu.searchbox.account.im;

import java.util.Comparator;

/**
 * Orders members by their pinyin initials.
 */
class PinyinComparator implements Comparator {

    final StarMemberInfoManager manager;

    PinyinComparator(StarMemberInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object o1, Object o2) {

        return compareSortKey((ImBaseMember)o1, (ImBaseMember)o2);
    }

    /**
     * A left member with null pinyin compares equal to anything. StarMemberInfoTask sets pinyin on
     * every member before sorting.
     */
    public int compareSortKey(ImBaseMember left, ImBaseMember right) {
        if (null != left.getPinyin()) {
            return left.getPinyin().compareTo(right.getPinyin());
        } else {
            return 0;
        }
    }
}
