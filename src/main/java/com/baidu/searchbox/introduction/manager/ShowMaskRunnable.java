/*
 * Runnable that tryShow posts on the main looper. It serializes the template with toJson into the
 * "introduction_data" extra and starts IntroductionMaskActivity from the host activity, so the new
 * activity receives a JSON copy rather than the object itself.
 */
package com.baidu.searchbox.introduction.manager;

import android.app.Activity;
import android.content.Intent;

import com.baidu.searchbox.introduction.template.IntroductionTemplateData;
import com.baidu.searchbox.introduction.ui.IntroductionMaskActivity;

class ShowMaskRunnable implements Runnable {
    final IntroductionMaskManager manager;
    final Activity activity;
    final IntroductionTemplateData data;

    ShowMaskRunnable(IntroductionMaskManager manager, Activity activity, IntroductionTemplateData introductionTemplateData) {
        this.manager = manager;
        this.activity = activity;
        this.data = introductionTemplateData;
    }

    @Override
    public void run() {
 Intent intent = new Intent(this.activity, IntroductionMaskActivity.class);
        intent.putExtra("introduction_data", this.data.toJson());
        this.activity.startActivity(intent);
    }
}
