/*
 * Runs on the UI thread to show a short toast confirming that cached images were cleared, reaching
 * the context through the parent runnable's listener and its panel.
 */
package com.baidu.searchbox.developer.ui;

import android.widget.Toast;

class ClearImageCacheToastRunnable implements Runnable {
                final ClearImageCacheRunnable parent;

                ClearImageCacheToastRunnable(ClearImageCacheRunnable parent) {
                    this.parent = parent;
                }

                @Override
                public void run() {
                    Toast.makeText(parent.parent.panel.mContext, "成功清除缓存图片", Toast.LENGTH_SHORT).show();
                }
            }
