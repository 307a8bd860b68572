/*
 * Pager adapter for the top banner strip, with one NImageView per page. In loop mode the pager
 * exposes loopCount pages, and getRealPosition folds each position back onto the banner list with
 * a modulus. Otherwise positions map one to one. getView loads the banner picture and attaches a
 * TopBannerClickListener that holds the raw position.
 */
package com.baidu.bainuosdk.local.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.util.Logger;
import com.bainuosdk.volley.extra.local.NImageView;

import java.util.List;

public class TopBannerPagerAdapter extends BasePagerAdapter {
	private List<BannerInfo> banners;
	private HomePageFragment fragment;
	private boolean infiniteLoop;
	public TopBannerPagerAdapter(HomePageFragment fragment,List<BannerInfo> banners) {
		this.fragment=fragment;
		this.banners = banners;
		this.infiniteLoop = false;
	}
	@Override
	public int getCount() {
		// In loop mode the page count is loopCount instead of the banner count.
		return infiniteLoop ? loopCount : banners.size();
	}
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE whenever banners exist makes the pager rebuild every page on
		// notifyDataSetChanged.
		if(banners != null && banners.size() > 0) {
		    Logger.info("aa", "size="+banners.size());
			return POSITION_NONE;
		}else {
		    Logger.info("aa", "getItemPosition");
			return super.getItemPosition(object);
		}
	}

    /**
     * In loop mode with 4 banners, position 10 maps to banner 2. A null or empty list yields 0.
     */
    final int getRealPosition(int position) {

        int mPosition = 0;
        if (banners == null || banners.size() == 0) {
            mPosition = 0;
        } else {
            Logger.info("aa", "getPosition="+position+",bannerList.size()="+banners.size());
            // If we are in infinite mode then return the modulus
            if (infiniteLoop) {
                mPosition = position % banners.size();
            }else {
                mPosition =  position;
            }
        }
        return mPosition;    
    }
	@Override
    public View getView(final int position, View convertView, ViewGroup container) {
	    BannerViewHolder holder;
		// The page view is the image itself. Its holder is stored as the tag, so a reused view is
		// not recreated.
		if (convertView == null) {
	        holder = new BannerViewHolder();
			holder.imageView = new NImageView(NuomiApplication.getContext());
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView = holder.imageView;
	        convertView.setTag(holder);
        } else {
	        holder = (BannerViewHolder) convertView.getTag();
		}
		// Any exception while binding is swallowed, and the page is returned without new content.
		try{
			if(banners != null && banners.size() > 0) {
				Logger.info("aa", "85,"+getRealPosition(position));
				final BannerInfo banner = banners.get(getRealPosition(position));
				holder.imageView.setImageUrl(banner.pictureUrl);
				// The listener gets the raw position, not the folded index, and folds it again
				// when reporting.
				holder.imageView.setOnClickListener(new TopBannerClickListener(TopBannerPagerAdapter.this, banner,position));
			}
		}catch (Exception e) {

		}
		return convertView;		
	}

    /**
     * Set whether the adapter should support an infinite pages. The default value is false.
     *
     * @param infiniteLoop
     *            indicates whether to support an infinite pages
     * @return The adapter object
     */
    public TopBannerPagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        // The flag changes what getCount and getRealPosition return on their next calls.
        this.infiniteLoop = infiniteLoop;
         return this;
    }
	private static class BannerViewHolder {
		NImageView imageView;
	}}
