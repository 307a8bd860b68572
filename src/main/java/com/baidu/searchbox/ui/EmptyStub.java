/*
 * Package-private class with no members beyond an empty constructor.
 */
package com.baidu.searchbox.ui;

class EmptyStub {
    EmptyStub() {
    }
}
