/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.searchbox.push.set;

class EmptyPlaceholder {
}
