/*
 * A fragment that builds a home screen: a pull-to-refresh list of deals, with a large header
 * holding a banner carousel, a paged category grid, a rotating headline ticker, top-ten and promo
 * tiles, four activity sections and a "hope" panel. The root view is inflated once and reused, so
 * view and data setup in onViewCreated and onActivityCreated run only on the first creation. Data
 * reaches the header through refreshHomeInfo, which is fed by the cached-data task and by
 * HomeInfoCallback; the deal list is paged by PagedController with GrouponDataLoader. A daemon
 * Timer runs a task every five seconds, and FragmentHandler advances the headline ticker on
 * message 0. onDestroy cancels the requests, the loader, the timer, the handler and the city
 * listener.
 */
package com.baidu.bainuosdk.local.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.BaseFragment;
import com.baidu.bainuosdk.local.CityActivity;
import com.baidu.bainuosdk.local.DisplayConfig;
import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.PageListener;
import com.baidu.bainuosdk.local.app.PagedController;
import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.city.CityPrefs;
import com.baidu.bainuosdk.local.city.LoadingStateNotifier;
import com.baidu.bainuosdk.local.city.LoadingStateNotifier.OnStateChangedListener;
import com.baidu.bainuosdk.local.database.CityRepository;
import com.baidu.bainuosdk.local.home.activity.ActivityView;
import com.baidu.bainuosdk.local.home.activity.UserBlockView;
import com.baidu.bainuosdk.local.home.top10.DaoDianFuAndMeiRiBaoKuanView;
import com.baidu.bainuosdk.local.home.top10.Top10OldView;
import com.baidu.bainuosdk.local.home.top10.Top10View;
import com.baidu.bainuosdk.local.kuang.MyLocationManager;
import com.baidu.bainuosdk.local.stats.StatReporter;
import com.baidu.bainuosdk.local.util.DialogUtil;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.bainuosdk.local.util.ScreenUtil;
import com.baidu.bainuosdk.local.util.TimeTracker;
import com.google.gson.Gson;
import com.baidu.pulltorefresh.local.library.PullToRefreshListView;
import com.baidu.res.R.ColorIds;
import com.baidu.res.R.DrawableIds;
import com.baidu.res.R.DrawableIds2;
import com.baidu.res.R.LayoutIds;
import com.baidu.res.R.StringIds;
import com.baidu.res.R.ViewIds;
import com.bainuosdk.volley.extra.local.NImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Implements OnClickListener for the retry buttons and the headline ticker; popup, title, search
 * and hope clicks go through separate listener classes that receive this fragment.
 */
@SuppressWarnings("deprecation")
public class HomePageFragment extends BaseFragment implements View.OnClickListener {
	private NImageView mImageNewBanner;
	/**
	 * Written on a background thread by HomeInfoCacheTask and read in its onPostExecute on the UI
	 * thread.
	 */
	HomeInfo homeInfoCache;
	private ListView mListView;
	private PullToRefreshListView mPullToRefreshListView;
	GrouponListAdapter mAdapter;

	/**
	 * The deal list handed to PagedController, which shares it with mAdapter; it is never
	 * replaced, only changed in place.
	 */
	private final ArrayList<GrouponData.Groupon> mGroupons = new ArrayList<GrouponData.Groupon>();
	private PagedController<GrouponData.Groupon> mPagedController;
	private GrouponDataLoader mLoader;
	private AutoScrollViewPager mViewPager;
	private TopBannerPagerAdapter mViewPagerAdapter;
	/**
	 * Backing list of TopBannerPagerAdapter; refreshHomeInfo clears and refills this same instance
	 * so the adapter keeps its reference.
	 */
	private ArrayList<BannerInfo> bannerList = new ArrayList<BannerInfo>();
	/**
	 * One indicator dot per banner; its length matches bannerList at the last refresh, which
	 * BannerPageChangeListener checks before it indexes into it.
	 */
	private ImageView[] mTipViews;
	private ViewGroup mTipGroupView;

	private HomeInfoRequest mHomePageAccessor;
	private View headView;
	private RelativeLayout mBannerLayout;
	/**
	 * Second pager, for the category grid, with its own adapter and dot row (tipViews,
	 * tipGroupView).
	 */
	private AutoScrollViewPager viewPager;
	private CategoryGridAdapter viewPagerAdapter;
	private ImageView[] tipViews;
	private ViewGroup tipGroupView;
	/**
	 * Backing list of CategoryGridAdapter; it is refilled in place, and every 10 entries form one
	 * grid page.
	 */
	private ArrayList<Category> mCategorys = new ArrayList<Category>();
	/**
	 * Animation ids for the ticker: the old headline slides out to the top and the new one slides
	 * in from the bottom.
	 */
	private int inAnimResId = DrawableIds.bnsdk_slide_in_from_bottom;
	private int outAnimResId = DrawableIds.bnsdk_slide_out_to_top;
	private Animation mInAnim;
	private Animation mOutAnim;
	private TextView nuomi_news;
	private View news_view;
	/**
	 * Created in the constructor and set to null in onDestroy after its queue is cleared.
	 */
	Handler handler;
	/**
	 * Keeps only a weak reference to the fragment, so a queued message does not keep the fragment
	 * reachable; once it is collected, messages are dropped.
	 */
	private static class FragmentHandler extends Handler {

		private final WeakReference<HomePageFragment> fragmentRef;

		FragmentHandler(HomePageFragment fragment) {
			fragmentRef = new WeakReference<HomePageFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			HomePageFragment fragment = fragmentRef.get();
			if (null == fragment)
				return;
			switch (msg.what) {
			// Message 0 moves the ticker to the next headline; an empty list or an index past the
			// end (for example after a shorter list arrives) leaves it unchanged.
			case 0:
				// 为nuomiNews这个TextView制造滚动的效果
				if (fragment.mNuomiNews==null || fragment.mNuomiNews.size() <= fragment.index) {
					break;
				}
				// The out/in animations only run with two or more headlines; with one, the same
				// text is set again without motion.
				if (fragment.mNuomiNews.size() > 1)
					fragment.nuomi_news.startAnimation(fragment.mOutAnim);
				// Pre-increment, then wrap: with 3 headlines and index 2, index becomes 3 % 3 = 0.
				fragment.index = ++fragment.index % fragment.mNuomiNews.size();
				fragment.refreshNuomiNews(fragment.nuomi_news);
				if (fragment.mNuomiNews.size() > 1)
					fragment.nuomi_news.startAnimation(fragment.mInAnim);
				break;
			}
			super.handleMessage(msg);
		}

	}

