/*
 * Raw comparator that orders ImBaseMember objects by their pinyin strings in natural String order.
 */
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
    public int compare(Object lhs, Object rhs) {
        return compareByKey((ImBaseMember) lhs, (ImBaseMember) rhs);
    }

    public int compareByKey(ImBaseMember first, ImBaseMember second) {
        // When the first member has no pinyin the pair counts as equal; otherwise compareTo is
        // lexicographic, so "li" sorts before "wang".
        if (first.getPinyin() != null) {
            return first.getPinyin().compareTo(second.getPinyin());
        }
        return 0;
    }

}
