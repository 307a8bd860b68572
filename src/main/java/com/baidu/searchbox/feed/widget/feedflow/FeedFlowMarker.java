/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.searchbox.feed.widget.feedflow;

class FeedFlowMarker {
}