	/**
	 * Headlines shown by the ticker; replaced in place by refreshHomeInfo and read by onClick and
	 * the handler.
	 */
	private ArrayList<NuomiNewsInfo> mNuomiNews = new ArrayList<NuomiNewsInfo>();
	
	/**
	 * Position of the current headline in mNuomiNews; reset to 0 whenever a new list arrives.
	 */
	private int index;
	/**
	 * 程序上下文
	 */
	private Context mContext;
	private LayoutInflater mInflater = null;
	/**
	 * True when onCreateView returned the existing mView; the later lifecycle methods then skip
	 * all setup.
	 */
	private boolean mHaveCache;
	private View mView;

	/**
	 * Records the start time and registers mCityChangeListener, which onDestroy removes; the
	 * handler must exist before any timed headline update is handled.
	 */
	public HomePageFragment(Context ctx) {
		this.mContext = ctx;
		time.set(System.nanoTime());
		TimeTracker.startTimer("HomePageFragment");
		LoadingStateNotifier.getInstance().addListener(mCityChangeListener);
		handler = new FragmentHandler(this);
	}

	/**
	 * Synchronized, so calls from the cache task and the network callback run one at a time. Every
	 * header section is rebuilt from homeInfo, and any exception is only printed, so a failure in
	 * one section leaves the sections after it unrefreshed.
	 */
	final synchronized void refreshHomeInfo(HomeInfo homeInfo) {
		Logger.debug("test", "refreshHomeInfo()");
		try {
			// City id "0" shows the hope panel instead of the search box.
			if ("0".equals(AppUtils.getCityId())) {
				// 隐藏搜索框
				hideSearchLayout();

				// A hoped value of 1 shows the "already hoped" texts and colors; anything else
				// shows the invitation state.
				if (AppUtils.getCityHoped(AppUtils.getCityCode()) == 1) {
					loadHopedView(StringIds.home_hope_yes, DrawableIds2.hope_image_s, ColorIds.home_hope_s_color, StringIds.home_hope_button_yes);
				} else {
					loadHopedView(StringIds.home_hope_no, DrawableIds2.hope_image_n, ColorIds.home_hope_n_color, StringIds.home_hope_button_no);
				}
				layout_hope.setVisibility(View.VISIBLE);
			} else {
				// 显示搜索框
				showSearchLayout();

				// 不显示„期待“
				layout_hope.setVisibility(View.GONE);
			}
			// With no data, only the search/hope toggle above is applied and every other section
			// keeps its current content.
			if (homeInfo != null && homeInfo.data != null) {
				if (homeInfo.data.nuomiBigNewBanner != null && homeInfo.data.nuomiBigNewBanner.size() > 0) {
					//这里只拿第一条数据
					initNewBanner(homeInfo.data.nuomiBigNewBanner.get(0));
				} else {
					mImageNewBanner.setVisibility(View.GONE);
				}
				
				// Auto-scroll is stopped and the pager rewound before the list is replaced; only
				// the branch with more than one banner starts it again.
				mViewPager.stopAutoScroll();
				mViewPager.scrollTo(0, 0);
				
				if (homeInfo.data.bannerConf != null) {
					// Infinite looping is used only when there is more than one banner, so a
					// single banner cannot be swiped into copies of itself.
					if (homeInfo.data.bannerConf.size() > 1) {
						mViewPagerAdapter.setInfiniteLoop(true);
					} else {
						mViewPagerAdapter.setInfiniteLoop(false);
					}
					bannerList.clear();
					bannerList.addAll(homeInfo.data.bannerConf);
					mViewPagerAdapter.notifyDataSetChanged();

					// banner小点
					if (bannerList.size() > 0) {
						mViewPager.setCurrentItem(0, true);
						mBannerLayout.setVisibility(View.VISIBLE);
						// Dots are rebuilt from scratch: one per banner, with the first selected
						// to match setCurrentItem(0).
						mTipViews = new ImageView[bannerList.size()];

						mTipGroupView.removeAllViews();
						for (int i = 0; i < bannerList.size(); i++) {
							ImageView imageView = new ImageView(NuomiApplication.getContext());
							imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							mTipViews[i] = imageView;
							if (i == 0) {
								mTipViews[i].setImageDrawable(AppUtils.getDrawable(DrawableIds2.banner_cycle_shape_s));
							} else {
								mTipViews[i].setImageDrawable(AppUtils.getDrawable(DrawableIds2.banner_cycle_shape_n));
							}
							// The wrapping ViewGroup.LayoutParams only carries the WRAP_CONTENT
							// sizes into the LinearLayout params.
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							// 5 dp on each side; at density 2.0 this is 10 px per side.
							layoutParams.leftMargin = (int) (5.0 * DisplayConfig.density);
							layoutParams.rightMargin = (int) (5.0 * DisplayConfig.density);
							mTipGroupView.addView(imageView, layoutParams);
						}
						// A single banner gets no dots and no swiping, and auto-scroll stays
						// stopped from above.
						if (bannerList.size() > 1) {
							mTipGroupView.setVisibility(View.VISIBLE);
							mViewPager.setScanScroll(true);
							mViewPager.startAutoScroll();
						} else {
							mTipGroupView.setVisibility(View.GONE);
							mViewPager.setScanScroll(false);
						}
					} else {
						mBannerLayout.setVisibility(View.GONE);
					}
				} else {
					mBannerLayout.setVisibility(View.GONE);
					mViewPagerAdapter.notifyDataSetChanged();
				}

				mCategorys.clear();
				// A null or empty category list hides the catalog; later sections still refresh.
				if (homeInfo.data.category != null && homeInfo.data.category.size() > 0) {
					// Each grid page holds 10 categories, so looping is turned on only when there
					// is more than one page of them.
					if (homeInfo.data.category.size() > 10) {
						viewPagerAdapter.setInfiniteLoop(true);
					} else {
						viewPagerAdapter.setInfiniteLoop(false);
					}
					mCategorys.addAll(homeInfo.data.category);
					viewPagerAdapter.notifyDataSetChanged();
					viewPager.setCurrentItem(0);
					if (mCategorys.size() > 0) {
						catalogView.setVisibility(View.VISIBLE);
						// Integer division gives the page count: 25 categories give 2 dots, and 5
						// categories give 0 dots, which hides the dot row below.
						int pageSize = mCategorys.size() / 10;
						tipViews = new ImageView[pageSize];

						tipGroupView.removeAllViews();
						for (int i = 0; i < pageSize; i++) {
							ImageView imageView = new ImageView(NuomiApplication.getContext());
							imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							tipViews[i] = imageView;
							if (i == 0) {
								tipViews[i].setImageDrawable(AppUtils.getDrawable(DrawableIds2.cycle_shape_s));
							} else {
								tipViews[i].setImageDrawable(AppUtils.getDrawable(DrawableIds2.cycle_shape_n));
							}
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							// Horizontal margins are 7 raw pixels; only the bottom margin is
							// scaled by density (15 dp).
							layoutParams.leftMargin = 7;
							layoutParams.rightMargin = 7;
							layoutParams.bottomMargin = (int) (15.0 * DisplayConfig.density);
							tipGroupView.addView(imageView, layoutParams);
						}
						// Swiping and cycling are turned on only here; a single page keeps
						// whatever settings the pager already had.
						if (pageSize > 1) {
							tipGroupView.setVisibility(View.VISIBLE);
							viewPager.setScanScroll(true);
							viewPager.setCycle(true);
						} else {
							tipGroupView.setVisibility(View.GONE);
						}
					} else {
						catalogView.setVisibility(View.GONE);
					}
				} else {
					catalogView.setVisibility(View.GONE);
				}
				// A new headline list restarts the ticker at the first entry and shows it at once.
				if (homeInfo.data.nuomiNews != null && homeInfo.data.nuomiNews.size() > 0) {
					index = 0;
					mNuomiNews.clear();
					mNuomiNews.addAll(homeInfo.data.nuomiNews);
					news_view.setVisibility(View.VISIBLE);
					// 为nuomiNews设置滚动的效果
					refreshNuomiNews(nuomi_news);
				} else {
					news_view.setVisibility(View.GONE);
				}
				// A promo counts as absent ("old") when its list is null or empty; the old top-ten
				// style is used only when both are absent.
				boolean daodianfuOld = homeInfo.data.daoDianfu == null || homeInfo.data.daoDianfu.isEmpty();
				boolean meiriOld = homeInfo.data.meiRiBaoKuan == null || homeInfo.data.meiRiBaoKuan.isEmpty();
				boolean useOldTop10 = daodianfuOld && meiriOld;
				// The row is hidden when topten is null and at least one promo is absent; it shows
				// when topten exists or when both promos are present.
				if (homeInfo.data.topten == null && (daodianfuOld || meiriOld)) {
					newTop10View.setVisibility(View.GONE);
				} else {
					newTop10View.removeAllViews();
					newTop10View.setVisibility(View.VISIBLE);
					// Width 0 with weight 1 splits the row equally among the tiles added below.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
					lp.weight = 1;
					lp.topMargin = ScreenUtil.dpToPx(15f);
					lp.bottomMargin = ScreenUtil.dpToPx(10f);
					if (homeInfo.data.topten != null) {
						// With any promo present the new Top10View is used; otherwise the old view
						// is bound to the whole HomeInfo.
						if (!useOldTop10) {
							Top10View top10View = new Top10View(getContext());
							top10View.bindData(homeInfo.data.vipInfo, homeInfo.data.topten);
							newTop10View.addView(top10View, lp);
						} else {
							Top10OldView top10View = new Top10OldView(getContext());
							top10View.bindInfo(homeInfo, false);

							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
							layoutParams.weight = 1;
							
							
							newTop10View.addView(top10View, layoutParams);
						}
					}
					// Only the first item of each promo list is shown.
					if (!daodianfuOld) {
						DaoDianFuAndMeiRiBaoKuanView daoDianFuAndMeiRiBaoKuanView = new DaoDianFuAndMeiRiBaoKuanView(getContext());
						newTop10View.addView(daoDianFuAndMeiRiBaoKuanView,lp);
						daoDianFuAndMeiRiBaoKuanView.setInfo(DaoDianFuAndMeiRiBaoKuanView.STYLE_CYAN, homeInfo.data.daoDianfu.get(0));
					}
					// The comparison with false means both promos are present; the 1 px divider
					// goes between them only when there is no top-ten tile.
					if ((homeInfo.data.topten==null) &&(daodianfuOld || meiriOld) == false) {
						View view = new View(getContext());
						view.setBackgroundColor(Color.parseColor("#e1e1e1"));
						LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
						newTop10View.addView(view, divider);
					}
					if (!meiriOld) {
						DaoDianFuAndMeiRiBaoKuanView daoDianFuAndMeiRiBaoKuanView = new DaoDianFuAndMeiRiBaoKuanView(getContext());
						newTop10View.addView(daoDianFuAndMeiRiBaoKuanView,lp);
						daoDianFuAndMeiRiBaoKuanView.setInfo(DaoDianFuAndMeiRiBaoKuanView.STYLE_YELLOW, homeInfo.data.meiRiBaoKuan.get(0));
					}

					
					
				}
				userBlockView.setUserBlocks(homeInfo.data.userBlock);
				// A ViewStub can be inflated only once, so each section is inflated on the first
				// refresh and reused afterwards.
				if (activityGroup == null) {
					activityGroup = (ActivityView) activityGroupViewStub.inflate();
				}
				if (activityFood == null) {
					activityFood = (ActivityView) activityFoodViewStub.inflate();
				}
				if (activityEntertain == null) {
					activityEntertain = (ActivityView) activityEntertainViewStub.inflate();
				}
				if (activityGoodservice == null) {
					activityGoodservice = (ActivityView) activityGoodserviceViewStub.inflate();
				}
				// All four sections share ActivityView and differ only in the display type and
				// data list passed in.
				activityGroup.bindActivity(ActivityView.TYPE_ACTIVITY, homeInfo.data.activityGroup, mListView);
				activityFood.bindActivity(ActivityView.TYPE_BANNER, homeInfo.data.meishiGroup, mListView);
				activityEntertain.bindActivity(ActivityView.TYPE_LIST, homeInfo.data.entertainment, mListView);
				activityGoodservice.bindActivity(ActivityView.TYPE_GRID, homeInfo.data.hotService, mListView);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}

	}

	/**
	 * 初始化新的banner
	 */
	private void initNewBanner(HomeInfo.NuomiBigNewBanner nuomiBigNewBanner) {
		// The banner shows only when both the picture URL and cont are non-empty; otherwise it is
		// hidden.
		if (nuomiBigNewBanner != null && !TextUtils.isEmpty(nuomiBigNewBanner.pictureUrl) && !TextUtils.isEmpty(nuomiBigNewBanner.cont)) {
			mImageNewBanner.setImageUrl(nuomiBigNewBanner.pictureUrl);
			mImageNewBanner.setVisibility(View.VISIBLE);
			mImageNewBanner.setAspectRatio(3.37f);
			mImageNewBanner.setOnClickListener(new ActiveBannerClickListener(this, nuomiBigNewBanner));
		} else {
			mImageNewBanner.setVisibility(View.GONE);
		}
	}

	
	
	/**
	 * 显示当前头条的文字
	 * 
	 * @param nuomiNews
	 *            一个 TextView
	 */
	private void refreshNuomiNews(TextView nuomiNews) {
		// Does nothing when index is past the end of the list.
		if(mNuomiNews==null || mNuomiNews.size() <= index)return;
		// Shows "【name】  description" for the current headline.
		nuomiNews.setText("【" + mNuomiNews.get(index).advName + "】" + "  " + mNuomiNews.get(index).advDesc);
	}

	/**
	 * The first call inflates the layout; later calls return the same view and set mHaveCache, so
	 * setup is not repeated. onDestroyView detaches it from its parent so it can be attached
	 * again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		if (mView == null) {
			mHaveCache = false;
			mView = AppUtils.inflateWith(LayoutIds.home_list_layout, inflater);
		} else {
			mHaveCache = true;
		}
		return mView;
	}

	/**
	 * Depends on the flags set by refreshPopWindow: the large popup scales in only for a popup id
	 * not seen before, and the small floating image only when suspend info arrived.
	 */
	final void showPopUpWindow() {
		if (isShowPopWindow) {
			animatorForPopWindow(0F, 1F, ANIMATOR_TYPE_SHOW);
			isShowingPopWindow = true;
		}
		if (isShowSmallWindow) {
			mSmallPopImgView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passed to PopUpAnimatorListener to tell the end of a show animation from the end of a close
	 * animation.
	 */
	private static final int ANIMATOR_TYPE_SHOW = 1;
	private static final int ANIMATOR_TYPE_CLOSE = 0;
	/**
	 * Set as soon as the show or close animation starts, not when it ends.
	 */
	private boolean isShowingPopWindow = false;

	public boolean isShowingPopWindow() {
		return isShowingPopWindow;
	}

	View mPopUpWindow;
	private Button mPopupBtn1;
	private Button mPopupBtn2;
	private NImageView mPopupImgView;
	private NImageView mSmallPopImgView;
	private boolean isShowPopWindow = false;
	private boolean isShowSmallWindow = false;

	/**
	 * Needs mInflater and mView from onCreateView. The small image is taken from the page layout,
	 * while the popup views come from a separate layout, for which full-screen, non-focusable,
	 * translucent window parameters are built.
	 */
	private void initPopUpWindow() {
		mPopUpWindow = AppUtils.inflateWith(LayoutIds.home_popwindow, mInflater);
		mPopupBtn1 = (Button) mPopUpWindow.findViewById(ViewIds.popup_btn1);
		mPopupBtn2 = (Button) mPopUpWindow.findViewById(ViewIds.popup_btn2);
		mPopupImgView = (NImageView) mPopUpWindow.findViewById(ViewIds.popup_picture);
		mSmallPopImgView = (NImageView) mView.findViewById(ViewIds.popup_small_pic);
		ImageView mPopupImgCloseView = (ImageView) mPopUpWindow.findViewById(ViewIds.popup_close);
		mPopupImgCloseView.setOnClickListener(new ClosePopUpClickListener(this));
		mWindowManager = (WindowManager) NuomiApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
		mWindowLayoutParams = new WindowManager.LayoutParams();
		mWindowLayoutParams.x = 0;
		mWindowLayoutParams.y = 0;
		final DisplayMetrics metrics = new DisplayMetrics();
		final Display display = mWindowManager.getDefaultDisplay();
		display.getMetrics(metrics);
		mWindowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mWindowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
	}

	WindowManager mWindowManager;
	WindowManager.LayoutParams mWindowLayoutParams;

	/**
	 * Scales the popup image on both axes over 1000 ms, from 0 to 1 to show it or from 1 to 0 to
	 * close it.
	 */
	private void animatorForPopWindow(float startFloat, float endFloat, final int animatorType) {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator tiaobao1 = ObjectAnimator.ofFloat(mPopupImgView, "scaleX", startFloat, endFloat);
		ObjectAnimator tiaobao2 = ObjectAnimator.ofFloat(mPopupImgView, "scaleY", startFloat, endFloat);
		animatorSet.playTogether(tiaobao1, tiaobao2);
		animatorSet.setDuration(1000);
		animatorSet.addListener(new PopUpAnimatorListener(this, animatorType));
		animatorSet.start();
	}

	/**
	 * Does nothing unless a popup is marked as showing, so repeated calls do not restart the
	 * animation.
	 */
	public void closePopUpWindow() {
		if (isShowingPopWindow) {
			animatorForPopWindow(1F, 0F, ANIMATOR_TYPE_CLOSE);
			isShowingPopWindow = false;
		}
	}

	/**
	 * Preference file and key that store the id of the last popup shown.
	 */
	private static final String SP_POPWINDOW = "sp_nuomi_popwindow";
	private static final String POPINFOID = "popInfoId";
	private SplashPageRequest popWindowAccessor;

	/**
	 * The request result is delivered to PopWindowCallback, which receives this fragment.
	 */
	private void initPopWindowData() {
		popWindowAccessor = new SplashPageRequest(AppUtils.getAppContext());
		popWindowAccessor.get(new PopWindowCallback(this));
	}

	/**
	 * Only a null wrapper is checked; the nested data, popInfo and suspendInfo objects are
	 * dereferenced directly.
	 */
	final void refreshPopWindow(PopWindowData popWindowData) {
		if (popWindowData == null) {
			return;
		}
		if (popWindowData.data.popInfo.picUrl != null) {
			isShowPopWindow(popWindowData.data.popInfo.id);
			mPopupImgView.setImageUrl(popWindowData.data.popInfo.picUrl);
			initPopupBtns(popWindowData.data.popInfo.buttonInfo);
		}
		if (popWindowData.data.suspendInfo.picUrl != null) {
			isShowSmallWindow = true;
			mSmallPopImgView.setImageUrl(popWindowData.data.suspendInfo.picUrl);
			mSmallPopImgView.setOnClickListener(new SuspendInfoClickListener(this, popWindowData));
		}
	}

	/**
	 * Shows a popup id only once until a different id arrives: stored 7 and id 7 gives false; id 8
	 * gives true and stores 8. The stored default is -1, and with no context the flag stays
	 * unchanged.
	 */
	private void isShowPopWindow(int id) {
		Context context = NuomiApplication.getContext();
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SP_POPWINDOW, 0);
			int offlinePopInfoId = sharedPreferences.getInt(POPINFOID, -1);
			if (offlinePopInfoId != id) {
				isShowPopWindow = true;
				sharedPreferences.edit().putInt(POPINFOID, id).commit();
			} else {
				isShowPopWindow = false;
			}
		}
	}

	/**
	 * Only lists of one or two buttons are bound; any other size leaves both buttons as they were.
	 */
	private void initPopupBtns(List<PopWindowData.ButtonInfo> buttonInfoList) {
		switch (buttonInfoList.size()) {
		case 1:
			initPopButton(mPopupBtn1, buttonInfoList.get(0));
			break;
		case 2:
			initPopButton(mPopupBtn1, buttonInfoList.get(0));
			initPopButton(mPopupBtn2, buttonInfoList.get(1));
			break;
		default:
			break;
		}
	}

	/**
	 * Makes the button visible and ties it to this button's data.
	 */
	private void initPopButton(Button button, PopWindowData.ButtonInfo buttonInfo) {
		button.setVisibility(View.VISIBLE);
		button.setText(buttonInfo.btnText);
		button.setOnClickListener(new ButtonInfoClickListener(this, buttonInfo));
	}

	/**
	 * 初始化页面中的各组件
	 * 
	 * @param view
	 *            页面根View
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs only for a newly inflated view. initListView also builds the header, and
		// initPopUpWindow needs mView and mInflater, which onCreateView has already set.
		if (!mHaveCache) {
			long start = TimeTracker.startTimer("onViewCreated");
			// 初始化加载页面
			initLoadLayout();
			// 初始化列表
			initListView();
			// 初始化菜单栏按钮
			initTitle();
			initPopUpWindow();
			TimeTracker.endTimer("onViewCreated", start);
		}
	}

	View loadingLayoutError;
	ImageView loadingImageError;
	TextView loadingTextError;
	private View btnRetryError;

	/**
	 * 获取页面loading的组件引用
	 */
	View loadingLayout;
	ImageView loadingImage;
	TextView loadingText;
	View btnRetry;
	private View loadingLayoutParent;

	private void initLoadLayout() {
		loadingLayoutError = mView.findViewById(ViewIds.loading_layout_error);
		loadingLayoutParent = mView.findViewById(ViewIds.loading_layout_parent);
		loadingImageError = (ImageView) loadingLayoutError.findViewById(ViewIds.page_tip_img_error);
		loadingTextError = (TextView) loadingLayoutError.findViewById(ViewIds.page_tip_text_error);
		btnRetryError = loadingLayoutError.findViewById(ViewIds.page_tip_eventview_error);

		loadingLayout = mView.findViewById(ViewIds.loading_layout);
		loadingImage = (ImageView) loadingLayout.findViewById(ViewIds.page_tip_img);
		// On API level 19 and below, both loading images are drawn in a software layer.
		if (Build.VERSION.SDK_INT <= 19) {
			loadingImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			loadingImageError.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		loadingText = (TextView) loadingLayout.findViewById(ViewIds.page_tip_text);
		btnRetry = loadingLayout.findViewById(ViewIds.page_tip_eventview);
		btnRetry.setOnClickListener(this);
		btnRetryError.setOnClickListener(this);
		loadingText.setText(AppUtils.getString(StringIds.tip_loading));

		// The background may not be an AnimationDrawable; a failed cast only leaves the spinner
		// still.
		try {
			AnimationDrawable drawable = (AnimationDrawable) loadingImage.getBackground();
			drawable.start();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * In the test project the list loads directly. Otherwise cached home data is read, popup data
	 * is requested, and a location lookup gets the selected and located city names through
	 * CitySelectCallback.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (!mHaveCache) {
			// 初始化加载城市信息
			if (NuomiApplication.isNuomiTestProject) {
				initPopWindowData();
				mPagedController.loadPage();
			} else {
				new HomeInfoCacheTask().execute();
				initPopWindowData();
				// 获取用户选择城市
				String selectCity = CityPrefs.getInstance(getContext()).getSelectedCityName();
				Logger.debug("test", "get city info selectCity: " + selectCity);
				// 获取用户定位城市
				final String locatedCity = AppUtils.getLocationCityName();
				MyLocationManager.getCurrentLocation("Home", new CitySelectCallback(this, selectCity, locatedCity));
			}
		}
	}

	/**
	 * Three outcomes. Located "A" with selected "B" shows the switch dialog and does not load
	 * here. An empty current city name opens CityActivity. Otherwise the page loads.
	 */
	final void openSelectCity(String selectCity, String locatedCity) {
		/**
		 * 定位城市与选择城市不一致时，弹出切换提示
		 */
		if (!(TextUtils.isEmpty(locatedCity)) && !TextUtils.isEmpty(selectCity) && !locatedCity.equals(selectCity)) {
			showCityDialog(selectCity);
		}
		// 没有选择过城市时，跳转城市选择页
		else if (TextUtils.isEmpty(AppUtils.getCityName())) {
			Intent intent = new Intent(NuomiApplication.getContext(), CityActivity.class);
			// Starting an activity from the application context, rather than from an activity,
			// requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			NuomiApplication.getContext().startActivity(intent);
		} else {
			loadPage();
		}
	}

	/**
	 * 展示城市对话框，如果城市有变化，则提示切换
	 * 
	 * @param otherCityName
	 */
	private void showCityDialog(final String otherCityName) {
		// 屏蔽多次多次弹出
		if (NuomiApplication.isShowedDialog) {
			// NuomiApplication.isShowedDialog is static, so the dialog appears at most once across
			// fragment instances; nothing here resets it.
			return;
		}
		// The flag is set before the dialog is shown, so it stays set even if showing the dialog
		// throws.
		NuomiApplication.isShowedDialog = true;
		try {
			DialogUtil.showDialog(mContext, mContext.getString(StringIds.city_title),
					String.format(mContext.getString(StringIds.city_notloc_title), otherCityName) + otherCityName,
					mContext.getString(StringIds.city_notloc_confirm), new ResetCityClickListener(this),
					mContext.getString(StringIds.city_notloc_cancel), new RetryClickListener(this));
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}

	/**
	 * 城市选择
	 */
	TextView mTitleTv;

	private TextView searchEditTextView;

	/**
	 * Needs mView. The title shows the current city name, which loadPage refreshes later.
	 */
	private void initTitle() {
		mTitleTv = (TextView) mView.findViewById(ViewIds.dh_title);
		mTitleTv.setText(AppUtils.getCityName());
		mTitleTv.setOnClickListener(new CityClickListener(this));

		searchEditTextView = (TextView) mView.findViewById(ViewIds.search_et);
		searchEditTextView.setOnClickListener(mOnSearchClick);
		
		ImageView mPersonalImageVIew = (ImageView) mView.findViewById(ViewIds.my_personal);
		mPersonalImageVIew.setVisibility(View.VISIBLE);
		mPersonalImageVIew.setOnClickListener(new PersonalCenterClickListener(this));

	}

	/**
	 * 搜索的点击事件
	 */
	private View.OnClickListener mOnSearchClick = new SearchClickListener(this);


	/**
	 * 初始化列表
	 */
	protected void initListView() {
		// mListView must be assigned before initHeaderLayout runs, because the header pagers
		// register it as their nested parent.
		long start = TimeTracker.startTimer("initListView");
		mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(ViewIds.deal_list_view);
		mPullToRefreshListView.setShowIndicator(false);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.addHeaderView(initHeaderLayout());
		mAdapter = new GrouponListAdapter(NuomiApplication.getContext());
		mPagedController = new PagedController<GrouponData.Groupon>(mPullToRefreshListView, mAdapter, mGroupons);
		// Loaded pages are reported to mHandlerForGroupon; mLoader is kept so onDestroy can cancel
		// it.
		mLoader = new GrouponDataLoader(getContext(), mHandlerForGroupon);
		mPagedController.setPageLoader(mLoader);
		TimeTracker.endTimer("initListView", start);
	}

	private PageListener<GrouponData.Groupon> mHandlerForGroupon = new HomeDataCallback(this);

	/**
	 * 显示搜索框
	 */
	private void showSearchLayout() {
		// Shows the search box only when the city id is not "0", even if a caller asks for it.
		if (!"0".equals(AppUtils.getCityId())) {
			searchEditTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏搜索框
	 */
	private void hideSearchLayout() {
		searchEditTextView.setVisibility(View.GONE);
	}
	
	/**
	 * Returns the application context, not the host activity, so anything built with it is not
	 * themed by the activity.
	 */
	public Context getContext() {
		return NuomiApplication.getContext();
	}

	/**
	 * 分类栏viewpager的监听器
	 * 
	 */
	public class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Selects dot position % pages: with 3 pages, position 7 selects dot 1. With zero pages
		 * the loop does nothing, and a dot array shorter than the page count is skipped.
		 */
		@Override
		public void onPageSelected(int position) {
			int size = mCategorys.size() / 10;
			for (int i = 0; i < size; i++) {
				if (tipViews != null && tipViews.length >= size) {
					if (i == position % size) {
						tipViews[i].setImageDrawable(AppUtils.getDrawable(DrawableIds2.cycle_shape_s));
					} else {
						tipViews[i].setImageDrawable(AppUtils.getDrawable(DrawableIds2.cycle_shape_n));
					}
					// Stops the list from taking over the touch while the category pager is being
					// swiped.
					mListView.requestDisallowInterceptTouchEvent(true);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Same dot logic as the category listener, but with one dot per banner: 4 banners at position
	 * 9 select dot 1.
	 */
	public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		BannerPageChangeListener() {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < bannerList.size(); i++) {
				if (mTipViews != null && mTipViews.length >= bannerList.size()) {
					if (i == position % bannerList.size()) {
						mTipViews[i].setImageDrawable(AppUtils.getDrawable(DrawableIds2.banner_cycle_shape_s));
					} else {
						mTipViews[i].setImageDrawable(AppUtils.getDrawable(DrawableIds2.banner_cycle_shape_n));
					}
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	private UserBlockView userBlockView;
	private LinearLayout newTop10View;
	
	private ActivityView activityGroup;
	private ActivityView activityFood;
	private ActivityView activityEntertain;
	private ActivityView activityGoodservice;

	private ViewStub activityGroupViewStub;

	private ViewStub activityFoodViewStub;

	private ViewStub activityEntertainViewStub;

	private ViewStub activityGoodserviceViewStub;
	
	
	/**
	 * 初始化listView的headerView
	 */
	private View initHeaderLayout() {
		// Builds every header section and stores its views in fields. The daemon Timer is created
		// only once and starts the headline task after 5 s, then every 5 s; onDestroy cancels it.
		long start = TimeTracker.startTimer("initHeaderLayout");
		headView = AppUtils.inflateWith(LayoutIds.home_head_view, mInflater);

		initBanner(headView);

		// 分类栏的view初始化
		catalogView = headView.findViewById(ViewIds.layout_home_catalog);
		viewPager = (AutoScrollViewPager) headView.findViewById(ViewIds.catalog_view_pager);
		viewPager.setNestedpParent(mListView);
		tipGroupView = (ViewGroup) headView.findViewById(ViewIds.catalog_viewGroup);
		viewPagerAdapter = new CategoryGridAdapter(NuomiApplication.getContext(), mCategorys).setInfiniteLoop(true);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new CategoryPageChangeListener());
		
		news_view = headView.findViewById(ViewIds.layout_news);
		nuomi_news = (TextView) headView.findViewById(ViewIds.nuomi_news);
		
		//启动任务，定时更新N单播播闻
		if (timer == null) {
			timer = new Timer(true);
		}
		if (timer != null && task != null) {

			timer.schedule(task, 5000, 5000);
		}
		
		//动画
		news_view.setOnClickListener(this);
		nuomi_news.setOnClickListener(this);
		mOutAnim = AnimationUtils.loadAnimation(AppUtils.getContext(), outAnimResId);
		mInAnim = AnimationUtils.loadAnimation(AppUtils.getContext(), inAnimResId);
		// Both ticker animations are shortened to 200 ms.
		mOutAnim.setDuration(200L);
		mInAnim.setDuration(200L);

		newTop10View = (LinearLayout) headView.findViewById(ViewIds.new_top10_view);
		
		userBlockView = (UserBlockView) headView.findViewById(ViewIds.user_block_view);
		activityGroupViewStub = (ViewStub)headView.findViewById(ViewIds.activity_group);
		activityFoodViewStub = (ViewStub)headView.findViewById(ViewIds.activity_food);
		activityEntertainViewStub = (ViewStub)headView.findViewById(ViewIds.activity_entertain);
		activityGoodserviceViewStub = (ViewStub)headView.findViewById(ViewIds.activity_goodservice);
		
		//“期待”视图
		initHopeView(headView);
		
		
		grouponListTitle = headView.findViewById(ViewIds.groupon_title);
		guessLikeDivider = headView.findViewById(ViewIds.guess_like_divider);
		guessLikeDivider2 = headView.findViewById(ViewIds.guess_like_divider2);
		TimeTracker.endTimer("initHeaderLayout", start);
		return headView;
	}
	
	/**
	 * 为团购列表准备的
	 */
	View grouponListTitle;
	
	/**
	 * 用于推荐团购分割
	 */
	View guessLikeDivider;
	
	/**
	 * 用于推荐团购分割，带箭头的
	 */
	View guessLikeDivider2;

	
	
	/**
	 * Switches between the loading block and the deal list; exactly one of them is visible.
	 */
	final void showLoadView(boolean show) {
		if (show) {
			loadingLayoutParent.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadingImage.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			btnRetry.setVisibility(View.VISIBLE);
			mPullToRefreshListView.setVisibility(View.GONE);
		} else {
			loadingLayoutParent.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			loadingImage.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			btnRetry.setVisibility(View.GONE);
			mPullToRefreshListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Auto-scroll advances every 5000 ms, but only after refreshHomeInfo starts it for more than
	 * one banner.
	 */
	private void initBanner(View headView) {
		mImageNewBanner = (NImageView) headView.findViewById(ViewIds.img_new_banner);
		mBannerLayout = (RelativeLayout) headView.findViewById(ViewIds.layout_home_banner);
		mViewPager = (AutoScrollViewPager) headView.findViewById(ViewIds.view_pager);
		mViewPager.setNestedpParent(mListView);
		mTipGroupView = (ViewGroup) headView.findViewById(ViewIds.viewGroup);
		mViewPagerAdapter = new TopBannerPagerAdapter(this, bannerList).setInfiniteLoop(true);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(new BannerPageChangeListener());
		mViewPager.setInterval(5000);
	}

	private View layout_hope;
	private TextView title;
	private ImageView image;
	private Button button;

	/**
	 * The button and the image share the same hope action.
	 */
	private void initHopeView(View headView) {

		layout_hope = headView.findViewById(ViewIds.layout_hope);

		title = (TextView) headView.findViewById(ViewIds.hope_title);
		image = (ImageView) headView.findViewById(ViewIds.hope_image);

		button = (Button) headView.findViewById(ViewIds.hope_button);
		button.setOnClickListener(new HopeClickListener());
		image.setOnClickListener(new HopeClickListener());

	}

	/**
	 * Marks the current city as hoped, switches the panel to its "yes" state at once, and reports
	 * the click.
	 */
	class HopeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AppUtils.markCityHoped(AppUtils.getCityCode());
			loadHopedView(StringIds.home_hope_yes, DrawableIds2.hope_image_s, ColorIds.home_hope_s_color, StringIds.home_hope_button_yes);
			StatReporter.getInstance().reportPositionBlock(NuomiApplication.getContext(), "Home", "home_xuyuan_button_click", 0, null, null, null);
		}
	}

	/**
	 * Takes resource ids for the title text, image, button text color and button text, and applies
	 * them to the hope panel.
	 */
	private void loadHopedView(int title1, int image1, int color, int button1) {
		title.setText(getContext().getResources().getText(title1));
		image.setImageDrawable(getContext().getResources().getDrawable(image1));
		button.setTextColor(getContext().getResources().getColor(color));
		button.setText(getContext().getResources().getText(button1));

	}

	/**
	 * The timer start value is passed to HomeInfoCallback so the request time can be measured when
	 * the response arrives.
	 */
	final void initHomeInfo() {
		mHomePageAccessor = new HomeInfoRequest(AppUtils.getAppContext());
		long start = TimeTracker.startTimer("mHomePageAccessor");
		mHomePageAccessor.get(new HomeInfoCallback(this,start));
	}

	/**
	 * 读取首页缓存数据的任务
	 * 
	 */
	public class HomeInfoCacheTask extends AsyncTask<String, Integer, Object> {
		/**
		 * Reads the cached home data off the main thread; the result goes through homeInfoCache
		 * rather than the return value.
		 */
		@Override
		protected Object doInBackground(String... arg0) {
			loadCachedInfo(arg0);
			return null;
		}

		/**
		 * Parses the stored "data" JSON into HomeInfo. Any failure, including a missing row,
		 * leaves homeInfoCache null.
		 */
		protected byte[] loadCachedInfo(String... params) {
			try {
				ContentValues homepageData = CityRepository.getHomeData(NuomiApplication.getContext());
				if (homepageData != null) {
					homeInfoCache = new Gson().fromJson(homepageData.getAsString("data"), HomeInfo.class);
				}
			} catch (Exception e) {
			}
			return null;
		}

		/**
		 * Runs on the UI thread; the loading view is hidden only when cached data exists,
		 * otherwise it stays up until the network result arrives.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (homeInfoCache != null) {
				long start = TimeTracker.startTimer("homeInfoCache");
				refreshHomeInfo(homeInfoCache);
				TimeTracker.endTimer("homeInfoCache", start);
				showLoadView(false);
			}
		}
	}

	/**
	 * Detaches the reused root view from its parent so the next onCreateView can return it without
	 * a parent conflict.
	 */
	@Override
	public void onDestroyView() {
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
	}

	/**
	 * Cancels both requests and the deal loader, stops the timer, clears the handler queue and
	 * unregisters the city listener.
	 */
	@Override
	public void onDestroy() {
		if (null != mHomePageAccessor) {
			mHomePageAccessor.cancelRequests(AppUtils.getContext(), true);
		}
		if (popWindowAccessor != null) {
			popWindowAccessor.cancelRequests(AppUtils.getContext(), true);
		}
		if (mLoader != null) {
			mLoader.cancel();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (handler != null) {
			handler.removeMessages(0);
			// A null token removes every pending callback and message, not only those with what 0.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		LoadingStateNotifier.getInstance().removeListener(mCityChangeListener);
		DialogUtil.dismissCurrent();
	}

	/**
	 * Loads the deal list and updates the title in case the city changed; mPagedController must
	 * already exist.
	 */
	final void loadPage() {
		mPagedController.loadPage();
		// 刷新标题栏的城市名
		if (mTitleTv != null) {
			mTitleTv.setText(AppUtils.getCityName());
		}

	}

	private Timer timer;

	/**
	 * The task given to the timer in initHeaderLayout; it receives this fragment.
	 */
	TimerTask task = new RefreshTimerTask(this);

	

	/**
	 * Set to the creation time in nanoseconds by the constructor.
	 */
	private AtomicLong time = new AtomicLong(0);

	
	/**
	 * 监听城市变化
	 */
	private final OnStateChangedListener mCityChangeListener = new CityChangeListener(this);


	/**
	 * Reloads only when the controller exists, but always scrolls to the top, so
	 * mPullToRefreshListView must be initialized.
	 */
	final void loadPageWithRefresh() {
		if (mPagedController != null) {
			loadPage();
		}
		ListView viewList = mPullToRefreshListView.getRefreshableView();
		viewList.setSelection(0);
	}

	private View catalogView;

	private View divider3;

	@Override
	public void onClick(View v) {
		// Headline views open the current headline; both retry buttons reset the loading UI and
		// refresh the list.
		if (v.getId() != ViewIds.layout_news && v.getId() != ViewIds.nuomi_news) {
			if ((v.getId() == ViewIds.page_tip_eventview_error || v.getId() == ViewIds.page_tip_eventview)
					&& mPagedController != null) {
				loadingLayout.setVisibility(View.VISIBLE);
				loadingLayoutError.setVisibility(View.GONE);
				btnRetry.setVisibility(View.GONE);
				loadingText.setText(AppUtils.getString(StringIds.tip_loading));

				try {
					AnimationDrawable drawable = (AnimationDrawable) loadingImage.getBackground();
					drawable.start();
				} catch (Exception e) {
					;
				}
				mPagedController.refresh();
			}
		} else {
			// Opens and reports the headline shown now; the reported position is 1-based, so index
			// 0 is reported as 1.
			if (mNuomiNews != null && mNuomiNews.size() > index) {
				String type = mNuomiNews.get(index).cont;
				String url = mNuomiNews.get(index).h5url;
				PluginInvoker.invoke(NuomiApplication.getContext(), type, url,
						StatReporter.buildParams("headline", String.valueOf(index + 1), mNuomiNews.get(index).bannerId));
				StatReporter.getInstance().reportPosition(NuomiApplication.getContext(), "Home", "home_headline_click", index + 1,
						mNuomiNews.get(index).bannerId);
			}
		}
	}

	/**
	 * Consumes the back press and closes the popup only while its view is attached to a parent.
	 */
	public boolean onBackPressed() {
		boolean eat = false;
		if (mPopUpWindow != null && mPopUpWindow.getParent() != null) {
			closePopUpWindow();
			eat = true;
		}
		return eat;
	}
	
}
