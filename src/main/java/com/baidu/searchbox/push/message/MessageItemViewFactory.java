package com.baidu.searchbox.push.message;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.searchbox.push.message.view.BaseMessageItemView;
import com.baidu.searchbox.push.message.view.GroupImageItemView;
import com.baidu.searchbox.push.message.view.SingleImageItemView;
import com.baidu.searchbox.push.message.view.TextItemView;

/**
 * The returned view has no parent yet; the caller must attach it itself.
 */
public final class MessageItemViewFactory {

    /**
     * Create one view to the message item.
     * @param mContext Context
     * @param parent none used
     * @param viewType 1 for text, 2 for single image, 3 for group image; others fall back to text
     * @return BaseMessageItemView, or null when the context is null
     */
    public static BaseMessageItemView createItemView(Context mContext
            , ViewGroup parent
            , int viewType) {
        BaseMessageItemView view = null;
        // This is checked first because each item view inflates and sizes itself from this context
        // inside its constructor.
        if (mContext == null) {
            return null;
        }
        switch (viewType) {
            case 1:
                view = new TextItemView(mContext);
                break;
            case 2:
                view = new SingleImageItemView(mContext);
                break;
            case 3:
                view = new GroupImageItemView(mContext);
                break;
            default:
                view = new TextItemView(mContext);

        }
        return view;
    }
}
