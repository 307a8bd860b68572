/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.baidu.searchbox.util.speedflow;

class SpeedLoggerPlaceholder {

    SpeedLoggerPlaceholder() {
    }
}
