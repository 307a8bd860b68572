/*
 * Finishes the host activity of the given BaseTipFragment on click, and does nothing while the
 * fragment is detached.
 */
package com.baidu.bainuosdk.local;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BaseTipFragment fragment;
    BackClickListener(BaseTipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v){
        if(fragment.getActivity() != null){
            fragment.getActivity().finish();
        }
    }
}
