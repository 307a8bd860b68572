/*
 * Plays a recorded video from the path given to newInstance and hands the user's choice to a
 * PreviewCallback. Cancel deletes the file and calls onCancel, while Save calls onSave with the
 * path and leaves the file in place. Playback starts in onResume and pauses in onPause, so it
 * follows the fragment's visibility.
 */
package com.baidu.searchbox.videocapture;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.baidu.searchbox.R;

/**
 * Shows a just-recorded video, looping, with Cancel (record again) and Save (keep the file);
 * the choice goes to the PreviewCallback that VideoCaptureActivity sets.
 */
public class VideoPreviewFragment extends Fragment {

    /**
     * The path lives in the fragment arguments, which the framework restores when it recreates the
     * fragment; mListener is a plain field and must be set again after recreation.
     */
    private static final String ARG_PATH = "video_path";

    /** What the user decided about the recording. */
    public interface PreviewCallback {
        void onCancel();

        void onSave(String filePath);
    }

    private PreviewCallback mListener;
    private VideoView mVideoView;

    public static VideoPreviewFragment newInstance(String videoPath) {
        VideoPreviewFragment fragment = new VideoPreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, videoPath);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PreviewCallback listener) {
        mListener = listener;
    }

    private String getVideoPath() {
        // Null when the fragment was built without arguments; then no video is loaded and onResume
        // does not start playback.
        return getArguments() != null ? getArguments().getString(ARG_PATH) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.video_preview_fragment, container, false);
        mVideoView = (VideoView) root.findViewById(R.id.video_preview_view);
        String path = getVideoPath();
        if (path != null) {
            mVideoView.setVideoPath(path);
        }
        root.findViewById(R.id.video_preview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A discarded recording is removed before recording again.
                VideoFileUtils.deleteFile(getVideoPath());
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        root.findViewById(R.id.video_preview_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Save passes the path as it is, possibly null, and does not touch the file.
                    mListener.onSave(getVideoPath());
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null && getVideoPath() != null) {
            mVideoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mVideoView is null until onCreateView has run.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }
}
