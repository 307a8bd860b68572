/*
 * Routes taps on the edit screen's buttons to the EditImageView given at construction, by matching
 * the tapped view's id against resource ids looked up by name. Help, rotate, close and confirm
 * each call one method on that view.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.qrcode.utils.ResUtils;

class EditImageClickListener implements View.OnClickListener {
	final EditImageView editView;
	
	EditImageClickListener(EditImageView view) {
		editView = view;
	}
	
	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		int id = v.getId();
        // Ids are resolved on each click through ResUtils by resource name, not through
        // compile-time R constants.
        if (id == ResUtils.getIdResId(context, "edit_image_help")) {
        	EditImageView.showHelpViewFor(editView, v);
        } else if (id == ResUtils.getIdResId(context, "edit_image_rotate")) {
        	editView.onRotateClick(v);
        } else if (id == ResUtils.getIdResId(context, "edit_image_close")) {
        	editView.closeEditView(v);
        } else if (id == ResUtils.getIdResId(context, "edit_image_identify")) {
        } else if (id == ResUtils.getIdResId(context, "edit_confirm_btn")) {
        	editView.setCropResult();
        } else if (id == ResUtils.getIdResId(context, "edit_image_cancel")) {
        } 
	}
}
