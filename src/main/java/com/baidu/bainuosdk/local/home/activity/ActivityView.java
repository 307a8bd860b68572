/*
 * A home-page block that renders one HomeInfo.ActivityItem. It has a title bar with an optional
 * "more" link, a grid of 2 to 8 tiles built from four row layouts, and an auto-scrolling banner
 * pager with page dots. The view starts hidden. Each bindActivity call decides visibility, picks
 * which rows and which of their slots show items (collected in itemLayouts), fills them, and then
 * rebuilds the banner list, adapter and dots. onClick reads the item, type and tile index saved by
 * bindActivity to open a link through PluginInvoker and report a statistics event.
 * BannerPageChangeListener keeps the highlighted dot in step with the pager.
 */
package com.baidu.bainuosdk.local.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.DisplayConfig;
import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.home.AutoScrollViewPager;
import com.baidu.bainuosdk.local.home.BannerPagerAdapter;
import com.baidu.bainuosdk.local.home.HomeInfo;
import com.baidu.bainuosdk.local.stats.StatReporter;
import com.baidu.resources.ResourceIds.DrawableIds2;
import com.baidu.resources.ResourceIds.LayoutIds;
import com.baidu.resources.ResourceIds.ViewIds;
import com.bainuosdk.volley.extra.local.NImageView;

import java.util.ArrayList;

public class ActivityView extends LinearLayout implements View.OnClickListener {
	private NImageView icon;
	private TextView title, moreTitle;
	private View titleLayout;
	private ImageView arrowIcon;

	private View firstView, secondView, thirdView, fourthView;
	private View divider1, divider2, divider3;

	/**
	 * Tile containers for the current bind, in display order. Slot i shows items.get(i), and i is
	 * stored as the view tag that onClick parses back.
	 */
	private ArrayList<RelativeLayout> itemLayouts = new ArrayList<RelativeLayout>();

	/**
	 * Block types passed to bindActivity. TYPE_ACTIVITY makes onClick use the activity-block
	 * statistics; any other value uses the category-block statistics. The value is also passed to
	 * the banner adapter's configure.
	 */
	public static int TYPE_ACTIVITY = 0, TYPE_BANNER = 1, TYPE_LIST = 2,
			TYPE_GRID = 3;
	private int mType = TYPE_ACTIVITY;

	private RelativeLayout bannerLayout;
	private AutoScrollViewPager mViewPager;
	private BannerPagerAdapter bannerAdapter;
	private ViewGroup pointsGroup;
	/**
	 * One dot per banner, rebuilt on each bind. The page listener skips its updates while this
	 * array is null or shorter than mList.
	 */
	private ImageView[] pointViews;
	/**
	 * Passed to the BannerPagerAdapter constructor. bindActivity refills this same list in place
	 * and then calls notifyDataSetChanged on the adapter.
	 */
	private ArrayList<HomeInfo.Banner> mList = new ArrayList<HomeInfo.Banner>();
	private View contentView;
	private HomeInfo.ActivityItem activityItem;
	/**
	 * Copy of the bound item's listInfo, refilled on each bind so tile indexes in onClick refer to
	 * the current item.
	 */
	private ArrayList<HomeInfo.ActivityBaseItem> items = new ArrayList<HomeInfo.ActivityBaseItem>();
	private Context mContext;

	public ActivityView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ActivityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Runs once per instance. It inflates the layout, caches the title, row, divider and banner
	 * views, and wires the pager with its adapter, page listener and a 4000 ms auto-scroll
	 * interval. The adapter starts configured with TYPE_BANNER and an empty category; bindActivity
	 * reconfigures it for each item.
	 */
	private void init() {

		contentView = AppUtils.inflateWithContext(
				LayoutIds.home_activitys_view, this, mContext);
		titleLayout = contentView.findViewById((ViewIds.title_layout));
		icon = (NImageView) contentView.findViewById(ViewIds.icon);
		title = (TextView) contentView.findViewById(ViewIds.title);
		moreTitle = (TextView) contentView.findViewById(ViewIds.title_right);
		arrowIcon = (ImageView) contentView.findViewById(ViewIds.arrow_icon);

		firstView = contentView.findViewById(ViewIds.first_view);
		secondView = contentView.findViewById(ViewIds.second_view);
		thirdView = contentView.findViewById(ViewIds.third_view);
		fourthView = contentView.findViewById(ViewIds.four_view);

		divider1 = contentView.findViewById(ViewIds.divider1);
		divider2 = contentView.findViewById(ViewIds.divider2);
		divider3 = contentView.findViewById(ViewIds.divider3);

		bannerLayout = (RelativeLayout) contentView
				.findViewById(ViewIds.layout_banner);
		pointsGroup = (ViewGroup) contentView
				.findViewById(ViewIds.viewGroup_points);
		mViewPager = (AutoScrollViewPager) contentView
				.findViewById(ViewIds.viewpager_banner);// 拿到ViewPager
		bannerAdapter = new BannerPagerAdapter(mContext, mList).configure(
				TYPE_BANNER, "", true);
		mViewPager.setAdapter(bannerAdapter);
		mViewPager.setOnPageChangeListener(new BannerPageChangeListener());
		mViewPager.setInterval(4000L);

		setVisibility(View.GONE);
	}

