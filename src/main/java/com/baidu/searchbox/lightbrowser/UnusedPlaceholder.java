/*
 * Declares an empty class with no members.
 */
package com.baidu.searchbox.lightbrowser;

class UnusedPlaceholder {
}
