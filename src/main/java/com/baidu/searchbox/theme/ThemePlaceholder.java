/*
 * Package-private class with only an empty constructor.
 */
package com.baidu.searchbox.theme;

class ThemePlaceholder {
    ThemePlaceholder() {
    }
}
