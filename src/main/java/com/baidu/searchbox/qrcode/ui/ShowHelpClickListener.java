/*
 * Click listener that shows the help view of the scanner view it was built with.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

class ShowHelpClickListener implements View.OnClickListener {

    final ScannerView scannerView;
    
    ShowHelpClickListener(ScannerView view){
        scannerView = view;
    }
    @Override
    public void onClick(View v) {
        scannerView.showHelpView();
    }

}
