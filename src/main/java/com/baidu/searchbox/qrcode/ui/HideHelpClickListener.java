/*
 * Click listener that hides the help view of the scanner view it was built with.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

class HideHelpClickListener implements View.OnClickListener {
    final ScannerView scannerView;

    HideHelpClickListener(ScannerView view){
        scannerView = view;
    }
    @Override
    public void onClick(View v) {
    	
        scannerView.hideHelpView();
    }

}
