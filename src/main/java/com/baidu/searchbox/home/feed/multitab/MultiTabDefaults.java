/*
 * Builds the built-in tab lists as fresh TabList objects on every call, without reading any stored
 * or network data. getDefaultTabs creates fourteen TabItems and adds them in a fixed order that
 * differs from their numeric ids. getExtraTabs creates three more items with ids 16 to 18. The
 * first default tab (id "1") is the only item here with deletable "0" and empty bundle and module
 * fields. Every other item points at the same bundle "box.rnplugin.feedtab" and module "FeedTab".
 * Every item in both lists uses type "0".
 */
package com.baidu.searchbox.home.feed.multitab;

import com.baidu.searchbox.home.feed.multitab.MultiTabProtos.TabItem;
import com.baidu.searchbox.home.feed.multitab.MultiTabProtos.TabList;

public class MultiTabDefaults {

    /**
     * Returns the default tab set. Its ids are "1" to "9" and "11" to "15", so no item has id
     * "10".
     */
    public static TabList getDefaultTabs() {
        // The anchor tab is built with deletable "0" and empty bundleId and moduleName, unlike
        // every other item in this class.
        TabItem item1 = TabItem.newBuilder()
                .setId("1")
                .setTitle("推荐")
                .setBundleId("")
                .setModuleName("")
                .setType("0")
                .setDeletable("0")
                .build();
        // From here on each item shares the same bundle, module, type and deletable values and
        // differs only in id and title, so a new tab can copy this block.
        TabItem item2 = TabItem.newBuilder()
                .setId("2")
                .setTitle("视频")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item3 = TabItem.newBuilder()
                .setId("3")
                .setTitle("娱乐")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item4 = TabItem.newBuilder()
                .setId("4")
                .setTitle("体育")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item5 = TabItem.newBuilder()
                .setId("5")
                .setTitle("时尚")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item6 = TabItem.newBuilder()
                .setId("6")
                .setTitle("国际")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item7 = TabItem.newBuilder()
                .setId("7")
                .setTitle("图片")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item8 = TabItem.newBuilder()
                .setId("8")
                .setTitle("热点")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item9 = TabItem.newBuilder()
                .setId("9")
                .setTitle("趣图")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        // The ids jump from "9" to "11" here; nothing in this method uses "10".
        TabItem item11 = TabItem.newBuilder()
                .setId("11")
                .setTitle("社会")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item12 = TabItem.newBuilder()
                .setId("12")
                .setTitle("汽车")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item13 = TabItem.newBuilder()
                .setId("13")
                .setTitle("军事")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item14 = TabItem.newBuilder()
                .setId("14")
                .setTitle("科技")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item15 = TabItem.newBuilder()
                .setId("15")
                .setTitle("财经")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        // The order of add calls sets the list order, not the ids: 1, 2, 8, 7, 9, 3, 4, 5, 6, 11,
        // 12, 13, 14, 15. To move a tab, reorder these lines rather than changing its id.
        return TabList.newBuilder()
                .add(item1)
                .add(item2)
                .add(item8)
                .add(item7)
                .add(item9)
                .add(item3)
                .add(item4)
                .add(item5)
                .add(item6)
                .add(item11)
                .add(item12)
                .add(item13)
                .add(item14)
                .add(item15)
                .build();
    }

    /**
     * Builds a separate three-item list (ids "16", "17", "18") with the same bundle and module
     * values as the deletable defaults. The local names item7 to item9 are reused, but the ids
     * they carry come after those of getDefaultTabs.
     */
    public static TabList getExtraTabs() {
        TabItem item7 = TabItem.newBuilder()
                .setId("16")
                .setTitle("游戏")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item8 = TabItem.newBuilder()
                .setId("17")
                .setTitle("女人")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        TabItem item9 = TabItem.newBuilder()
                .setId("18")
                .setTitle("历史")
                .setBundleId("box.rnplugin.feedtab")
                .setModuleName("FeedTab")
                .setType("0")
                .setDeletable("1")
                .build();
        // The list order is id "18", then "16", then "17", following the variable order item9,
        // item7, item8.
        return TabList.newBuilder()
                .add(item9)
                .add(item7)
                .add(item8)
                .build();
    }
}
