/*
 * Declares an empty package-private class with no members.
 */
package com.baidu.searchbox.bsearch.database;

class Placeholder {
}
