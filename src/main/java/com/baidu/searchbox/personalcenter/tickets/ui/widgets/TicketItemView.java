/*
 * Renders one ticket card as a list row. Construction inflates the layout and caches the child
 * views plus three layers of the root background. setTicketData copies the card's logo, colors,
 * title, source, tag and footer text onto them. The bound card is kept for click handling through
 * getmData. Colors apply only when ScreenUtils.isValidColor accepts them, and any exception during
 * binding is printed and stops the remaining steps.
 */
package com.baidu.searchbox.personalcenter.tickets.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.personalcenter.tickets.b.TicketCard;
import com.baidu.searchbox.ui.DrawableCenterTextView;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;

public class TicketItemView extends RelativeLayout {

    private Context mContext;
    private SimpleDraweeView logo;
    private TextView title;
    private TextView source;
    private DrawableCenterTextView typeText;
    private TextView info;

    /**
     * Card from the last non-null bind. It is null until then.
     */
    private TicketCard ticketData;

    /**
     * Background layer 1, recolored with the card's footer background color.
     */
    private GradientDrawable backgroundDrawable1;
    /**
     * Background layer 2, recolored with the card's background color together with layer 0.
     */
    private GradientDrawable backgroundDrawable2;
    /**
     * Background layer 0, recolored with the card's background color.
     */
    private GradientDrawable backgroundDrawable3;

    /**
     * Every constructor inflates the layout and caches the views and background layers before the
     * row can be bound.
     */
    public TicketItemView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public TicketItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    public TicketItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public TicketCard getmData() {
        return ticketData;
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.new_my_ticket_item, this);
        RelativeLayout mRootView = (RelativeLayout) findViewById(R.id.ticket_item);
        logo = (SimpleDraweeView) findViewById(R.id.ticket_logo);
        title = (TextView) findViewById(R.id.ticket_shop_title);
        source = (TextView) findViewById(R.id.ticket_source);
        typeText = (DrawableCenterTextView) findViewById(R.id.ticket_type);
        info = (TextView) findViewById(R.id.ticket_info);
        // mutate() keeps recoloring local to this row rather than every row built from the same
        // background resource.
        LayerDrawable background = (LayerDrawable) mRootView.getBackground().mutate();
        // Layers are read in the background's order 0, 1, 2 and stored in the fields numbered 3, 1
        // and 2.
        backgroundDrawable3 = (GradientDrawable) background.getDrawable(0);
        backgroundDrawable1 = (GradientDrawable) background.getDrawable(1);
        backgroundDrawable2 = (GradientDrawable) background.getDrawable(2);
    }

    public void setTicketData(TicketCard data) {
        try {
            // start to set the view data according to TicketCard
            if (data != null) {
                // A null card leaves everything unchanged, including the stored card.
                this.ticketData = data;
                // ticket logoUrl
                String logoUrl = data.getLogo();
                if (!TextUtils.isEmpty(logoUrl) && Utility.isUrl(logoUrl)) {
                    logo.setImageURI(Uri.parse(logoUrl));
                } else {
                    // An empty or non-URL logo falls back to the bundled default shop logo, so a
                    // reused row drops the previous image.
                    logo.setImageURI(ImageUtils.getResourceUri(R.drawable.new_my_ticket_shop_def_logo));
                }

                // background color
                if (ScreenUtils.isValidColor(data.getBgColor())) {
                    // The card color fills layers 0 and 2, and layer 1 is left for the footer
                    // color.
                    backgroundDrawable3.setColor(Color.parseColor(data.getBgColor()));
                    backgroundDrawable2.setColor(Color.parseColor(data.getBgColor()));
                }

                // footer color
                if (ScreenUtils.isValidColor(data.getFooterBgColor())) {
                    backgroundDrawable1.setColor(Color.parseColor(data.getFooterBgColor()));
                }

                // title & color
                if (data.getTitle() != null) {
                    // When the title or description object is absent, the previous card's text and
                    // color stay on a reused row.
                    title.setText(data.getTitle().getText());

                    if (ScreenUtils.isValidColor(data.getTitle().getColor())) {
                        title.setTextColor(Color.parseColor(data.getTitle().getColor()));
                    }
                }

                // source & color
                if (data.getDescription() != null) {
                    source.setText(data.getDescription().getText());
                    if (ScreenUtils.isValidColor(data.getDescription().getColor())) {
                        source.setTextColor(Color.parseColor(data.getDescription().getColor()));
                    }
                }

                // type & color & bgcolor
                if (data.getTagText() != null && !TextUtils.isEmpty(data.getTagText().getText())) {
                    // The tag is shown only when it has non-empty text. Otherwise it is hidden, so
                    // a reused row does not show an old tag.
                    typeText.setVisibility(View.VISIBLE);
                    typeText.setText(data.getTagText().getText());
                    if (ScreenUtils.isValidColor(data.getTagText().getColor())) {
                        typeText.setTextColor(Color.parseColor(data.getTagText().getColor()));
                    }

                    if (ScreenUtils.isValidColor(data.getTagBgColor())) {
                        // The tag background color is passed as both fill colors.
                        typeText.setFillColors(data.getTagBgColor(), data.getTagBgColor());
                    }
                    if (ScreenUtils.isValidColor(data.getTagBorderColor())) {
                        typeText.setBorderColor(data.getTagBorderColor());
                    }
                    // The 3 dp corner radius is converted to pixels for this screen. At a density
                    // of 3 it becomes about 9 px.
                    typeText.setCornerRadius(Utility.dip2px(mContext, 3.0f));

                } else {
                    typeText.setVisibility(View.GONE);
                }

                if (data.getRightFooter() != null) {
                    // A missing right footer leaves the previous info text and color in place.
                    info.setText(data.getRightFooter().getText());
                    if (ScreenUtils.isValidColor(data.getRightFooter().getColor())) {
                        info.setTextColor(Color.parseColor(data.getRightFooter().getColor()));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during binding is printed and swallowed, and the steps after it are
            // skipped.
            e.printStackTrace();
        }

    }

}
