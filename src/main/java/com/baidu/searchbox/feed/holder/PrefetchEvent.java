package com.baidu.searchbox.feed.holder;

import com.baidu.searchbox.feed.model.ItemPosition;

import java.util.List;

/**
 * Asks for the landing pages of the listed items to be fetched ahead. The scene tells why: 0 the
 * list stopped scrolling, 1 a page preload is cancelled, 3 an item was clicked.
 */
public class PrefetchEvent {

    public final List<ItemPosition> items;
    public final int scene;

    public PrefetchEvent(List<ItemPosition> items, int scene) {
        this.items = items;
        this.scene = scene;
    }
}
