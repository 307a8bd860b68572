/*
 * Click handler for the positive button of the dialog built by showDialog; a click shows a short
 * toast whose text is the button's own label.
 */
package com.baidu.searchbox.reactnative.modules;

import android.content.DialogInterface;
import android.widget.Toast;

class PositiveClickListener implements DialogInterface.OnClickListener{

    final RNSearchBoxModule module ;
    final String positiveStr;

    PositiveClickListener(RNSearchBoxModule module, String positiveStr){
        this.module = module;
        this.positiveStr =positiveStr;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The activity is fetched from the module when the click happens, not when the dialog was
        // built.
        Toast.makeText(module.getCurrentActivity(), positiveStr, Toast.LENGTH_SHORT).show();
    }
}
