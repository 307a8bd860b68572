package com.baidu.searchbox.qrcode.ui;

import com.baidu.searchbox.qrcode.image.ui.EditImageView;

/**
 * Each tag names one kind of screen and the class BarcodeView builds reflectively for it; the tags
 * also key its cache of created views.
 */
enum ViewTag {
    SCANNER(ScannerView.class),
    INPUT(InputView.class),
    HISTORY(HistoryView.class),
    RESULT(ResultView.class),
    EDIT(EditImageView.class);
    
    Class mViewClass;
    
    private ViewTag(Class<?> viewClass) {
        mViewClass = viewClass;
    }
    
    @SuppressWarnings("rawtypes")
    public Class getValue() {
        return mViewClass;
    }
}
