/*
 * Overflow menu used by the video download screens. It replaces each item's view with one inflated
 * from its own layout, taking the background resource and text color from the base menu.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.CommonOverflowMenuView;

public class VideoDownloadMenuView extends CommonOverflowMenuView {

    public VideoDownloadMenuView(Context context) {
        super(context);
    }

    public VideoDownloadMenuView(Context context, AttributeSet attr) {
        super(context, attr);
    }
    /**
     * 子类可覆盖该方法修改item布局
     */
    @Override
    public View createMenuItemView(Context context, ContextMenuItem item) {
        // Passing false inflates against the content container's layout params without attaching,
        // so the base class can add the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.video_download_popup_menu, getLinearContent(), false);
        View bg = itemView.findViewById(R.id.item);
        bg.setBackgroundResource(getItemBgRes());
        TextView tv = (TextView) itemView.findViewById(R.id.textview);
        tv.setText(item.getTitle());
        tv.setTextColor(getTextColor());
        // Only the text view reflects the item's enabled state; the background view is left as
        // inflated.
        tv.setEnabled(item.isEnabled());
        return itemView;
    }

}
