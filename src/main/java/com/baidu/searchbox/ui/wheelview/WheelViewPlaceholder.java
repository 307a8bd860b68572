/*
 * Empty package-private class that declares no fields or methods.
 */
package com.baidu.searchbox.ui.wheelview;

class WheelViewPlaceholder {
}
