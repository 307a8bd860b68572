/*
 * Radio-group listener that turns the chosen read mode into the view's readType, pushes the
 * combined voice and read settings to the dispatcher, and shows the mode's label.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.widget.RadioGroup;

import com.baidu.searchbox.R;
import com.baidu.searchbox.feed.tts.content.TtsConfig;

class ReadModeListener implements RadioGroup.OnCheckedChangeListener {
    final FeedTtsView view;

    ReadModeListener(FeedTtsView feedTtsView) {
        this.view = feedTtsView;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        String string;
        // Brief maps to readType 1 and whole to 0; any other id falls back to whole, so readType
        // is always 0 or 1.
        switch (checkedId) {
            case R.id.tts_brief:
                this.view.readType = 1;
                string = this.view.getResources().getString(R.string.feed_tts_read_brief);
                break;
            case R.id.tts_whole:
                this.view.readType = 0;
                string = this.view.getResources().getString(R.string.feed_tts_read_full);
                break;
            default:
                this.view.readType = 0;
                string = this.view.getResources().getString(R.string.feed_tts_read_full);
                break;
        }
        // The new config pairs this read type with the voice type the view already holds.
        FeedTtsDispatcher.getInstance().setTtsConfig(new TtsConfig(this.view.voiceType, this.view.readType));
        this.view.setControlMessage(string);
    }
}
