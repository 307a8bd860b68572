/*
 * Declares a public class with no members, so instances carry no data.
 */
package com.baidu.searchbox.feed.holder;

public class EmptyMarker {
}
