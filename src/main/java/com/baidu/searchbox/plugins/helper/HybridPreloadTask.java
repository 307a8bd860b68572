package com.baidu.searchbox.plugins.helper;

import com.baidu.searchbox.plugins.utils.PluginPreloader;

/**
 * Background task that preloads the plugin only when HybridPluginHelper reports it installed.
 */
final class HybridPreloadTask
  implements Runnable
{

  @Override
  public void run()
  {
    if (HybridPluginHelper.isInstalled()) {
      PluginPreloader.getInstance().preload("com.nuomi.dcps.plugin");
    }
  }
}
