/*
 * Applies the date picked in the birthday dialog to AccountBirthdayEditActivity when a dialog
 * button is pressed, and refreshes the age and horoscope shown on the page.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.DialogInterface;

class BirthdayDialogListener implements android.content.DialogInterface.OnClickListener
{

	final AccountBirthdayEditActivity activity;

	BirthdayDialogListener(AccountBirthdayEditActivity professioninfoeditactivity)
	{
		super();
		this.activity = professioninfoeditactivity;
	}

        @Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// The edit flag is set first; year, month and day are stored on the activity, and the age
		// and horoscope are worked out from those stored fields.
		activity.edited = true;
		activity.year = (activity.dialog).getYear();
		activity.month = (activity.dialog).getMouth();
		activity.day = (activity.dialog).getDay();
		int age = activity.calculateAge(activity.year, activity.month, activity.day);
		String horoscope = activity.getHoroscope(activity.month, activity.day);
		activity.updateAgeAndHoroscope(String.valueOf(age), horoscope);
	}
}