	/**
	 * The block is shown only if the item is non-null and has either at least two list entries or
	 * at least one banner. For example, one list entry with an empty banner list hides the block.
	 * One list entry with one banner shows only the title bar and the banner.
	 */
	public void bindActivity(int type, HomeInfo.ActivityItem activityItem,
			ListView parent) {
		boolean visible = true;
		if (activityItem == null) {
			visible = false;
		} else if (activityItem.listInfo == null
				|| activityItem.listInfo.size() < 2) {
			if (activityItem.banner == null || activityItem.banner.size() == 0) {
				visible = false;
			}
		}
		if (!visible) {
			setVisibility(View.GONE);
			return;
		}

		// The type and item are kept in fields because onClick reads them after binding.
		mType = type;
		this.activityItem = activityItem;

		setVisibility(View.VISIBLE);
		//设置头部title
		mViewPager.setNestedpParent(parent);
		if (!TextUtils.isEmpty(activityItem.icon)) {
			icon.setImageUrl(activityItem.icon);
		}
		// The title colour defaults to #ff3333 unless titleColor is set. Colours are placed inside
		// an HTML font tag and rendered with Html.fromHtml. When ceilTitle is empty, the whole
		// title bar is hidden.
		String color = "#ff3333";
		if (!TextUtils.isEmpty(activityItem.ceilTitle)) {
			if (!TextUtils.isEmpty(activityItem.titleColor)) {
				color = activityItem.titleColor;
			}
			title.setText(Html.fromHtml("<font color=" + color + ">"
					+ activityItem.ceilTitle + "</font>"));
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}

		//设置“更多” item
		color = "#666666";
		// The "more" text and arrow appear only when moreLink is set, and then all three title
		// views route clicks to onClick. Without moreLink, the title bar loses its listener and is
		// made non-clickable.
		if (!TextUtils.isEmpty(activityItem.moreLink)) {
			if (!TextUtils.isEmpty(activityItem.descColor)) {
				color = activityItem.descColor;
			}
			moreTitle.setText(Html.fromHtml("<font color=" + color + ">"
					+ activityItem.descTitle + "</font>"));
			moreTitle.setVisibility(View.VISIBLE);
			arrowIcon.setVisibility(View.VISIBLE);
			moreTitle.setOnClickListener(this);
			arrowIcon.setOnClickListener(this);
			titleLayout.setOnClickListener(this);
		} else {
			moreTitle.setVisibility(View.GONE);
			arrowIcon.setVisibility(View.GONE);
			titleLayout.setOnClickListener(null);
			titleLayout.setClickable(false);
		}

		//设置内容
		if (activityItem.listInfo == null || activityItem.listInfo.size() <= 1) {
			// With fewer than two list entries, all four rows and their dividers are hidden. The
			// view can still be visible here because the banner check above let it through.
			firstView.setVisibility(View.GONE);
			divider1.setVisibility(View.GONE);
			secondView.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			thirdView.setVisibility(View.GONE);
			divider3.setVisibility(View.GONE);
			fourthView.setVisibility(View.GONE);
		} else {
			// items and itemLayouts are rebuilt from scratch, so slot positions and tags always
			// match the newly bound list.
			items.clear();
			items.addAll(activityItem.listInfo);
			itemLayouts.clear();
			// Exactly two entries use only the two-slot second row.
			if (items.size() < 3) {
				// one row
				itemLayouts.add((RelativeLayout) secondView
						.findViewById(ViewIds.layout1));
				itemLayouts.add((RelativeLayout) secondView
						.findViewById(ViewIds.layout2));

				secondView.setVisibility(View.VISIBLE);
				divider2.setVisibility(View.VISIBLE);
				firstView.setVisibility(View.GONE);
				divider1.setVisibility(View.GONE);
				thirdView.setVisibility(View.GONE);
				divider3.setVisibility(View.GONE);
				fourthView.setVisibility(View.GONE);
			} else if (items.size() == 3 || items.size() == 5
					|| items.size() == 7) {
				// Counts of 3, 5 and 7 start with the three-slot first row. The two-slot second
				// row is added for 5, and the four-slot fourth row for 7, giving 3, 5 or 7 slots.
				itemLayouts.add((RelativeLayout) firstView
						.findViewById(ViewIds.layout1));
				itemLayouts.add((RelativeLayout) firstView
						.findViewById(ViewIds.layout2));
				itemLayouts.add((RelativeLayout) firstView
						.findViewById(ViewIds.layout3));

				firstView.setVisibility(View.VISIBLE);
				divider1.setVisibility(View.VISIBLE);

				if (items.size() == 3) {
					secondView.setVisibility(View.GONE);
					divider2.setVisibility(View.GONE);
					thirdView.setVisibility(View.GONE);
					divider3.setVisibility(View.GONE);
					fourthView.setVisibility(View.GONE);
				} else if (items.size() == 5) {
					itemLayouts.add((RelativeLayout) secondView
							.findViewById(ViewIds.layout1));
					itemLayouts.add((RelativeLayout) secondView
							.findViewById(ViewIds.layout2));

					secondView.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.VISIBLE);
					thirdView.setVisibility(View.GONE);
					divider3.setVisibility(View.GONE);
					fourthView.setVisibility(View.GONE);
				} else {
					itemLayouts.add((RelativeLayout) fourthView
							.findViewById(ViewIds.layout1));
					itemLayouts.add((RelativeLayout) fourthView
							.findViewById(ViewIds.layout2));
					itemLayouts.add((RelativeLayout) fourthView
							.findViewById(ViewIds.layout3));
					itemLayouts.add((RelativeLayout) fourthView
							.findViewById(ViewIds.layout4));
					fourthView.setVisibility(View.VISIBLE);
					secondView.setVisibility(View.GONE);
					divider2.setVisibility(View.GONE);
					thirdView.setVisibility(View.GONE);
					divider3.setVisibility(View.GONE);
				}
			} else if (items.size() == 4 || items.size() == 6
					|| items.size() >= 8) {
				// Counts of 4, 6 and 8 or more start with the second row. The third row is added
				// for 4, the fourth row for 6, and both for 8 or more. This gives at most 8 slots,
				// so entries beyond the eighth are not shown.
				itemLayouts.add((RelativeLayout) secondView
						.findViewById(ViewIds.layout1));
				itemLayouts.add((RelativeLayout) secondView
						.findViewById(ViewIds.layout2));
				secondView.setVisibility(View.VISIBLE);
				divider2.setVisibility(View.VISIBLE);
				firstView.setVisibility(View.GONE);
				divider1.setVisibility(View.GONE);

				if (items.size() == 4) {
					itemLayouts.add((RelativeLayout) thirdView
							.findViewById(ViewIds.layout1));
					itemLayouts.add((RelativeLayout) thirdView
							.findViewById(ViewIds.layout2));

					thirdView.setVisibility(View.VISIBLE);
					divider3.setVisibility(View.VISIBLE);
					fourthView.setVisibility(View.GONE);
				} else if (items.size() == 6) {
					itemLayouts.add((RelativeLayout) fourthView
							.findViewById(ViewIds.layout1));
					itemLayouts.add((RelativeLayout) fourthView
							.findViewById(ViewIds.layout2));
					itemLayouts.add((RelativeLayout) fourthView
							.findViewById(ViewIds.layout3));
					itemLayouts.add((RelativeLayout) fourthView
							.findViewById(ViewIds.layout4));
					fourthView.setVisibility(View.VISIBLE);

					thirdView.setVisibility(View.GONE);
					divider3.setVisibility(View.GONE);
				} else {
					itemLayouts.add((RelativeLayout) thirdView
							.findViewById(ViewIds.layout1));
					itemLayouts.add((RelativeLayout) thirdView
							.findViewById(ViewIds.layout2));

					itemLayouts.add((RelativeLayout) fourthView
							.findViewById(ViewIds.layout1));
					itemLayouts.add((RelativeLayout) fourthView
							.findViewById(ViewIds.layout2));
					itemLayouts.add((RelativeLayout) fourthView
							.findViewById(ViewIds.layout3));
					itemLayouts.add((RelativeLayout) fourthView
							.findViewById(ViewIds.layout4));
					thirdView.setVisibility(View.VISIBLE);
					divider3.setVisibility(View.VISIBLE);
					fourthView.setVisibility(View.VISIBLE);
				}
			}
			// Each slot's tag is its index in itemLayouts, which onClick parses to find the
			// matching item.
			for (int i = 0; i < itemLayouts.size(); i++) {
				itemLayouts.get(i).setOnClickListener(this);
				itemLayouts.get(i).setTag(i);
			}
			int size = itemLayouts.size();
			// In every branch the slot count is at most items.size(), so items.get(i) stays in
			// range. Titles default to #333333 and subtitles to #999999 unless the item sets its
			// own colours.
			for (int i = 0; i < size; i++) {
				RelativeLayout layout = itemLayouts.get(i);
				NImageView image = (NImageView) layout
						.findViewById(ViewIds.image);
				image.setImageUrl(items.get(i).image);

				TextView title = (TextView) layout.findViewById(ViewIds.title);
				TextView desc = (TextView) layout.findViewById(ViewIds.desc);
				color = "#333333";
				if (!TextUtils.isEmpty(items.get(i).titleColor)) {
					color = items.get(i).titleColor;
				}
				String subColor = "#999999";
				if (!TextUtils.isEmpty(items.get(i).subtitleColor)) {
					subColor = items.get(i).subtitleColor;
				}
				title.setText(Html.fromHtml("<font color=" + color + ">"
						+ items.get(i).title + "</font>"));
				desc.setText(Html.fromHtml("<font color=" + subColor + ">"
						+ items.get(i).subtitle + "</font>"));

				TextView tag = (TextView) layout.findViewById(ViewIds.tag);

				// When six or more slots are filled, the tags on the last four slots are hidden;
				// those four slots are always the four-slot fourth row. For example, with 8 slots,
				// i from 4 to 7 gives size - i of 4 down to 1, so those tags hide, while i = 3
				// gives 5 and keeps its tag.
				if (size >= 6 && (size - i) <= 4) {
					tag.setVisibility(GONE);
				} else {

					String tagTxt = items.get(i).tag;
					if (!TextUtils.isEmpty(tagTxt)) {
						color = "#333333";
						// The tag text and its 1 px border both use backgroundColor, defaulting to
						// #333333. The tag's background must be a GradientDrawable, and the colour
						// must be a string Color.parseColor accepts, otherwise the cast or the
						// parse throws.
						if (!TextUtils.isEmpty(items.get(i).backgroundColor)) {
							color = items.get(i).backgroundColor;
						}
						tag.setText(Html.fromHtml("<font color=" + color + ">"
								+ tagTxt + "</font>"));
						GradientDrawable backgroundShape = (GradientDrawable) tag
								.getBackground();
						backgroundShape.setStroke(1, Color.parseColor(color));
						tag.setVisibility(View.VISIBLE);
					} else {
						tag.setVisibility(View.GONE);
					}
				}
			}
		}

