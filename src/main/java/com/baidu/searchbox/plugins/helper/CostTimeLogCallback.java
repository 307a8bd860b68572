/*
 * Logs how long a plugin service call took, from a start time given at construction.
 */
package com.baidu.searchbox.plugins.helper;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

final class CostTimeLogCallback implements InvokeCallback{
  final long startTime;

  /**
   * The cost figure is only meaningful when j comes from System.currentTimeMillis.
   */
  CostTimeLogCallback(long j) {
    this.startTime = j;
  }

  @Override
  public void onResult(int statusCode, String response) {
    // For example, a start of 1000 and a current time of 1250 gives a cost of 250ms.
    long cur = System.currentTimeMillis();
    // This only logs, and only under XiaoduServiceLauncher.DEBUG.
    if(XiaoduServiceLauncher.DEBUG) Log.i("DumiPluginHelper", "CallXiaoduService result statusCode:" + statusCode + ", result:" + response + ", cost time:" + (cur - this.startTime) + "ms");
  }
}
