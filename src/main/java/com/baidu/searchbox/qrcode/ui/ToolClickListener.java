/*
 * Click listener shared by tool buttons: it maps the clicked view's id to a ToolType via
 * ScannerView and passes the view and type to onToolsClick.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

import com.baidu.searchbox.qrcode.config.ToolType;

class ToolClickListener implements View.OnClickListener {

    final ScannerView scannerView;
    
    ToolClickListener(ScannerView view){
        scannerView = view;
    }
    @Override
    public void onClick(View v) {
        ToolType type = ScannerView.getToolTypeById(v.getContext(),v.getId());
        scannerView.onToolsClick(v, type);
    }

}