		//设置Banner
		mViewPager.stopAutoScroll();
		// Auto-scroll is stopped and the pager is scrolled back to the origin before mList is
		// replaced. Scrolling restarts below only when two or more banners are bound.
		mViewPager.scrollTo(0, 0);
		mList.clear();
		if (activityItem.banner != null) {
			mList.addAll(activityItem.banner);
			// configure's last argument is true only for two or more banners and false for a
			// single banner.
			if(activityItem.banner.size()>1){
				bannerAdapter.configure(mType, activityItem.catg, true);
			}else{
				bannerAdapter.configure(mType, activityItem.catg, false);
			}
			bannerAdapter.notifyDataSetChanged();
			if (mList.size() > 0) {
				mViewPager.setCurrentItem(0, true);
				bannerLayout.setVisibility(View.VISIBLE);
				// 存放圆点view的数组
				pointViews = new ImageView[mList.size()];
				// Dots are rebuilt on every bind: old ones are removed, and one ImageView is added
				// per banner. The first dot uses the selected drawable, and each dot gets a 5 dp
				// margin on both sides scaled by DisplayConfig.density; a density of 2.0 gives 10
				// px margins.
				pointsGroup.removeAllViews();
				for (int i = 0; i < mList.size(); i++) {
					// 循环加入点点
					ImageView imageView = new ImageView(mContext);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					pointViews[i] = imageView;
					if (i == 0) {// 选中
						pointViews[i]
								.setImageDrawable(AppUtils
										.getDrawable(DrawableIds2.banner_cycle_shape_s));
						// 默认选中第一张图片
					} else {
						pointViews[i]
								.setImageDrawable(AppUtils
										.getDrawable(DrawableIds2.banner_cycle_shape_n));
					}
					LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					lpt.leftMargin = (int) (5.0 * DisplayConfig.density);
					lpt.rightMargin = (int) (5.0 * DisplayConfig.density);
					pointsGroup.addView(imageView, lpt);
				}
				// Dots, setScanScroll and auto-scroll are enabled only for two or more banners. A
				// single banner shows without dots and with scrolling turned off.
				if (mList.size() > 1) {
					pointsGroup.setVisibility(View.VISIBLE);
					mViewPager.setScanScroll(true);
					mViewPager.startAutoScroll();
				} else {
					pointsGroup.setVisibility(View.GONE);
					mViewPager.setScanScroll(false);
				}

			} else {
				bannerLayout.setVisibility(View.GONE);
			}
		} else {
			// A null banner list leaves mList empty after the clear above, so the adapter is
			// notified to drop the previous item's pages.
			bannerLayout.setVisibility(View.GONE);
			bannerAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onClick(View v) {
		// The title, arrow and title bar get this listener only when moreLink is set. Their clicks
		// open moreLink together with the item's h5url and report the category "more" event at
		// position 0 with the type and category.
		if (v.getId() == ViewIds.title_right || v.getId() == ViewIds.arrow_icon
				|| v.getId() == ViewIds.title_layout) {
			String link = activityItem.moreLink;
			PluginInvoker.invoke(mContext, link, activityItem.h5url, StatReporter
					.buildParamsWithExtras("catgmore", "", "",
							String.valueOf(mType), activityItem.catg));
			StatReporter.getInstance().reportPositionBlock(mContext,"Home", "home_catgblock_more_click", 0, "",
                            String.valueOf(mType), activityItem.catg);

		} else {
			// Any other click comes from a tile, whose tag holds the index set in bindActivity.
			// Reported positions are 1-based, so index 0 is reported as "1".
			int position = Integer.parseInt(v.getTag().toString());
			String link = items.get(position).link;
            String params;
			// TYPE_ACTIVITY blocks build activityblock parameters and report the activity event.
			// All other types build catgblock parameters and report the category event, which also
			// carries the type and category.
			if (mType == TYPE_ACTIVITY) {
                params = StatReporter
                        .buildParams("activityblock",
                                String.valueOf(position + 1),
                                items.get(position).bannerId);
                StatReporter.getInstance().reportPosition(mContext,"Home", "home_activityblock_click",
            			position + 1, items.get(position).bannerId);
			} else {
				params = StatReporter
								.buildParamsWithExtras("catgblock",
										String.valueOf(position + 1),
										items.get(position).bannerId,
										String.valueOf(mType),
										activityItem.catg);

                StatReporter.getInstance().reportPositionBlock(mContext, "Home", "home_catgblock_click",
                        position + 1, items.get(position).bannerId, String.valueOf(mType), activityItem.catg);
			}
			PluginInvoker.invoke(mContext, link, items.get(position).h5url, params);
		}
	}

	public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		BannerPageChangeListener() {
		}

		@Override
		public void onPageScrollStateChanged(int index) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * The position is taken modulo the banner count, so a pager position beyond the list still
		 * maps to a dot. For example, 3 banners and position 7 highlights dot 1. With no banners
		 * the loop body never runs, so the modulo never divides by zero.
		 */
		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < mList.size(); i++) {
				// 设置底部小点选中状态
				if (pointViews == null
						|| pointViews.length < mList.size())
					continue;
				if (i == position % mList.size()) {
					pointViews[i]
							.setImageDrawable(AppUtils
									.getDrawable(DrawableIds2.banner_cycle_shape_s));
				} else {
					pointViews[i]
							.setImageDrawable(AppUtils
									.getDrawable(DrawableIds2.banner_cycle_shape_n));
				}
			}

		}

	}
}
