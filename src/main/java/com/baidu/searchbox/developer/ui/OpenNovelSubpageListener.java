/*
 * Click handler that opens a novel subpage by routing one fixed scheme through SchemeRouter. The
 * scheme carries the page URL, a title, the method post, needParams, pagetype and an args payload.
 */
package com.baidu.searchbox.developer.ui;

import android.net.Uri;
import android.view.View;

import com.baidu.searchbox.schemedispatch.router.SchemeRouter;

class OpenNovelSubpageListener implements View.OnClickListener {
    OpenNovelSubpageListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        // The url and args values are percent-encoded so that their own ?, & and = characters stay
        // inside a single parameter and do not split the outer query string.
        Uri schemeData = Uri.parse("baiduboxapp://v2/novel/opensubpage" +
                "?upgrade=1" +
                "&url=https%3A%2F%2Fmbd.baidu.com%2Fsearchbox%3Faction%3Dnovel%26type%3Ddetail" +
                "&title=NovelDetail" +
                "&method=post" +
                "&needParams=1" +
                "&pagetype=1" +
                "&args=data%3d%7b%22gid%22%3a4315647608%2c%22fromaction%22%3a" +
                "%22%25E7%25B2%25BE%25E9%2580%2589_%25E9%2587%258D%25E7%25A3%2585%25E6%258E%25A8%25E8%258D%2590" +
                "_%25E5%25A4%25A9%25E5%25BA%25AD%25E5%25B0%258F%25E7%258B%25B1%25E5%258D%2592" +
                "%22%7d");
        SchemeRouter.invokeScheme(v.getContext(), schemeData, "inside");
    }

    final DebugFeaturesLayout debugTab;
}
