/*
 * Feeds a list of PushMessage objects to a ListView. Each row is created through
 * MessageItemViewFactory according to the message's ext layout type. The message, the shared
 * action listener and a last-row flag are then bound into BaseMessageItemView rows.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.push.message.MessageItemActionListener;
import com.baidu.searchbox.push.message.MessageItemViewFactory;
import com.baidu.searchbox.push.message.view.BaseMessageItemView;

import java.util.List;

public class MessageListAdapter extends BaseAdapter{
	private static final boolean GLOBAL_DEBUG = SearchBoxApp.GLOBAL_DEBUG;
	private static final boolean DEBUG = SearchBoxApp.DEBUG;
	private LayoutInflater mInflater;
	private List<PushMessage> mMessages;
	private Context mContext;
	private MessageItemActionListener mActionListener;
	public MessageListAdapter(Context context){
		mInflater = LayoutInflater.from(SearchBoxApp.getAppContext());
		mContext = context;
	}
	/**
	 * Keeps the caller's list itself, so later edits to it show up only after another
	 * notifyDataSetChanged.
	 */
	public void setMessages(List<PushMessage> messages){
		mMessages = messages;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mMessages != null?mMessages.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mMessages != null && position < mMessages.size()?mMessages.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView offers a recycled view only for the same view type, so a new view is built only
		// when none is offered. The listener is set again on every bind because a recycled row may
		// already have been bound before.
		if(convertView == null){
			convertView = MessageItemViewFactory.createItemView(SearchBoxApp.getAppContext(), parent, getItemViewType(position));
		}
		if(convertView instanceof BaseMessageItemView){
			((BaseMessageItemView)convertView).setMsgItemActionListener(mActionListener);
			((BaseMessageItemView)convertView).bindData((PushMessage)getItem(position), isLastItem(position));
		}
		return convertView;
	}
	
	public boolean isLastItem(int position){
		return mMessages != null && position < mMessages.size() && position == mMessages.size() - 1;
	}
	
	/**
	 * Returns the ext layoutType (1 to 3 as set by the parser), or -1 when the message has no ext
	 * or the position is past the end. -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so such rows are
	 * not recycled.
	 */
	@Override
	public int getItemViewType(int position) {
		return mMessages != null && position < mMessages.size() ? (mMessages.get(position).ext != null?mMessages.get(position).ext.layoutType:-1):-1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	public void setActionListener(MessageItemActionListener listener){
		mActionListener = listener;
	}
}
