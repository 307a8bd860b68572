/*
 * Reloads the home page through fragment.loadPage whenever a dialog button is pressed, whichever
 * button it was.
 */
package com.baidu.bainuosdk.local.home;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener
{
    final HomePageFragment fragment;

    RetryClickListener( HomePageFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.loadPage();

    }
}
