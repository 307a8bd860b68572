/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package com.baidu.searchbox.video.local;

class LocalVideoPlaceholder {
}
