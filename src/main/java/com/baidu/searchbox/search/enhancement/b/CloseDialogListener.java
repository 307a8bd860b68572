/*
 * Click listener that the guide view passes along with its close request. Whichever button is
 * pressed, it sets closeAction to 2, hides the view, and removes the cached recommend data.
 */
package com.baidu.searchbox.search.enhancement.b;

import android.content.DialogInterface;

import com.baidu.searchbox.search.enhancement.SearchEnhancementManager;

class CloseDialogListener implements DialogInterface.OnClickListener {

  final RecommendGuideView owner;
  
  CloseDialogListener(RecommendGuideView owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.closeAction = 2;
    owner.hideWithAnimation();
    SearchEnhancementManager.removeCachedData(owner.recommendWord);
  }
}
