/*
 * Handles the long-press menu for the current picture. Item 1 starts a download of the picture
 * URL, item 2 posts a share task to the photo view, and any other id only closes the menu.
 */
package com.baidu.searchbox.discovery.picture;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.ItemContextMenu;
import com.baidu.searchbox.R;
import com.baidu.searchbox.discovery.picture.utils.PictureEnvUtils;

/**
 * 图片下载 or 分享
 */
class MenuItemClickListener implements ContextMenuItem.OnItemClickListener {
    final PictureBrowseFragment fragment;
    final ItemContextMenu menu;

    MenuItemClickListener(PictureBrowseFragment fragment, ItemContextMenu menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    @Override
    public void onMenuItemClick(ContextMenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The menu is dismissed first. Without an attached activity nothing else happens, and
            // an empty URL shows a save-failure toast instead of starting a download.
            case 1: // 下载
                menu.dismiss();
                if (fragment.hasActivity()) {
                    String imgUrl = fragment.pictureInfo.getUrl();
                    if (TextUtils.isEmpty(imgUrl)) {
                        String msg = fragment.getActivity().getResources().getString(R.string.picture_save_fail);
                        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        PictureEnvUtils.triggerDownload(fragment.getActivity(),
                                fragment.pictureInfo.getUrl());
                    }
                }
                break;
            case 2: // 分享
                // Posting defers the share to a later pass of the UI thread, so the menu is
                // already dismissed (next line) when shareImage runs.
                fragment.photoView.post(new ShareRunnable(this));
                menu.dismiss();
                break;
            default:
                menu.dismiss();
                break;
        }
    }
}
