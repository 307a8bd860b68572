package com.baidu.searchbox.personalcenter.event;

/**
 * Posted on the RxBus when the personal center's preset item groups have been loaded.
 */
public class ItemPrepareEvent {
}
