/*
 * Runs when the guide view's auto-close delay ends. It drops the cached recommend data, sets
 * closeAction to 3 before hiding the view, and logs a "timeout" close.
 */
package com.baidu.searchbox.search.enhancement.b;

import com.baidu.searchbox.search.enhancement.SearchEnhancementManager;

class AutoCloseTask implements Runnable {
  final RecommendGuideView owner;
  
  AutoCloseTask(RecommendGuideView owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    if (owner.recommendWord != null) {
      SearchEnhancementManager.removeCachedData(owner.recommendWord);
    }

    owner.closeAction = 3;

    owner.hideWithAnimation();
    owner.reportClose("timeout");
  }
}
