/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.baidu.searchbox.discovery.picture.proto;

class Placeholder {
    Placeholder() {
    }
}
