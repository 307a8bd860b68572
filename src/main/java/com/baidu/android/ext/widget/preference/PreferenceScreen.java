/*
 * A preference group whose children appear on their own screen. Clicking it builds a Dialog
 * holding a ListView, binds that list to a lazily created adapter over the children, and forwards
 * item clicks to the clicked child's performClick. The dialog is registered with the preference
 * manager while it is shown. onDismiss unregisters it and clears mDialog. onSaveInstanceState
 * records whether the dialog is showing, plus its bundle, and onRestoreInstanceState reopens it
 * through showDialog with that bundle.
 */
package com.baidu.android.ext.widget.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.searchbox.R;

public class PreferenceScreen extends PreferenceGroup implements DialogInterface.OnDismissListener,
AdapterView.OnItemClickListener {

	/**
	 * Non-null only from showDialog until dismissal; onSaveInstanceState checks it to decide
	 * whether dialog state needs saving.
	 */
	private Dialog mDialog;
	private ListView mListView;

	/**
	 * Built on the first getRootAdapter call and reused afterwards, so every list bound later
	 * shares this one adapter.
	 */
	private ListAdapter rootAdapter;

	public PreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.preferenceScreenStyle);
	}

	@Override
	protected boolean isOnSameScreenAsChildren() {
		// Returning false marks the children as living on a separate screen rather than inline
		// under this item.
		return false;
	}

	public ListAdapter getRootAdapter() {
		if (rootAdapter == null)
			rootAdapter = onCreateRootAdapter();

		return rootAdapter;
	}

	protected ListAdapter onCreateRootAdapter() {
		return new PreferenceScreenAdapter(this);
	}

	/**
	 * Wires click handling and the shared adapter into the given list, then calls
	 * onAttachedToActivity; showDialog binds its own freshly inflated list through here.
	 */
	public void bind(ListView listView) {
		listView.setOnItemClickListener(this);
		listView.setAdapter(getRootAdapter());
		onAttachedToActivity();
	}

	@Override 
	protected void onClick() {
		// A screen with an intent or a fragment, or with no children, opens no dialog here.
		if (getIntent() != null || getFragment() != null || getPreferenceCount() == 0) {
			return;
		}

		showDialog(null);
	}

	private void showDialog(Bundle state) {
		Context context = getContext();

		// Detaches the adapter from any earlier list before a new list replaces it.
		if (mListView != null) {
			mListView.setAdapter(null);
		}
		View listContainer = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.preference_list_fragment, null);
		mListView = (ListView) listContainer.findViewById(android.R.id.list);
		bind(mListView);

		// Set the title bar if title is available, otherwise hide it
		final CharSequence title = getTitle();
		Dialog dialog = mDialog = new Dialog(context);		
		if (TextUtils.isEmpty(title)) {
			// requestFeature has to run before setContentView below, or the window rejects it.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		} else {
			dialog.setTitle(title);
		}

		dialog.setContentView(listContainer);
		dialog.setOnDismissListener(this);

		// A saved bundle is passed only on restore; a click passes null.
		if (state != null) {
			dialog.onRestoreInstanceState(state);
		}

		getPreferenceManager().addScreenDialog(dialog);

		dialog.show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mDialog = null;
		
		getPreferenceManager().removeScreenDialog(dialog);
	}


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int adjPosition = position;
		if (parent instanceof ListView) {
			// Header rows shift positions. For example, position 3 with one header maps to adapter
			// item 2.
			adjPosition = position - ((ListView) parent).getHeaderViewsCount();
		}
		Object item = getRootAdapter().getItem(adjPosition);
		if (item instanceof Preference) {
			Preference preference = (Preference) item;
			preference.performClick(this);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superInstanceState = super.onSaveInstanceState();

		// Save the dialog state
		final Dialog dialog = mDialog;
		if ((dialog == null) || !dialog.isShowing()) {
			return superInstanceState;
		}

		// The SavedState wrapper is used only while the dialog is showing; otherwise the parent's
		// state is returned unchanged.
		final PreferenceScreen.SavedState myState = new PreferenceScreen.SavedState(superInstanceState);
		myState.dialogShowing = true;
		myState.dialogState = dialog.onSaveInstanceState();
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The class must match exactly, so the parent's plain state or any other type goes
		// straight to the superclass.
		if ((state == null) || !state.getClass().equals(PreferenceScreen.SavedState.class)) {
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}

		PreferenceScreen.SavedState myState = (PreferenceScreen.SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		if (myState.dialogShowing) {
			showDialog(myState.dialogState);
		}
	}


	static class SavedState extends Preference.BaseSavedState {

		boolean dialogShowing;
		Bundle dialogState;

		public SavedState(Parcel source) {
			super(source);
			// Fields are read in the order writeToParcel writes them: the flag as 1 or 0, then the
			// dialog bundle.
			dialogShowing = source.readInt() == 1;
			dialogState = source.readBundle();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(dialogShowing ? 1 : 0);
			dest.writeBundle(dialogState);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new PreferenceScreenStateCreator();
	}
}
