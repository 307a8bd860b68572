/*
 * Renders one coupon card as a list row. The constructors inflate the row layout and cache its
 * child views, and setCouponItemData copies the card's texts, colors, images and value columns
 * onto them. The bound card is kept so click listeners can read it back through getCouponItemData.
 * Colors are applied only when ScreenUtils.isValidColor accepts them. Any exception while binding
 * is printed and swallowed, which leaves the row partly filled.
 */
package com.baidu.searchbox.personalcenter.tickets.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.personalcenter.tickets.b.CouponCard;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

public class CouponItemView extends RelativeLayout {

    private Context mContext;
    private SimpleDraweeView logo;
    private TextView title;
    private TextView name;
    private TextView active;
    private TextView state;
    private SimpleDraweeView stateIcon;
    private TextView couponValue1;
    private TextView couponValue2;
    private TextView couponValue3;
    private TextView guideInfo;

    /**
     * Bottom layer of the root's layered background. Its color is replaced by the card's
     * background color.
     */
    private GradientDrawable backgroundDrawable;
    /**
     * Card from the last non-null bind. It stays null until then and is not cleared when null is
     * passed.
     */
    private CouponCard couponItemData;

    /**
     * Every constructor inflates the layout and caches the child views, so they are ready as soon
     * as the view is built.
     */
    public CouponItemView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public CouponItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    public CouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public CouponCard getCouponItemData() {
        return couponItemData;
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children under it, which is
        // why the findViewById calls below work on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.new_my_coupon_item, this);
        RelativeLayout mRootView = (RelativeLayout) findViewById(R.id.coupon_item);
        logo = (SimpleDraweeView) findViewById(R.id.coupon_logo);
        title = (TextView) findViewById(R.id.coupon_title);
        name = (TextView) findViewById(R.id.coupon_name);
        active = (TextView) findViewById(R.id.coupon_active);
        state = (TextView) findViewById(R.id.coupon_state);
        stateIcon = (SimpleDraweeView) findViewById(R.id.coupon_state_icon);
        couponValue1 = (TextView) findViewById(R.id.coupon_value1);
        couponValue2 = (TextView) findViewById(R.id.coupon_value2);
        couponValue3 = (TextView) findViewById(R.id.coupon_value3);
        guideInfo = (TextView) findViewById(R.id.coupon_guide_info);
        // mutate() gives this row its own copy of the background, so recoloring one row does not
        // change other rows built from the same drawable resource.
        LayerDrawable background = (LayerDrawable) mRootView.getBackground().mutate();
        // The cast expects layer 0 of the background to be a GradientDrawable and throws if the
        // layout's background is different.
        backgroundDrawable = (GradientDrawable) background.getDrawable(0);
    }

