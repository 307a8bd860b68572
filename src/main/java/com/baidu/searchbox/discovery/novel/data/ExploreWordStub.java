/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.baidu.searchbox.discovery.novel.data;

class ExploreWordStub {
}
