/*
 * Sets up ScannerView for plain QR scanning with a QRCodeFinderView as the finder, a
 * QRCodeScannerCompoentFactory for components, and the "barcode_scanner_header_title" string as
 * the title. Help-view setup does nothing.
 */
package com.baidu.searchbox.qrcode.ui.scaner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.qrcode.ui.ScannerView;
import com.baidu.searchbox.qrcode.ui.factory.QRCodeScannerCompoentFactory;
import com.baidu.searchbox.qrcode.ui.factory.ScannerComponentFactory;
import com.baidu.searchbox.qrcode.ui.preview.QRCodeFinderView;
import com.baidu.searchbox.qrcode.ui.preview.ViewfinderView;
import com.baidu.searchbox.qrcode.utils.ResUtils;

/**
 * qrcode scanner view
 * qrcode scanner 的 view
 */
public class QRCodeScannerView extends ScannerView {

    public QRCodeScannerView(Context context) {
        super(context);
    }

    public QRCodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ViewfinderView createFinderView(Context context) {
        return new QRCodeFinderView(context);
    }

	@Override
	public ScannerComponentFactory getScannerComponentFactory() {
		return new QRCodeScannerCompoentFactory();
	}

	@Override
	protected String getTitleString(Context context) {
		// This is the same header string TakePictureScannerView uses; BarcodeScannerView reads the
		// "title2" string instead.
		return context.getString(ResUtils.getStringResId(context, "barcode_scanner_header_title"));
	}

	@Override
	protected void initHelpView(View helpView) {
	}
}
