/*
 * A card that shows a title image, a subtitle on a rounded colored badge, and a picture, all taken
 * from a DaoDianfuOrMeiRiBaoKuanInfo. setInfo fills in missing badge and subtitle colors from one
 * of two preset styles and builds the badge background. It then attaches a Top10ItemClickListener,
 * given this view, the style and the info, to the whole card.
 */
package com.baidu.bainuosdk.local.home.top10;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.res.ResourceIds.LayoutIds;
import com.baidu.res.ResourceIds.ViewIds;
import com.bainuosdk.volley.extra.local.NImageView;

public class DaoDianFuAndMeiRiBaoKuanView extends LinearLayout{

	public static int STYLE_CYAN = 0;
	public static int STYLE_YELLOW = 1;
	
    public DaoDianFuAndMeiRiBaoKuanView(Context context) {
        this(context, null);
    }

    public DaoDianFuAndMeiRiBaoKuanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaoDianFuAndMeiRiBaoKuanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, LayoutIds.home_view_daodianfu, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }
    
    public void setInfo(int iconStyle, final DaoDianfuOrMeiRiBaoKuanInfo info) {
    	((NImageView)findViewById(ViewIds.title_picture_iv)).setImageUrl(info.titlePictureUrl);
    	
    	TextView subTitleTv = (TextView)findViewById(ViewIds.sub_title_tv);
    	subTitleTv.setText(info.subTitle);
    	
    	// Defaults are written back into the info object, so later calls with the same object keep
    	// these colors even if the style differs.
    	if (TextUtils.isEmpty(info.backgroundColor)) {
    		if (iconStyle == STYLE_CYAN) {
    			info.backgroundColor = "#e9fcfe";
    		} else if (iconStyle == STYLE_YELLOW) {
    			info.backgroundColor = "#fef2d5";
    		}
    	}
    	
    	if (TextUtils.isEmpty(info.subTitleColor)) {
    		if (iconStyle == STYLE_CYAN) {
    			info.subTitleColor = "#1bafd2";
    		} else if (iconStyle == STYLE_YELLOW) {
    			info.subTitleColor = "#fe9a28";
    		}
    	}
    	
    	// Only STYLE_CYAN and STYLE_YELLOW have defaults; with any other style both colors must
    	// already be set, since Color.parseColor throws on a string it cannot parse.
    	int backgroundColor = Color.parseColor(info.backgroundColor);
    	subTitleTv.setTextColor(Color.parseColor(info.subTitleColor));
    	
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setStroke(0, 0);
		// A 90-pixel radius rounds the badge ends into semicircles for badges up to 180 pixels
		// tall.
		gradientDrawable.setCornerRadius(90.0f);
		
		gradientDrawable.setColor(backgroundColor);
		
		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			subTitleTv.setBackground(gradientDrawable);
		} else {
			subTitleTv.setBackgroundDrawable(gradientDrawable);
		}
		
		((NImageView)findViewById(ViewIds.picture_iv)).setImageUrl(info.pictureUrl);
		
		setOnClickListener(new Top10ItemClickListener(this, iconStyle, info));
    }

}
