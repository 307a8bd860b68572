/*
 * Callbacks an owner implements to learn that a suggestion was called, deleted, opened, or
 * selected at a position.
 */
package com.baidu.searchbox.ui;

import com.baidu.searchbox.database.Suggestion;

public interface SuggestionItemActionListener {
    void onItemCalled(Suggestion suggestion);

    void onItemDeleted(Suggestion suggestion);

    void onItemOpened(Suggestion suggestion);

    void onItemSelected(Suggestion suggestion, int i);
}
