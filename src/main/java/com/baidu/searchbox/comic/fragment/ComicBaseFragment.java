/*
 * Base fragment that turns lifecycle and parent-visibility events into shown and hidden callbacks
 * through a FragmentVisibilityHelper, and uses those callbacks to time a statistics flow. The
 * helper is created with this fragment as both owner and listener. User-hint, resume, pause and
 * parent-hidden changes are forwarded to the helper, which calls dispatchVisibility back. The slog
 * argument read in onCreate decides whether a flow is recorded at all.
 */
package com.baidu.searchbox.comic.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.BaseFragment;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONObject;

public class ComicBaseFragment extends BaseFragment implements FragmentVisibilityHelper.VisibilityListener {
    private Flow mExtraFlow;
    private String slog = "";
    private FragmentVisibilityHelper visibilityHelper = new FragmentVisibilityHelper(this, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.slog = getArguments().getString("slog");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.visibilityHelper != null) {
            this.visibilityHelper.notifyParentHidden();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.visibilityHelper != null) {
            this.visibilityHelper.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && this.visibilityHelper != null) {
            this.visibilityHelper.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null && this.visibilityHelper != null) {
            this.visibilityHelper.pause();
        }
    }

    @Override
    public void setHiddenByParent(boolean hidden) {
        if (this.visibilityHelper != null) {
            this.visibilityHelper.setHiddenByParent(hidden);
        }
    }

    @Override
    public boolean getHiddenByParent() {
        return this.visibilityHelper != null && this.visibilityHelper.getHiddenByParent();
    }

    @Override
    public void setResumeOnShow(boolean enable) {
        // Goes straight to the base class, so the helper is not told about this change.
        super.setUserVisibleHint(enable);
    }

    // Starts a statistics flow when shown and ends it, with the slog value, when hidden.
    @Override
    public void dispatchVisibility(boolean visibility, boolean fromParent) {
        if (visibility) {
            if (!TextUtils.isEmpty(this.slog)) {
                // A flow starts only when a slog value was supplied; without one, nothing is
                // recorded.
                this.mExtraFlow = UbcStatistics.beginFlow("346");
            }
        } else if (this.mExtraFlow != null) {
            if (!TextUtils.isEmpty(this.slog)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("slog", this.slog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The slog is attached as a JSON string such as {"slog":"abc"} before the flow
                // ends.
                this.mExtraFlow.setValue(jsonObject.toString());
            }
            this.mExtraFlow.end();
            // Cleared so that the next show starts a new flow and a repeated hide is ignored.
            this.mExtraFlow = null;
        }
    }
}
