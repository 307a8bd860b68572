/*
 * Builds a vertical stack of settings rows, one for each route source, and coordinates their
 * selections. The four-argument constructor stores the presenters and the source list before init
 * runs, because createSettingsViews reads them to feed a new LiveSettingsViewFactory for each
 * source. The other constructors leave the list null, so only the empty inflated container is
 * added. Each row gets this layer as its PositionListener. When one row reports a position,
 * onPositionChanged clears the radio selection in every other row.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.liveshow.model.LiveChatAdapterSource;
import com.baidu.searchbox.liveshow.presenter.LivePresenter;
import com.baidu.searchbox.liveshow.presenter.SettingsPopupController;

import java.util.LinkedList;

public class LiveSetiingsLayerView extends LinearLayout implements PositionListener {

    private Context mContext;
    private LivePresenter presenter;
    private RouteRadioHolder checkedItem;
    private LinkedList<LiveChatAdapterSource> routes;
    private LinkedList<LiveSettingsView> settingsViews;
    private SettingsPopupController settingsPresenter;

    public LiveSetiingsLayerView(Context context, LivePresenter presenter, SettingsPopupController settingsPresenter
            , LinkedList<LiveChatAdapterSource> routes) {
        super(context);
        this.mContext = context;
        this.presenter = presenter;
        this.settingsPresenter = settingsPresenter;
        this.routes = routes;
        checkedItem = this.settingsPresenter.getListener();
        // init must come after the field assignments above, since createSettingsViews reads
        // routes, presenter and settingsPresenter.
        init();
    }

    public LiveSetiingsLayerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LiveSetiingsLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LiveSetiingsLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init(){
        // The container is inflated without attaching so the rows can be added to it first. It
        // joins this layout only through addView at the end of init, in both branches.
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.liveshow_settings_layer_layout, this, false);
        createSettingsViews();
        // Margins depend on the row's place. A single row gets marginTop above and marginBottom
        // below. With three rows, row 0 gets marginTop above, row 1 gets margin above, and row 2
        // gets margin above plus marginBottom below.
        if(settingsViews != null && settingsViews.size() != 0){
            for(int i = 0; i < settingsViews.size(); i++){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                int marginTop = getContext().getResources().getDimensionPixelSize(R.dimen.live_route_view_margin_top);
                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.live_route_view_margin);
                int marginBottom = getContext().getResources().getDimensionPixelSize(R.dimen.live_route_view_margin_bottom);
                if(settingsViews.size() == 1){
                    lp.setMargins(0, marginTop, 0, marginBottom);
                    rootView.addView(settingsViews.get(i), lp);
                }else{
                    if(i == 0){
                        lp.setMargins(0, marginTop, 0, 0);
                        rootView.addView(settingsViews.get(i), lp);
                    }else{
                        if(i == settingsViews.size() - 1){
                            lp.setMargins(0, margin, 0, marginBottom);
                            rootView.addView(settingsViews.get(i), lp);
                        }else{
                            lp.setMargins(0, margin, 0, 0);
                            rootView.addView(settingsViews.get(i), lp);
                        }
                    }
                }
            }
            this.addView(rootView);
        }else{
            this.addView(rootView);
        }
    }

    /**
     * Leaves settingsViews null when routes is null or empty. Otherwise it adds one row per source
     * in list order, passing the index i as the view type so each row carries its own position.
     */
    private void createSettingsViews() {
        if(routes != null && routes.size() != 0){
            settingsViews = new LinkedList<>();
            for(int i = 0; i < routes.size(); i++){
                LiveSettingsViewFactory factory = new LiveSettingsViewFactory();
                factory.setContext(mContext);
                factory.setPresenter(presenter);
                factory.setViewType(i);
                factory.setChatAdapterSource(routes.get(i));
                factory.setRoutePresenter(settingsPresenter);
                factory.setSettingsCallback(this);
                LiveSettingsView routeView = factory.createSettingsView();
                settingsViews.add(routeView);
            }
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // With a single row there is nothing to clear. For three rows and position 1, rows 0 and 2
        // get clearSelection(1), while row 1 keeps its choice.
        if(settingsViews.size() > 1){
            for(int i = 0; i < settingsViews.size(); i++){
                if(position != i){
                    settingsViews.get(i).clearSelection(position);
                }
            }
        }
    }
}
