/*
 * Lazily created singleton feed flag checker that answers each flag by reading the A/B test switch
 * of the same name, passing defaultValue through to the A/B test manager.
 */
package com.baidu.searchbox.home.feed.ubc;

import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.feed.flag.FeedFlagChecker;

public class FeedUbcSwitch extends FeedFlagChecker {
    private static FeedUbcSwitch sInstance;

    private FeedUbcSwitch() {}

    public static FeedUbcSwitch getInstance() {
        if (sInstance == null) {
            // The double-checked creation locks on ABTestManager's class object rather than on
            // this class.
            synchronized (ABTestManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedUbcSwitch();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean checkFlag(String expName, boolean defaultValue) {
        return ABTestManager.getInstance().getSwitch(expName, defaultValue);
    }
}
