/*
 * An Rx map step that ignores its string input and returns the owning TabBarView's hasNewTip
 * result.
 */
package com.baidu.searchbox.feed.tab;

import rx.functions.Func1;

class NewTipFunction implements Func1 {
    final TabBarView owner;

    NewTipFunction(TabBarView tabBarView) {
        owner = tabBarView;
    }

    @Override
    public Object call(Object obj) {
        return hasNewTipFor((String) obj);
    }

    public Boolean hasNewTipFor(String str) {
        return owner.hasNewTip();
    }
}
