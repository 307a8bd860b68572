package com.baidu.searchbox.account.im;

import java.util.Comparator;

/**
 * Key Comparator
 */
class KeyComparator implements Comparator {

    final MemberInfoManager manager;

    KeyComparator(MemberInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByKey((ImBaseMember) obj, (ImBaseMember) obj2);
    }

    /**
     * Orders members by pinyin string. When the first member has no pinyin, the pair counts as
     * equal.
     */
    public int compareByKey(ImBaseMember imBaseMember, ImBaseMember imBaseMember2) {
        if (imBaseMember.getPinyin() != null) {
            return imBaseMember.getPinyin().compareTo(imBaseMember2.getPinyin());
        }
        return 0;
    }

}
