/*
 * Sets up ScannerView for take-picture mode with a TakePictureFindView as the finder and
 * components from TakePictureScannerComponentFactory. It shows the shared
 * "barcode_scanner_header_title" string as the title and does nothing to the help view.
 */
package com.baidu.searchbox.qrcode.ui.scaner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.qrcode.ui.ScannerView;
import com.baidu.searchbox.qrcode.ui.factory.ScannerComponentFactory;
import com.baidu.searchbox.qrcode.ui.factory.TakePictureScannerComponentFactory;
import com.baidu.searchbox.qrcode.ui.preview.TakePictureFindView;
import com.baidu.searchbox.qrcode.ui.preview.ViewfinderView;
import com.baidu.searchbox.qrcode.utils.ResUtils;

/**
 * scanner view for take-picture mode
 * 拍照模式的SCANNER视图
 */
public class TakePictureScannerView extends ScannerView {

    public TakePictureScannerView(Context context) {
        super(context);
    }

    public TakePictureScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TakePictureScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ViewfinderView createFinderView(Context context) {
        return new TakePictureFindView(context);
    }

    @Override
    public ScannerComponentFactory getScannerComponentFactory() {
        // Of the scanner views here, this is the only one whose component factory is not
        // QRCodeScannerCompoentFactory.
        return new TakePictureScannerComponentFactory();
    }

	@Override
	protected String getTitleString(Context context) {
		return context.getString(ResUtils.getStringResId(context, "barcode_scanner_header_title"));
	}

	@Override
	protected void initHelpView(View helpView) {
	}

	
}
