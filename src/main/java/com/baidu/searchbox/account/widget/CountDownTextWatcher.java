/*
 * Filters and counts text typed into a CountDownEditText. beforeTextChanged snapshots the text,
 * and onTextChanged rolls back an insertion that holds an emoji or only spaces when those are
 * disallowed. afterTextChanged recounts words, trims over-limit text and redraws the counter. The
 * rollback goes through setText, so the ignoreChange flag on the view lets the callbacks skip that
 * programmatic change.
 */
package com.baidu.searchbox.account.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.util.Utility;

class CountDownTextWatcher implements TextWatcher {

    final CountDownEditText editText;

    CountDownTextWatcher(CountDownEditText editText) {
        this.editText = editText;
    }

    /**
     * Counts words with StreamUtils, not chars. Over the limit, the text is cut at the char
     * position of the maxCount-th word. The setText re-enters this method, but the shorter text no
     * longer exceeds the limit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (editText.maxCount != -100) {
            editText.currentCount = StreamUtils.getWordsLength(editText.getText().toString());
            if (editText.currentCount > editText.maxCount) {
                String str = s.toString();
                str = str.substring(0, Utility.getCharPosWithWordsLength(str, editText.maxCount));
                editText.setText(str);
                editText.setSelection(str.length());
            }
        }
        // Runs even without a limit, so the view is redrawn after every change.
        editText.invalidate();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No snapshot is taken during a rollback, so lastText keeps the text being restored.
        if ((!editText.emojiAllowed || !editText.spaceAllowed) && !editText.ignoreChange) {
            editText.lastText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editText.emojiAllowed && editText.spaceAllowed) {
            return;
        }
        if (editText.ignoreChange) {
            editText.ignoreChange = false;
            return;
        }
        // Only the newly inserted characters are checked; for a deletion count is 0 and the
        // substring is empty.
        String substring = s.subSequence(start, start + count).toString();
        boolean hasEmoji = false;
        if (!editText.emojiAllowed) {
            hasEmoji = StreamUtils.containsEmoji(substring);
        }
        boolean pureSpace = false;
        if (!editText.spaceAllowed && !TextUtils.isEmpty(substring)) {
            // A space-only insertion such as "   " becomes empty once spaces are removed; a mix
            // like "a " does not.
            pureSpace = TextUtils.isEmpty(substring.replaceAll(" ", ""));
        }

        if (hasEmoji || pureSpace) {
            // Set before setText, whose own onTextChanged call then clears the flag and returns
            // early.
            editText.ignoreChange = true;
            editText.setText(editText.lastText);
            editText.setSelection(editText.lastText.length());

            if (!editText.emojiAllowed && hasEmoji) {
                // A single Toast is kept on the view and reused, so repeated emoji entries update
                // one tip instead of queueing new ones.
                if (editText.toast == null) {
                    editText.toast = Toast.makeText(editText.getContext(),
                            R.string.count_down_edittext_disable_emoji_tip,
                            Toast.LENGTH_SHORT);
                } else {
                    editText.toast.setText(R.string.count_down_edittext_disable_emoji_tip);
                }
                editText.toast.show();
            }
        }
    }
}
