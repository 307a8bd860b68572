/*
 * Shows an ad inside the novel reader. onCreate picks a landscape or portrait layout from the
 * reader's screen mode, binds the views with day or night styling, and starts an AdTask whose
 * request body is a JSON string of device, network and novel fields. showAd puts a NovelAdInfo
 * either into a picture template it inflates or into the title and description text. Because a
 * configuration change re-runs setContentView, onConfigurationChanged must bind the views again
 * and show mShownAd again. Tapping the background closes the activity, while the close button
 * opens a pay dialog instead.
 */
package com.baidu.searchbox.story;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.data.NovelAdInfo;
import com.baidu.searchbox.story.task.AdTask;
import com.baidu.searchbox.util.UrlProcessor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读器贴片广告
 */
public class ReaderAdvertisementActivity extends BaseActivity implements
		View.OnClickListener {

	private static final boolean DEBUG = AppRuntime.DEBUG;
	/**
	 * Book id from the launching intent's "gid" extra; it goes into the request's novel object and
	 * is passed to the pay dialog.
	 */
	private String mGid;
	/**
	 * onCreate overwrites this with the "cid" extra, so it is null, not "", when the intent lacks
	 * that extra.
	 */
	private String cid = "";
	private SimpleDraweeView adImageView;
	private TextView adTitleView;
	private TextView adDescriptionView;
	private View adTextContainer;

	View adClickRegion;

	private AdTask adLoadTask;
	/** The ad last shown, shown again after a configuration change. */
	AdStatsRunnable mShownAd;
	/**
	 * Created with this activity and handed to adLoadTask in onCreate, so the task reports its
	 * NovelAdInfo result through this object.
	 */
	private ResponseCallback.ResponseHandler2<NovelAdInfo> adLoadCallback = new AdInfoResponseCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPendingTransition(R.anim.scale_fade_in, R.anim.hold, R.anim.hold,
				R.anim.scale_fade_out);

		// Must run before bindViews, because it calls setContentView and the views looked up
		// afterwards come from the layout it chooses.
		applyLayoutForScreenMode();

		if (DEBUG) {
			Log.d("ReaderAdvertisementActivity",
					"onCreate orientation = " + getResources().getConfiguration().orientation);
		}
		
		final Intent intent = getIntent();
		mGid = intent.getStringExtra("gid");
		cid = intent.getStringExtra("cid");

		bindViews();

		// The request parameters are built here, after mGid is set, so the novel object carries
		// the gid.
		adLoadTask = new AdTask(buildRequestParams());
		adLoadTask.setCallback(adLoadCallback);
		adLoadTask.execute();
	}

	/**
	 * Types 2 and 4 hide the text block and inflate the small or the big picture layout into the
	 * ad_show_template stub. They then load getImageUrl into its drawee, with animated images
	 * playing on their own. Any other type uses the title and description text.
	 */
	final void showAd(NovelAdInfo adInfo) {
		if (adInfo.getAdType() == 2) {
			adTextContainer.setVisibility(View.GONE);
			ViewStub viewStub = (ViewStub) findViewById(R.id.ad_show_template);
			viewStub.setLayoutResource(R.layout.reader_advertisement_small_pic);
			viewStub.inflate();
			adImageView = (SimpleDraweeView) findViewById(R.id.ad_view_image);
	        AbstractDraweeController controller =
	                Fresco.newDraweeControllerBuilder().
	                setUri(adInfo.getImageUrl()).
	                setAutoPlayAnimations(true).build();
	        adImageView.setController(controller);
		} else if (adInfo.getAdType() == 4) {
			adTextContainer.setVisibility(View.GONE);
			ViewStub viewStub = (ViewStub) findViewById(R.id.ad_show_template);
			viewStub.setLayoutResource(R.layout.reader_advertisement_big_pic);
			viewStub.inflate();
			adImageView = (SimpleDraweeView) findViewById(R.id.ad_view_image);
	        AbstractDraweeController controller =
	                Fresco.newDraweeControllerBuilder().
	                setUri(adInfo.getImageUrl()).
	                setAutoPlayAnimations(true).build();
	        adImageView.setController(controller);
		} else {
			// A title that is empty or the literal string "null" leaves the text views as laid
			// out, and the description is then skipped too.
			if (!TextUtils.isEmpty(adInfo.getTitle()) && !TextUtils.equals("null", adInfo.getTitle())) {
				adTitleView.setText(adInfo.getTitle());
				adDescriptionView.setText(adInfo.getDescription());
			}
		}
	}

	/**
	 * Looks up the views of the current content view and stores them in fields, so it must run
	 * again after every setContentView. Night mode from ReaderManager switches the background, the
	 * hint image and the hint text color.
	 */
	private void bindViews() {
		View backgroundView = findViewById(R.id.ad_content_view);
		ImageView easyImg = (ImageView) findViewById(R.id.easy_img);
		TextView easyInfo = (TextView) findViewById(R.id.easy_info);
		adClickRegion = findViewById(R.id.ad_view_click_region);
		adTextContainer = findViewById(R.id.ad_view_text);
		adTitleView = (TextView) findViewById(R.id.ad_view_text_title);
		adDescriptionView = (TextView) findViewById(R.id.ad_view_text_description);
		// The whole background is a tap target, and onClick answers it with finish.
		backgroundView.setOnClickListener(this);
		if (ReaderManager.getInstance(this).isNightMode()) {
			backgroundView.setBackgroundResource(R.drawable.reader_night_background);
			easyImg.setImageResource(R.drawable.novel_reader_ad_night_easy_img);
			easyInfo
					.setTextColor(getResources().getColor(R.color.novel_ad_info_night_color));
		} else {
			backgroundView.setBackgroundResource(R.drawable.reader_day_background);
			easyImg.setImageResource(R.drawable.novel_reader_ad_easy_img);
			easyInfo.setTextColor(getResources().getColor(R.color.novel_ad_info_color));
		}

		Button closeBtn = (Button) findViewById(R.id.close_ad_btn);
		closeBtn.setOnClickListener(this);
	}

	/**
	 * Screen mode 1 forces landscape and keeps the landscape layout, mode 2 forces portrait with
	 * the portrait layout, and any other mode follows the current configuration. For example, mode
	 * 0 on a landscape device requests landscape and uses the landscape layout. An undefined
	 * orientation requests nothing but still gets the portrait layout.
	 */
	private void applyLayoutForScreenMode() {
		int layout = R.layout.reader_advertisement_land_layout;
		int screenMode = ReaderManager.getInstance(this).getReaderScreenMode();
		// 切换阅读器横屏
		if (screenMode == 1) {
			applyScreenOrientation(0);// ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
			// 切换阅读器竖屏
		} else if (screenMode == 2) {
			applyScreenOrientation(1);// ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			layout = R.layout.reader_advertisement_port_layout;
			// 非强制切换时进行适配
		} else {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				applyScreenOrientation(0);// ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
			} else {
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					applyScreenOrientation(1);// ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				}
				layout = R.layout.reader_advertisement_port_layout;
			}
		}
		setContentView(layout);
	}

	/**
	 * Takes 0 or 1, the ActivityInfo values for landscape and portrait, and calls
	 * setRequestedOrientation only when the current configuration differs. For example, portrait
	 * with 0 requests landscape, while landscape with 0 does nothing.
	 */
	private void applyScreenOrientation(int orientation) {
		int orien = getResources().getConfiguration().orientation;
		if (!((orien == Configuration.ORIENTATION_LANDSCAPE && orientation == 0)
				|| (orien == Configuration.ORIENTATION_PORTRAIT && orientation == 1))) {
			setRequestedOrientation(orientation);
		}
	}

	/**
	 * Applying the layout again throws away the old views. bindViews therefore runs next to
	 * refresh every view field and listener, and the last ad is drawn again into the new layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyLayoutForScreenMode();
		bindViews();
		if (mShownAd != null) {
			mShownAd.show();
		}
		if (DEBUG) {
			Log.d("ReaderAdvertisementActivity",
					"onConfigurationChanged orientation = " + getResources().getConfiguration().orientation);
		}
	}

    /**
     * Returns a string of the form {"device":{...},"network":{...},"novel":{"gid":...}}, or ""
     * when a JSONException reaches this level. A sub-builder that fails returns null, and putting
     * a null value into an org.json object removes that key, so the field is left out rather than
     * sent as null.
     */
    public String buildRequestParams() {
        String jsonString = "";
        try {
            JSONObject requestparams = new JSONObject();
            JSONObject device = new JSONObject();
            // device_type and os_type are fixed at 1 in every request.
            device.put("device_type", 1);
            device.put("os_type", 1);
            device.put("os_version", buildOsVersionInfo());
            device.put("vendor", Build.MANUFACTURER);
            device.put("model", Build.MODEL);
            device.put("udid", buildDeviceInfo());
            device.put("screen_size", buildScreenInfo());
            device.put("app_version", getAppVersionName(this));
            requestparams.put("device", device);
            requestparams.put("network", buildNetworkInfo());
            requestparams.put("novel", buildNovelInfo());

            jsonString = requestparams.toString();
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }
    /**
     * Reads this package's versionName from PackageManager; any exception yields "".
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("ReaderAdvertisementActivity", "error:" + e.getMessage());
            }
            versionName = "";
        }
        return versionName;
    }


    /**
     * Holds the two integer codes from the mappings below, and becomes null only if a put fails.
     */
    private JSONObject buildNetworkInfo() {
        JSONObject networkInfo = null;
        try {
            networkInfo = new JSONObject();
            networkInfo.put("connection_type", getConnectionType());
            networkInfo.put("operator_type", getOperatorType());
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            networkInfo = null;
        }
        return networkInfo;
    }
    /**
     * Maps the UpdateStatistics operator value to the request code: 1, 2 and 3 pass through
     * unchanged, 4 becomes 99, and any other value becomes 0.
     */
    private int getOperatorType() {
        int type = 0;
        int retInfo = UpdateStatistics.getOperatorType(this);
        switch (retInfo) {
        case 1:
            type = 1;
            break;
        case 2:
            type = 2;
            break;
        case 3:
            type = 3;
            break;
        case 4:
            type = 99;
            break;
        default:
            break;
        }
        return type;
    }
    /**
     * Maps the UpdateStatistics network value to the request code: 1 stays 1, 2 becomes 100, 3
     * becomes 2, 4 becomes 3, 5 becomes 4, 6 becomes 101, and any other value becomes 0.
     */
    private int getConnectionType() {
        int type = 0;
        int retInfo = UpdateStatistics.getNetworkType(this);
        switch (retInfo) {
        case 1:
            type = 1;
            break;
        case 2:
            type = 100;
            break;
        case 3:
            type = 2;
            break;
        case 4:
            type = 3;
            break;
        case 5:
            type = 4;
            break;
        case 6:
            type = 101;
            break;
        default:
            break;
        }
        return type;
    }

    /**
     * Reports the default display's width and height in pixels.
     */
    private JSONObject buildScreenInfo() {
        JSONObject screen = null;
        try {
            screen = new JSONObject();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screen.put("width", dm.widthPixels);
            screen.put("height", dm.heightPixels);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            screen = null;
        }
        return screen;
    }
    /**
     * Collects identifiers from UrlProcessor, plus the Android ID, into the udid object. The IMEI
     * is sent both as it is and as an MD5 from Md5Utils.
     */
    private JSONObject buildDeviceInfo() {
        JSONObject deviceInfo = null;
        try {
            deviceInfo = new JSONObject();
            String imei = UrlProcessor.getInstance(this).getIMEI();
            String imei_md5 = Md5Utils.toMd5(imei.getBytes(), true);
            String mac = UrlProcessor.getInstance(this).getWifiInfo();
            String android_id = getAndroidId();
            String imsi = UrlProcessor.getInstance(this).getIMSI();
            String cuid = UrlProcessor.getInstance(this).getUid();
            deviceInfo.put("imei", imei);
            deviceInfo.put("mac", mac);
            deviceInfo.put("imei_md5", imei_md5);
            deviceInfo.put("android_id", android_id);
            deviceInfo.put("imsi", imsi);
            deviceInfo.put("cuid", cuid);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            deviceInfo = null;
        }
        return deviceInfo;
    }

    /**
     * Reads ANDROID_ID through Settings.System and turns a null result into "".
     */
    private String getAndroidId() {
        String retval = Settings.System.getString(this.getContentResolver(),
                Settings.System.ANDROID_ID);
        if (retval == null) {
            retval = "";
        }
        return retval;
    }

    /**
     * Splits Build.VERSION.RELEASE on dots into major, minor and micro, each starting at 0. For
     * example, "8.1.0" gives 8, 1, 0 and "10" gives 10, 0, 0. A part that is not an integer stays
     * 0 and does not affect the others.
     */
    private JSONObject buildOsVersionInfo(){
        JSONObject version =null;
        try {
            version = new JSONObject();
            version.put("major", 0);
            version.put("minor", 0);
            version.put("micro", 0);
            // The regex escapes the dot, because a bare "." matches every character and the split
            // would return no parts.
            String[] vers = Build.VERSION.RELEASE.split("\\.");
            if (vers.length > 0) {
                try {
                    version.put("major", Integer.valueOf(vers[0]));
                } catch (NumberFormatException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            if (vers.length > 1) {
                try {
                    version.put("minor", Integer.valueOf(vers[1]));
                } catch (NumberFormatException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            if (vers.length > 2) {
                try {
                    version.put("micro", Integer.valueOf(vers[2]));
                } catch (NumberFormatException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            version = null;
        }
        return version;
    }

    /**
     * Wraps mGid as {"gid": ...}. With a null gid the put removes the key, so an empty object is
     * sent.
     */
    public JSONObject buildNovelInfo(){
        JSONObject jsonNovel = new JSONObject();
        try {
            jsonNovel.put("gid", mGid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonNovel;
    }

	/**
	 * The close button does not close the activity: it opens the pay dialog for this book and
	 * chapter with source "reader", then logs a statistics event. Only a tap on the background
	 * finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_ad_btn:
			NovelUtility.showPayDialog(ReaderAdvertisementActivity.this, R.string.close_ad_pay_dialog_toast_text, mGid, cid, "reader");
			StatisticsHelper.onEvent(this, "014608");
			break;
		case R.id.ad_content_view:
			finish();
		default:
			break;
		}
	}

}
