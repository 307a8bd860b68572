/*
 * Shows a title-less dialog that cannot be cancelled and holds a LoadingView. Its message travels
 * in the fragment arguments under "LOADING_MESSAGE", so it is kept when the fragment is recreated.
 */
package com.baidu.searchbox.video.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.ext.widget.LoadingView;

/**
 * loading dialog for video
 */
public class LoadingDialogFragment extends DialogFragment {

    private LoadingView mLoadingView;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; newInstance
     * is the way to supply the message.
     */
    public LoadingDialogFragment(){}

    public static LoadingDialogFragment newInstance(String msg){
        Bundle args = new Bundle();
        args.putString("LOADING_MESSAGE", msg);
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no title and cancel disabled, back presses and outside touches do not dismiss the
        // dialog, so code must dismiss it.
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLoadingView = new LoadingView(getActivity());
        if(getArguments() != null){
            if(mLoadingView != null){
                mLoadingView.setMsg(getArguments().getString("LOADING_MESSAGE"));
            }
        }
        return mLoadingView;
    }

    /**
     * This only writes into the arguments bundle; the text on screen is read from the arguments in
     * onCreateView.
     */
    public void setMessage(String msg){
        Bundle mBundle = getArguments();
        if(mBundle == null){
            mBundle = new Bundle();
        }
        mBundle.putString("LOADING_MESSAGE", msg);
    }
}
