/*
 * Holds an empty package-private class with no fields or methods.
 */
package com.baidu.searchbox.account.im;

class ImPlaceholder {
}
