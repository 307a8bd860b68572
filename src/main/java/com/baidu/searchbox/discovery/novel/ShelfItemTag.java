/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.searchbox.discovery.novel;

class ShelfItemTag {
}
