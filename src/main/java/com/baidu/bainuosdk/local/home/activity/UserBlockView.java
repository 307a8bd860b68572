/*
 * Shows one or two promotional user blocks built from HomeInfo.UserBlockInfo entries, and stays
 * hidden until data arrives. setUserBlocks copies the entries into the view's own list and fills
 * the first block. With two or more entries it also fills the second block. It then attaches
 * FirstBlockClickListener and SecondBlockClickListener, which read that same list back at index 0
 * and 1 when tapped. Entries past the second are stored but never shown.
 */
package com.baidu.bainuosdk.local.home.activity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.home.HomeInfo;
import com.baidu.res.ResourceIds.LayoutIds;
import com.baidu.res.ResourceIds.ViewIds;
import com.bainuosdk.volley.extra.local.NImageView;

import java.util.ArrayList;

public class UserBlockView extends LinearLayout {
	/**
	 * Read directly by the two click listeners in this package to report stats and launch targets.
	 */
	Context mContext;

	 /**
	  * Shared with the click listeners and rebuilt on each setUserBlocks call, so a tap acts on
	  * the entries of the latest call.
	  */
	 ArrayList<HomeInfo.UserBlockInfo> userBlock = new ArrayList<HomeInfo.UserBlockInfo>();
    private ImageView divider;
    private RelativeLayout firstBlockLayout;
    private RelativeLayout secondBlockLayout;
    private View inflatedView;

    public UserBlockView(Context context) {
        this(context, null);
    }

    public UserBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserBlockView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // The three sub-views are looked up once here and reused by every setUserBlocks call.
        inflatedView = AppUtils.inflateWithContext(LayoutIds.layout_user_block, this, mContext);
        firstBlockLayout = (RelativeLayout)inflatedView.findViewById(ViewIds.layout1);
        secondBlockLayout = (RelativeLayout)inflatedView.findViewById(ViewIds.layout2);
        divider = (ImageView)inflatedView.findViewById(ViewIds.userblock_divider);
        // The view stays hidden until setUserBlocks receives a non-empty list.
        setVisibility(View.GONE);
    }

    public void setUserBlocks(ArrayList<HomeInfo.UserBlockInfo> userblocks) {
        // Clearing first means a null or empty argument leaves the list empty, and the method then
        // reaches the branch that hides the view.
        userBlock.clear();
        if (userblocks != null && !userblocks.isEmpty()) {
            userBlock.addAll(userblocks);
        }
        if (!userBlock.isEmpty()) {
            divider.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);

            String commonnamecolor = "#333333";
            String commondesccolor = "#999999";
            // A single entry fills the first block with its long variant: pictureUrl plus the
            // longAdv name and description fields. Two or more entries switch both blocks to the
            // thumbnail image and the adv fields.
            if (userBlock.size() == 1) {
                ((NImageView)firstBlockLayout.findViewById(ViewIds.image)).setImageUrl(userBlock.get(0).pictureUrl);
                TextView title = (TextView)firstBlockLayout.findViewById(ViewIds.title);
                TextView desc = (TextView)firstBlockLayout.findViewById(ViewIds.desc);
                // Colors default to #333333 for the name and #999999 for the description when the
                // entry gives none; for example, an empty longAdvNameColor keeps #333333.
                String namecolor = commonnamecolor;
                String desccolor = commondesccolor;
                if (!TextUtils.isEmpty(userBlock.get(0).longAdvNameColor)) {
                    namecolor = userBlock.get(0).longAdvNameColor;
                }
                if (!TextUtils.isEmpty(userBlock.get(0).longAdvDescColor)) {
                    desccolor = userBlock.get(0).longAdvDescColor;
                }
                // The color string and the text are placed straight into a font tag that
                // Html.fromHtml renders, so a color must be a value that tag accepts.
                title.setText(Html.fromHtml("<font color="+namecolor+">"+userBlock.get(0).longAdvName+"</font>"));
                desc.setText(Html.fromHtml("<font color="+desccolor+">"+userBlock.get(0).longAdvDesc+"</font>"));
                // The second block is hidden, but it still receives a click listener below.
                secondBlockLayout.setVisibility(View.GONE);
            } else {
                secondBlockLayout.setVisibility(View.VISIBLE);
                ((NImageView)firstBlockLayout.findViewById(ViewIds.image)).setImageUrl(userBlock.get(0).pictureUrlThumbnail);
                TextView title = (TextView)firstBlockLayout.findViewById(ViewIds.title);
                TextView desc = (TextView)firstBlockLayout.findViewById(ViewIds.desc);
                String namecolor = commonnamecolor;
                String desccolor = commondesccolor;
                if (!TextUtils.isEmpty(userBlock.get(0).advNameColor)) {
                    namecolor = userBlock.get(0).advNameColor;
                }
                if (!TextUtils.isEmpty(userBlock.get(0).advDescColor)) {
                    desccolor = userBlock.get(0).advDescColor;
                }
                title.setText(Html.fromHtml("<font color="+namecolor+">"+userBlock.get(0).advName+"</font>"));
                desc.setText(Html.fromHtml("<font color="+desccolor+">"+userBlock.get(0).advDesc+"</font>"));

                // the second block falls back to the first block's colors
                ((NImageView)secondBlockLayout.findViewById(ViewIds.image)).setImageUrl(userBlock.get(1).pictureUrlThumbnail);
                title = (TextView)secondBlockLayout.findViewById(ViewIds.title);
                desc = (TextView)secondBlockLayout.findViewById(ViewIds.desc);
                if (!TextUtils.isEmpty(userBlock.get(1).advNameColor)) {
                    namecolor = userBlock.get(1).advNameColor;
                }
                if (!TextUtils.isEmpty(userBlock.get(1).advDescColor)) {
                    desccolor = userBlock.get(1).advDescColor;
                }
                title.setText(Html.fromHtml("<font color="+namecolor+">"+userBlock.get(1).advName+"</font>"));
                desc.setText(Html.fromHtml("<font color="+desccolor+">"+userBlock.get(1).advDesc+"</font>"));
            }

            setVisibility(View.VISIBLE);

            // New listeners are created on every call; each holds this view and reads userBlock
            // only when clicked.
            firstBlockLayout.setOnClickListener(new FirstBlockClickListener(this));
            secondBlockLayout.setOnClickListener(new SecondBlockClickListener(this));
        } else {
            setVisibility(View.GONE);
        }
    }
}
