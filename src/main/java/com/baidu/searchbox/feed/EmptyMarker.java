/*
 * Empty package-private class with no members or behavior.
 */
package com.baidu.searchbox.feed;

class EmptyMarker {

}