    public void setCouponItemData(CouponCard data) {
        // start to set the view data according to CouponCard
        try {
            // A null card leaves the row unchanged, including the previously stored card.
            if (data != null) {
                this.couponItemData = data;
                // left logo
                String logoUrl = data.getLogo();
                // An empty or non-URL logo falls back to the bundled default shop logo, so a
                // reused row does not keep the previous card's image.
                if (!TextUtils.isEmpty(logoUrl) && Utility.isUrl(logoUrl)) {
                    logo.setImageURI(Uri.parse(logoUrl));
                } else {
                    logo.setImageURI(ImageUtils.getResourceUri(R.drawable.new_my_coupon_shop_def_logo));
                }

                // left title
                if (data.getLeftTitle() != null) {
                    // When the left title object is absent, the text and color from the previous
                    // card stay on a reused row. The same holds for the title, description and
                    // left footer below.
                    title.setText(data.getLeftTitle().getText());
                    // Colors are parsed only after the validity check, because Color.parseColor
                    // throws on strings it cannot read.
                    if (ScreenUtils.isValidColor(data.getLeftTitle().getColor())) {
                        title.setTextColor(Color.parseColor(data.getLeftTitle().getColor()));
                    }
                }

                // title & color
                if (data.getTitle() != null) {
                    name.setText(data.getTitle().getText());

                    if (ScreenUtils.isValidColor(data.getTitle().getColor())) {
                        name.setTextColor(Color.parseColor(data.getTitle().getColor()));
                    }
                }

                // active text and color
                if (data.getDescription() != null) {
                    String activeText = data.getDescription().getText();
                    if (TextUtils.isEmpty(activeText)) {
                        // An empty description hides the line instead of leaving blank space. A
                        // missing description object leaves the visibility as it was.
                        active.setVisibility(View.GONE);
                    } else {
                        active.setVisibility(View.VISIBLE);
                        active.setText(activeText);
                        if (ScreenUtils.isValidColor(data.getDescription().getColor())) {
                            active.setTextColor(Color.parseColor(data.getDescription().getColor()));
                        }
                    }
                }

                // state
                if (data.getLeftFooter() != null) {
                    state.setText(data.getLeftFooter().getText());
                    if (ScreenUtils.isValidColor(data.getLeftFooter().getColor())) {
                        state.setTextColor(Color.parseColor(data.getLeftFooter().getColor()));
                    }
                }

                // stateIcon
                String stateIconUrl = data.getLeftFooterIcon();
                if (!TextUtils.isEmpty(stateIconUrl) && Utility.isUrl(stateIconUrl)) {
                    // The state icon is shown only for a non-empty URL and hidden otherwise, so a
                    // reused row never shows a stale icon.
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageURI(Uri.parse(stateIconUrl));
                } else {
                    stateIcon.setVisibility(View.GONE);
                }

                // couponValue
                JSONObject cuponValues = data.getInfo();
                // The value columns are reset only when info is present. Otherwise the previous
                // texts remain.
                if (cuponValues != null) {
                    setCouponValues(cuponValues);
                }

                // info
                if (null != data.getRightFooter()) {
                    String infoText = data.getRightFooter().getText();
                    if (TextUtils.isEmpty(infoText)) {
                        // An empty right footer hides the guide text. A missing footer object
                        // leaves it unchanged.
                        guideInfo.setVisibility(View.GONE);
                    } else {
                        guideInfo.setVisibility(View.VISIBLE);
                        guideInfo.setText(infoText);
                        if (ScreenUtils.isValidColor(data.getRightFooter().getColor())) {
                            guideInfo.setTextColor(Color.parseColor(data.getRightFooter().getColor()));
                        }

                    }
                }

                // background color
                if (ScreenUtils.isValidColor(data.getBgColor())) {
                    // The background was mutated at construction, so this color change affects
                    // only this row.
                    backgroundDrawable.setColor(Color.parseColor(data.getBgColor()));
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast or color parse, is printed, and the steps after
            // it are skipped.
            e.printStackTrace();
        }

    }

    /**
     * Fills the three value columns from the keys col1, col2 and col3. The size and line mode of
     * col2 depend on which columns are filled and how long col2 is.
     */
    private void setCouponValues(JSONObject couponJson) {
        // optString returns an empty string for missing keys, so the checks below never see null.
        String col1 = couponJson.optString("col1");
        String col2 = couponJson.optString("col2");
        String col3 = couponJson.optString("col3");
        // When col1 and col3 are both empty, col2 gets the third text size and two lines. For
        // example col1 "", col2 "Free gift", col3 "" takes this branch.
        if (TextUtils.isEmpty(col1) && TextUtils.isEmpty(col3)) {
            couponValue2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.coupon_value_text_size_3));
            couponValue2.setSingleLine(false);
            couponValue2.setLines(2);
        } else {
            // Otherwise col2 stays on one line, with the first size for up to three characters and
            // the second size for longer text. For example "50" gets size 1 and "1000" gets size
            // 2.
            if (col2.length() <= 3) {
                couponValue2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.coupon_value_text_size_1));
            } else {
                couponValue2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.coupon_value_text_size_2));
            }
            couponValue2.setSingleLine(true);
        }
        couponValue1.setText(col1);
        couponValue2.setText(col2);
        couponValue3.setText(col3);
    }

}
