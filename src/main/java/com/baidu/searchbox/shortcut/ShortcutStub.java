/*
 * Declares an empty package-private class with no members.
 */
package com.baidu.searchbox.shortcut;

class ShortcutStub {
}
