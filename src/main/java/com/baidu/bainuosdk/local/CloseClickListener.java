/*
 * Click handler that finishes the fragment's host activity when the fragment is attached, and does
 * nothing otherwise.
 */
package com.baidu.bainuosdk.local;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final BaseTipFragment fragment;
    CloseClickListener(BaseTipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v){
        if(fragment.getActivity() != null){
            fragment.getActivity().finish();
        }
    }
}
