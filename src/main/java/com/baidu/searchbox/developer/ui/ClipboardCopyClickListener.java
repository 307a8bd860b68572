/*
 * Dialog button handler that copies the string fixed at construction to the clipboard, using the
 * host's context, whenever a button it is attached to is pressed.
 */
package com.baidu.searchbox.developer.ui;

import android.content.DialogInterface;

import com.baidu.searchbox.util.ClipboardHelper;

class ClipboardCopyClickListener implements DialogInterface.OnClickListener {

	final String copyText;
	final DeveloperInfo host;

	ClipboardCopyClickListener(DeveloperInfo host, String copyText) {
		this.host = host;
		this.copyText = copyText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ClipboardHelper.getInstance(host.mContext).setText(copyText);
	}
}
