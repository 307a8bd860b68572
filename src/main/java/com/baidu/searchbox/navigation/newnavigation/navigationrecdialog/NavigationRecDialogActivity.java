/*
 * Shows the recommendation card as an activity: items sit in a horizontal RecyclerView centred in
 * the dialog width, with add and close buttons wired to their own listeners. The card data arrives
 * through the static pendingData field, which RecDialogManager fills before starting the activity
 * and onCreate takes and clears. The source arrives as an intent extra. The show event is reported
 * to UbcStatistics, and destroying the activity drops the RecDialogManager singleton.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationRecDialogActivity extends BaseActivity {

    private TextView descView;
    private TextView addButton;
    private ImageView closeButton;
    private RecyclerView recyclerView;

    private NavigationRecAdapter adapter;

    private int itemWidth;
    private int itemSpacing;
    private int sidePadding;
    private int itemMarginTop;
    private int dialogWidth;

    /**
     * Card data taken from pendingData in onCreate; it is null only when the activity finished
     * straight away.
     */
    NavigationRecData data;

    /**
     * Static handoff from RecDialogManager. onCreate clears both fields, so each value feeds one
     * activity instance. A tryShow that returns false after setting them leaves them in place for
     * RecRetryRunnable.
     */
    public static NavigationRecData pendingData;
    public static String pendingSource;

    /**
     * Source from the intent extra; the value "float" changes how events are reported.
     */
    String mSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_rec_dialog);

        data = pendingData;
        // Clearing here means scheduleShow no longer finds data waiting.
        pendingData = null;
        pendingSource = null;
        // Recreated after rotation or a process restart, the card has nothing left to show.
        if (data == null) {
            finish();
            return;
        }

        Intent intent = getIntent();
        if(intent!=null) {
            mSource =  intent.getStringExtra("source");
        }
        loadDimens();
        initView();

        reportEvent("show");
    }

    private void loadDimens() {
        Resources resources = getResources();
        // getDimension returns pixels as a float, and the casts truncate them toward zero.
        dialogWidth = (int) resources.getDimension(R.dimen.navigation_rec_dialog_width);
        itemSpacing = (int) resources.getDimension(R.dimen.navigation_rec_item_spacing);
        sidePadding = (int) resources.getDimension(R.dimen.dimens_14dp);
        itemWidth = (int) resources.getDimension(R.dimen.navigation_rec_item_width);
        itemMarginTop = (int) resources.getDimension(R.dimen.navigation_rec_item_margin_top);
    }
    private void initView(){
        descView = (TextView) findViewById(R.id.navigation_dialog_desc);
        addButton = (TextView) findViewById(R.id.navigation_dialog_add_button);
        closeButton = (ImageView) findViewById(R.id.navigation_dialog_close_button);
        recyclerView = (RecyclerView) findViewById(R.id.navigation_rec_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new NavigationRecAdapter(this, data.items);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // Equal left and right margins centre the row of items inside the dialog.
        int margin = calcMargin(data.items.size());
        layoutParams.setMargins(margin, itemMarginTop, margin, 0);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.addItemDecoration(new NavigationRecItemDecoration(itemSpacing));
        recyclerView.setAdapter(adapter);
        addButton.setOnClickListener(new AddButtonClickListener(this));
        closeButton.setOnClickListener(new CloseButtonClickListener(this));

        if(!TextUtils.isEmpty(data.mDescription))  {
            descView.setText(data.mDescription);
        }
    }

    private int calcMargin(int count) {
        // Half the width left after the items and the gaps between them, minus the side padding;
        // e.g. width 300, item 60, spacing 10 and count 3 give (300-180-20)/2-14 = 36.
        return (dialogWidth - itemWidth * count - (count - 1) * itemSpacing) / 2 - sidePadding;
    }

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, NavigationRecDialogActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Ignored until initView has found the button.
     */
    public void setAddEnabled(boolean enabled) {
        if(addButton != null) {
            addButton.setEnabled(enabled);
        }
    }

    @Override
    protected void onDestroy() {
        // Also runs when onCreate finished early, so the next getInstance builds a fresh manager
        // without the old state.
        RecDialogManager.releaseInstance();
        super.onDestroy();
    }

    final void reportEvent(String type) {
        UbcStatistics.onEvent("379", buildEventJson(type));
    }

    private String buildEventJson(String type) {
        // From "float", page is "float" and source is empty; from anywhere else, page is "scene"
        // and source carries mSource.
        boolean fromFloat = TextUtils.equals(mSource, "float");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", "nav");
            jsonObject.put("type", type);
            jsonObject.put("page", fromFloat ? mSource : "scene");
            jsonObject.put("source", fromFloat ? "" : mSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
