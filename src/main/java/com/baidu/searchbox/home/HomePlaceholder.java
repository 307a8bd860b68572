/*
 * Empty package-private class with a no-argument constructor and no state.
 */
package com.baidu.searchbox.home;

class HomePlaceholder {
    HomePlaceholder() {
    }
}
