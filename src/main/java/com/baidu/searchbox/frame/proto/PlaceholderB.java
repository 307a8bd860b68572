/*
 * Empty package-private class with only a no-argument constructor and no behavior.
 */
package com.baidu.searchbox.frame.proto;

class PlaceholderB {
    PlaceholderB() {
    }
}
