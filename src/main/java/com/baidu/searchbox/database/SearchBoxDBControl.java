/*
 * Adds no members of its own to what Suggestion provides.
 */
package com.baidu.searchbox.database;

public class SearchBoxDBControl extends Suggestion {
}
