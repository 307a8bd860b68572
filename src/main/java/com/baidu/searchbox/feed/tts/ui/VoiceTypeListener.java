/*
 * Radio-group listener that turns the chosen voice into the view's voiceType, pushes voice and
 * read settings together to the dispatcher, and shows the voice's label.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.widget.RadioGroup;

import com.baidu.searchbox.R;
import com.baidu.searchbox.feed.tts.content.TtsConfig;

class VoiceTypeListener implements RadioGroup.OnCheckedChangeListener {
    final FeedTtsView view;

    VoiceTypeListener(FeedTtsView feedTtsView) {
        this.view = feedTtsView;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        String string;
        // Female maps to 0, male to 1 and mixed to 2; any other id falls back to mixed, so
        // voiceType is always 0, 1 or 2.
        switch (checkedId) {
            case R.id.tts_female_voice:
                this.view.voiceType = 0;
                string = this.view.getResources().getString(R.string.feed_tts_female_voice);
                break;
            case R.id.tts_male_voice:
                this.view.voiceType = 1;
                string = this.view.getResources().getString(R.string.feed_tts_male_voice);
                break;
            case R.id.tts_mix_voice:
                this.view.voiceType = 2;
                string = this.view.getResources().getString(R.string.feed_tts_mix_voice);
                break;
            default:
                this.view.voiceType = 2;
                string = this.view.getResources().getString(R.string.feed_tts_mix_voice);
                break;
        }
        // The new config pairs this voice with the read type the view already holds.
        FeedTtsDispatcher.getInstance().setTtsConfig(new TtsConfig(this.view.voiceType, this.view.readType));
        this.view.setControlMessage(string);
    }
}
