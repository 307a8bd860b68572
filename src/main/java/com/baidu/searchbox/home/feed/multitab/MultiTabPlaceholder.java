/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.searchbox.home.feed.multitab;

class MultiTabPlaceholder {
}
