/*
 * Empty package-private class with no members or behavior.
 */
package com.baidu.searchbox.config;

class EmptyMarker {

}
