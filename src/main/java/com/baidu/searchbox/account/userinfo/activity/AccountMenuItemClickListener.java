/*
 * Forwards each click on a context-menu item to AccountUserInfoWebActivity, which then decides
 * what the chosen item does.
 */
package com.baidu.searchbox.account.userinfo.activity;

import com.baidu.android.ext.widget.menu.ContextMenuItem;

class AccountMenuItemClickListener implements ContextMenuItem.MenuItemClickListener
{

	/**
	 * The activity is held for the listener's whole lifetime.
	 */
	final AccountUserInfoWebActivity activity;

	AccountMenuItemClickListener(AccountUserInfoWebActivity usercenterwebactivity)
	{
		super();
		this.activity = usercenterwebactivity;
	}

	@Override
	public void onMenuItemClick(ContextMenuItem contextmenuitem)
	{
		this.activity.onAccOptionsMenuItemSelected(contextmenuitem);
	}
}
