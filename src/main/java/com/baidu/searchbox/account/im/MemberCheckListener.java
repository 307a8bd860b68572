/*
 * Select-mode row handler that toggles the row's check box and mirrors the change into the
 * activity's selection.
 */
package com.baidu.searchbox.account.im;

import android.view.View;

class MemberCheckListener implements View.OnClickListener {

	final GroupMemberAdapter adapter;

	final int position;

	MemberCheckListener(GroupMemberAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		GroupMemberAdapter.ViewHolder holder = (GroupMemberAdapter.ViewHolder) view.getTag();
		// Toggled first, so isChecked already shows the new state.
		holder.checkBox.toggle();
		if (holder.checkBox.isChecked()) {
			boolean result = adapter.activity.addPerson(adapter.mData.get(position));
			// addPerson can refuse the member; the box is then toggled back so it matches the
			// selection.
			if (!result) {
				holder.checkBox.toggle();
			}
		} else {
			adapter.activity.deletePerson(adapter.mData.get(position));
		}
	}
}
