/*
 * Supplies banner image pages to a pager by overriding BasePagerAdapter's getView. Each page is an
 * NImageView that loads the banner's image URL and gets a BannerClickListener carrying this
 * adapter, the banner and the pager position. When configure turns looping on, the count becomes
 * loopCount and positions wrap back onto the list by modulo; otherwise the count is the list size.
 */
package com.baidu.bainuosdk.local.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.home.activity.ActivityView;
import com.bainuosdk.volley.extra.local.NImageView;

import java.util.List;

public class BannerPagerAdapter extends BasePagerAdapter {

    private static class ViewHolder {
        NImageView imageView;
    }

    private List<HomeInfo.Banner> banners;
    private boolean infiniteLoop;
    Context context;

    int mType = ActivityView.TYPE_BANNER;
    String label = "";

    public BannerPagerAdapter(Context mContext, List<HomeInfo.Banner> banners) {
        context = mContext;
        this.banners = banners;
        infiniteLoop = false;
    }

    @Override
    public int getCount() {
        return infiniteLoop ? loopCount : banners.size();
    }

    /**
     * Maps a pager position to a list index: with 3 banners and looping on, position 7 gives 7 % 3
     * = 1; with looping off the position is used as is; a null or empty list gives 0.
     */
    final int getRealPosition(int position) {
        return (banners == null || banners.size() == 0) ? 0 : (infiniteLoop ? position % banners.size() : position);
    }

    @Override
    public int getItemPosition(Object object) {
        if (banners != null && banners.size() > 0) {
            // POSITION_NONE: every page is rebuilt on a data change
            return -2;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder = null;
        // A recycled view carries its ViewHolder as its tag, so only a new view builds an image
        // view and sets scaling.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.imageView = new NImageView(NuomiApplication.getContext());
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            convertView = holder.imageView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is swallowed, and the view is returned without a new image
        // or click listener.
        try {
            if (banners != null && banners.size() > 0) {
                HomeInfo.Banner banner = banners.get(getRealPosition(position));
                holder.imageView.setImageUrl(banner.image);
                // The listener gets the raw pager position, not the wrapped list index.
                holder.imageView.setOnClickListener(new BannerClickListener(this, banner, position));
            }
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Only stores the type, label and loop flag and returns this for chaining; getCount and
     * getRealPosition read the loop flag on every call.
     */
    public BannerPagerAdapter configure(int type, String name, boolean loop) {
        mType = type;
        label = name;
        infiniteLoop = loop;
        return this;
    }

}
