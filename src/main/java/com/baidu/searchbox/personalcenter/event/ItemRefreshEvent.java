package com.baidu.searchbox.personalcenter.event;

/**
 * Posted on the RxBus when the personal center's item groups were saved anew, so the page
 * reloads them.
 */
public class ItemRefreshEvent {
}
