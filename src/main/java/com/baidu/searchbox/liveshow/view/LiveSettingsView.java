/*
 * Builds one settings row: a title from the source's typeName above a FlowRadioGroup holding one
 * radio button per RouteOption. Only the factory constructor sets the source, index, callback and
 * controller; the other constructors build a row with no title text and no buttons. The checked
 * holder is shared through the SettingsPopupController. If the controller already holds one, that
 * button is checked before init. Otherwise the first option marked default becomes checked and is
 * written back to the controller. clearSelection is the hook the layer calls when another row's
 * choice takes over.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.liveshow.model.LiveChatAdapterSource;
import com.baidu.searchbox.liveshow.model.RouteOption;
import com.baidu.searchbox.liveshow.presenter.LivePresenter;
import com.baidu.searchbox.liveshow.presenter.SettingsPopupController;

import java.util.LinkedList;

public class LiveSettingsView extends RelativeLayout {

    private Context mContext;
    private TextView mTextView;
    private LiveChatAdapterSource route;
    private FlowRadioGroup radioGroup;
    LivePresenter presenter;
    /**
     * Index of this row within the layer, taken from the factory's view type. checkedIndex starts
     * equal to it.
     */
    int itemIndex;
    int checkedIndex;
    LinkedList<RouteRadioHolder> itemViews;
    RouteRadioHolder checkedItem;
    PositionListener listener;
    protected SettingsPopupController settingsPresenter;

    public LiveSettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public LiveSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LiveSettingsView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LiveSettingsView(LiveSettingsViewFactory liveSettingsViewFactory) {
        super(liveSettingsViewFactory.context);
        // 动态创建互动类型view
        this.mContext = liveSettingsViewFactory.context;
        this.presenter = liveSettingsViewFactory.presenter;
        this.itemIndex = liveSettingsViewFactory.viewType;
        this.checkedIndex = itemIndex;
        this.route = liveSettingsViewFactory.chatAdapterSource;
        this.listener = liveSettingsViewFactory.settingsCallback;
        this.settingsPresenter = liveSettingsViewFactory.routePresenter;
        // Runs before init so that addRadioButtons finds checkedItem already set and skips the
        // search for a default option.
        if(settingsPresenter != null && settingsPresenter.getListener() != null){
            checkedItem = settingsPresenter.getListener();
            checkedItem.radioButton.setChecked(true);
        }
        init();
    }

    private void init(){
        View rootView = LayoutInflater.from(mContext)
                .inflate(R.layout.liveshow_settings_layout, null);

        mTextView = (TextView) rootView.findViewById(R.id.video_type);
        if(route != null){
            mTextView.setText(route.typeName);
        }
        radioGroup = (FlowRadioGroup) rootView.findViewById(R.id.settings_radio_group);
        addRadioButtons(radioGroup);
        radioGroup.setOnCheckedChangeListener(new LiveSettingsRouteListener(this));
        this.addView(rootView);
    }

    private void addRadioButtons(FlowRadioGroup radioGroup) {
        // Without a source or an option list, no buttons are made and itemViews stays null.
        if(route == null || route.routeOptions == null){
            return;
        }
        LinkedList<RouteOption> routes = route.routeOptions;
        int routeSize = routes.size();
        if(route != null && routeSize > 0) {
            itemViews = new LinkedList<RouteRadioHolder>();
            for(int i = 0; i < routeSize; i++) {
                RouteOption routeOption = routes.get(i);
                String type = routeOption.getType();
                RouteRadioHolder holder = new RouteRadioHolder(mContext);
                holder.routeType = type;
                // Positions are 1-based for display. The third option gets the
                // live_settings_route_name string followed by 3, and that same label is stored in
                // routeUrl.
                holder.position = i + 1;
                holder.name = routeOption.getName();
                String remark = mContext.getResources().getString(R.string.live_settings_route_name) + holder.position;
                holder.radioButton.setText(remark);
                holder.routeUrl = remark;
                // The button id is the 0-based index within this group, so the same ids appear in
                // every row.
                holder.radioButton.setId(i);
                holder.routeId = routeOption.getId();
                // Only the first default option is adopted. Once checkedItem is set, later
                // defaults are ignored.
                if(checkedItem == null){
                    if(routeOption.isDefault()){
                        checkedItem = holder;
                        if(settingsPresenter != null){
                            settingsPresenter.setListener(checkedItem);
                        }
                    }
                }
                if(checkedItem != null){
                    checkedItem.radioButton.setChecked(true);
                }
                itemViews.add(holder);
                radioGroup.addView(holder.radioButton);
            }
        }
    }

    /**
     * checkedIndex holds the caller's position only while clearCheck runs, then returns to this
     * row's own index.
     */
    public void clearSelection(int position) {
        checkedIndex = position;
        radioGroup.clearCheck();
        checkedIndex = itemIndex;
    }
}
