/*
 * Subclasses override getPriority to rank themselves; the base returns ordinal 0, and the order of
 * the constants fixes the ordinals at 0, 1 and 2.
 */
package com.baidu.searchbox.search.enhancement.data;

/**
 * Define basic info of enhancement data.
 */
public class IEnhancementData {
    public static enum RecommedPriority {
        NO_RECOMMEND,
        RECOMMEND_GUIDE,
        SUBSCRIBE_RECOMMEND
    }

    public int getPriority() {
        return RecommedPriority.NO_RECOMMEND.ordinal();
    }
}
