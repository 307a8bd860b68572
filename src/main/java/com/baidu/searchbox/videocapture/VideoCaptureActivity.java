/*
 * Hosts the recording screen in R.id.container. On a fresh start it builds a RecordConfig from
 * intent extras and adds a VideoCaptureFragment; showPreviewFragment later hides that fragment and
 * adds a preview fragment. Both fragments are tagged with their class simple names, so a restored
 * activity can find them again.
 */
package com.baidu.searchbox.videocapture;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;

public class VideoCaptureActivity extends BaseActivity {

    VideoCaptureFragment recordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_capture_activity);

        setupFragments(savedInstanceState);
    }

    private void setupFragments(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // After recreation the recording fragment is reused, while any restored preview is removed
        // so the screen returns in recording mode.
        if (savedInstanceState != null) {
            recordFragment = (VideoCaptureFragment) getSupportFragmentManager()
                    .findFragmentByTag(VideoCaptureFragment.class.getSimpleName());
            VideoPreviewFragment previewFragment = (VideoPreviewFragment) getSupportFragmentManager()
                    .findFragmentByTag(VideoPreviewFragment.class.getSimpleName());
            // remove a restored preview fragment
            if (previewFragment != null) {
                transaction.remove(previewFragment);
            }
        }
        if (recordFragment == null) {
            RecordConfig config = buildRecordConfig();
            // If the durations are invalid, the activity finishes with RESULT_CANCELED and no
            // fragment is added.
            if (config == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            recordFragment = VideoCaptureFragment.newInstance(config);
        }
        // The listener is set on every run, including after a restore, so it always refers to this
        // activity instance.
        recordFragment.setListener(new CaptureResultListener(this));
        // A restored fragment is already added and may have been hidden by showPreviewFragment, so
        // it is shown instead of being added again.
        if (recordFragment.isAdded()) {
            transaction.show(recordFragment).commit();
        } else {
            transaction.add(R.id.container, recordFragment,
                    VideoCaptureFragment.class.getSimpleName()).commit();
        }
    }

    final void showPreviewFragment(String outputPath) {
        VideoPreviewFragment previewFragment = VideoPreviewFragment.newInstance(outputPath);
        previewFragment.setListener(new FragmentResultListener(this, previewFragment));
        getSupportFragmentManager().beginTransaction()
                .hide(recordFragment)
                .add(R.id.container, previewFragment, VideoPreviewFragment.class.getSimpleName())
                .commit();
    }

    /**
     * Durations come from the "min_time" and "max_time" extras, which default to 5000 and 25000;
     * for example, max_time 0 returns null and cancels the activity. The size, codecs and rates
     * are fixed.
     */
    private RecordConfig buildRecordConfig() {
        int minDuration = getIntent().getIntExtra("min_time", 5000);
        int maxDuration = getIntent().getIntExtra("max_time", 25000);
        if (minDuration <= 0 || maxDuration <= 0) {
            return null;
        }

        RecordConfig config = new RecordConfig();
        config.setWidth(640);
        config.setHeight(480);
        config.setOutputFormat(2); //2:MPEG_4
        config.setVideoEncoder(2); //2:H264
        config.setVideoEncodingBitRate(520000);
        config.setVideoFrameRate(25);
        config.setAudioEncoder(3); //3:AAC
        config.setAudioChannels(2);
        config.setAudioSamplingRate(44100);
        config.setMinDuration(minDuration);
        config.setMaxDuration(maxDuration);
        config.setFrontCamera(false);
        config.setMirrored(false);
        return config;
    }
}
