/*
 * Opens the star square from the home page's square button. It parses StarConfig.getSquareCommand
 * into an Intent and starts it with Utility.startActivitySafely.
 */
package com.baidu.searchbox.sociality.star.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.sociality.star.StarConfig;
import com.baidu.searchbox.util.Utility;

class SquareEntryClickListener implements View.OnClickListener {
    final StarHomePageActivity activity;

    SquareEntryClickListener(StarHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = Utility.parseCommand(activity.getApplicationContext(), StarConfig.getSquareCommand());
        // getSquareCommand only checks a stored command with isCommandAvaliable. If parsing that
        // command still yields no Intent, the built-in square command, identical to StarConfig's
        // fallback, is parsed instead.
        if (intent == null) {
            intent = Utility.parseCommand(activity.getApplicationContext(),
                    "{\"mode\":\"0\",\"intent\":\"intent:#Intent;B.bdsb_append_param=true;S.bdsb_light_start_url=https://mbd.baidu.com/webpage?type=star&action=square&source=bdbox_star&action=square;end\",\"class\":\"com.baidu.searchbox.sociality.star.activity.StarSquareActivity\",\"min_v\":\"24444928\"}");
        }
        Utility.startActivitySafely(activity, intent);
    }
}
