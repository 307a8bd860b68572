/*
 * Handles the update-prompt button. The first click with a valid gid plays the animation, shows a
 * toast, sends a PromptUpdateTask and adds one to the displayed count. Later clicks only show
 * stronger toasts and swap the face image. The click count is stored on the PromptUpdateManager,
 * so it lasts as long as that manager does.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.story.task.PromptUpdateTask;

class PromptUpdateClickListener implements android.view.View.OnClickListener {
    final PromptUpdateManager manager;

    PromptUpdateClickListener(PromptUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        long nGid = manager.getGidAsLong();
        // A zero gid returns before the counter is touched, so such clicks are not counted.
        if (0 == nGid) {
            return;
        }

        manager.clickCount++;

        // Only the first click sends the request and changes the displayed number.
        if (manager.clickCount == 1) {
            // The animation and toast are skipped if either the view or the animation is missing;
            // the request is still sent.
            if(manager.addOneView != null && manager.animation != null) {
                manager.addOneView.startAnimation(manager.animation);
                manager.showToast(R.string.novel_prompt_normal_num);
            }
            PromptUpdateTask task = new PromptUpdateTask(nGid);
            task.setCallback(new ResponseCallback.ResponseHandler2<>());
            task.execute();
            if(manager.promptNumView != null) {
                try {
                    // A displayed "12" becomes "13". Text that is not a number is left unchanged.
                    int num = Integer.parseInt(manager.promptNumView.getText().toString());
                    num += 1;
                    manager.promptNumView.setText(String.valueOf(num));
                } catch(NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (manager.clickCount == 2 || manager.clickCount == 3) {
            manager.showToast(R.string.novel_prompt_over_num);
            manager.faceView.setImageResource(R.drawable.novel_follow_face_tip2);
        } else {
            manager.showToast(R.string.novel_prompt_serious_over_num);
            manager.faceView.setImageResource(R.drawable.novel_follow_face_tip3);
        }
    }
}
