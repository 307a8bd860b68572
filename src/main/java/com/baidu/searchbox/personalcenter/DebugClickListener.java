/*
 * Click handler that opens the developer debug screen through an explicit intent.
 */
package com.baidu.searchbox.personalcenter;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.developer.DebugMainActivity;
import com.baidu.searchbox.util.Utility;

class DebugClickListener implements View.OnClickListener {
    /**
     * Supplies the context used both to build the intent and to start it.
     */
    final PersonalCenterState state;

    DebugClickListener(PersonalCenterState state) {
        this.state = state;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.state.getContext(), DebugMainActivity.class);
        Utility.startActivitySafely(this.state.getContext(), intent);
    }
}
