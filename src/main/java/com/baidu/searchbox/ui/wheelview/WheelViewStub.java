/*
 * Empty package-private class; it declares no members and holds no state.
 */
package com.baidu.searchbox.ui.wheelview;

class WheelViewStub {
}
