/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.searchbox.ui.viewpager;

class Placeholder {

}
