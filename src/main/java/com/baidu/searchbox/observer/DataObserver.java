package com.baidu.searchbox.observer;

import java.util.Observer;

/**
 * Observer of a data source.
 */
public interface DataObserver extends Observer {
}
