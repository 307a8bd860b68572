/*
 * Fills an IntroductionPrizeData with fixed sample text and a fixed action command, serialises it
 * with toJson, and opens IntroductionMaskActivity with that JSON under the extra
 * "introduction_data".
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.introduction.template.IntroductionPrizeData;
import com.baidu.searchbox.introduction.ui.IntroductionMaskActivity;
import com.baidu.searchbox.util.Utility;

/**
 * Shows the home guide's double-button dialog (template id 0) with a sample clear-history prompt.
 */
class ClearHistoryDialogClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    ClearHistoryDialogClickListener(DebugFeaturesLayout host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        IntroductionPrizeData dialogData = new IntroductionPrizeData();
        dialogData.tplId = 0;
        dialogData.title = "清除历史";
        dialogData.message = "确定清除全部历史记录吗？";
        dialogData.actionText = "清除";
        // The command is stored as a ready-made JSON string, and none of its fields are read here.
        dialogData.actionCmd = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;action=com.baidu.searchbox.action.HOME;end\",\"min_v\":\"24576000\"}";
        Intent intent = new Intent(v.getContext(), IntroductionMaskActivity.class);
        intent.putExtra("introduction_data", dialogData.toJson());
        // The activity is started through Utility.startActivitySafely with the clicked view's
        // context, not with the host's.
        Utility.startActivitySafely(v.getContext(), intent);
    }
}
