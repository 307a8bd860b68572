/*
 * Handles key presses in the floating search box input. A back key down is offered to
 * backPressListener, but only while enableStartSearch is false. With the image icon showing, a
 * delete key down on an empty input, or with the cursor at the start, removes the image in two
 * presses. The first press selects the icon and its delete mark; the second records a statistics
 * event and calls imageHideListener. A delete anywhere else in the text clears that selection.
 * Returns true only for keys it consumed.
 */
package com.baidu.searchbox.ui;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

class FloatSearchBoxKeyListener implements View.OnKeyListener {

    final FloatSearchBoxLayout layout;
    
    FloatSearchBoxKeyListener(final FloatSearchBoxLayout outer) {
        this.layout = outer;
    }
    
    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!layout.enableStartSearch
                    && layout.backPressListener != null
                    && layout.backPressListener.onBackPressed()) {
                // Consumed only when the listener reports that it handled the back press.
                return true;
            }
        }

        if ((keyCode == KeyEvent.KEYCODE_DEL)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((layout.searchInput.getText().toString()
                    .equals("")
                    || 0 == layout.searchInput.getSelectionStart())
                    && View.VISIBLE == layout.searchImageIcon
                            .getVisibility()) {
                // 上次按下退格键按钮是选中状态时
                if (layout.searchImageIcon.isSelected()) {
                    UbcStatistics.onEvent("85", Utility
                            .generateJsonString("method", "keyboard"));
                    layout.imageHideListener.onImageHide();
                } else {                    
                    layout.searchImageIcon.setSelected(true);
                    layout.searchImageDelIcon.setSelected(true);
                }
                // Both presses are consumed, so neither deletes any text.
                return true;
            } else {
                // 光标不在搜索框最左侧，并且搜索框显示图片搜索icon时，取消选中状态
                if (0 != layout.searchInput.getSelectionStart()
                        && View.VISIBLE == layout.searchImageIcon
                        .getVisibility()) {
                    // This delete is not consumed, so it still removes text as usual.
                    layout.searchImageIcon.setSelected(false);
                    layout.searchImageDelIcon.setSelected(false);
                }
            }
        }

        return false;
    }

}
