/*
 * Callbacks for clicks on tools and on the torch, each returning a boolean, plus a hook that
 * records statistics for the scan page.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

import com.baidu.searchbox.qrcode.config.ToolType;

import java.util.List;

public interface IScannerViewCallbackClient {
    public boolean onToolsClick(View view, ToolType type);

    public boolean onTorchClick(View view, boolean on);

    public void addStatistic(String statId, List args); // 记扫码页面的统计信息
}
