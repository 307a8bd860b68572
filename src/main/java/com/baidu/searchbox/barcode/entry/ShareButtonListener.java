package com.baidu.searchbox.barcode.entry;

/**
 * Handed to a product result page (ResultView.setListener) so that the page can reach the
 * result screen's share button; the implementation keeps the button's callback.
 */
public interface ShareButtonListener {
}
