/*
 * Click handler for the negative button of the dialog built by showDialog; a click shows a short
 * toast whose text is the button's own label.
 */
package com.baidu.searchbox.reactnative.modules;

import android.content.DialogInterface;
import android.widget.Toast;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final RNSearchBoxModule module;
    final String negativeStr;

    NegativeClickListener(RNSearchBoxModule module,String negativeStr){
        this.module = module;
        this.negativeStr =negativeStr;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The activity is fetched from the module when the click happens, not when the dialog was
        // built.
        Toast.makeText(module.getCurrentActivity(), negativeStr, Toast.LENGTH_SHORT).show();
    }
}
