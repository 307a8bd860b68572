/*
 * Declares an empty public class with no fields or methods.
 */
package com.baidu.searchbox.feed.holder;

public class EmptyHolder {}
