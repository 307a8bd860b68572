/*
 * Builds and binds a home-screen text link banner from a server-sent JSON record. getView takes
 * either fresh JSON or the copy last saved to a local file. It parses the JSON with parseData into
 * a TextLinkData, checks that the current time falls in the start/end window, and then fills the
 * views in bindViews, inflating them on first use. Default SharedPreferences record offline and
 * out-of-date flags along the way. The click and close listeners read this item's data, rootView,
 * mContext and closeListener fields, so a successful getView must come before any click.
 * updateTheme recolors a view that is already bound.
 */
package com.baidu.searchbox.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.baidu.searchbox.statistics.StatisticsManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HomeTextLinkItem 首页text link
 *
 */
public class HomeTextLinkItem {

    /**
     * Gates the verbose logging below; its value is the same as AppRuntime.DEBUG.
     */
    public static final boolean DEBUG = AppRuntime.DEBUG & true;
    /**
     * File in the app's private files directory. The immediate path of getView hands the raw JSON
     * to SaveJsonTask to write here, and the non-immediate path reads it back.
     */
    static final String LOCAL_JSON_PATH =
            AppRuntime.getAppContext().getFilesDir() + "/home_text_link_item_json.json";

    /**
     * Application context rather than an activity; TextLinkCloseListener also reads it to reach
     * the preferences.
     */
    Context mContext;
    /**
     * Null until the first bindViews call and reused after that, which is why the hide branches in
     * getView check it for null.
     */
    ViewGroup rootView;
    /**
     * Tag text view; bindViews gives it a rounded outline and the server tag color, and
     * updateTheme can override that color.
     */
    private TextView tagText;
    private SimpleDraweeView tagImage;
    private TextView titleView;
    /**
     * Set by parseColor when a color string is rejected; bindViews clears it before parsing and
     * returns its negation.
     */
    private boolean colorParseFailed = false;
    /**
     * Record currently bound; each getView call replaces it, and the click and close listeners
     * dereference it.
     */
    TextLinkData data;
    /**
     * Optional callback that TextLinkCloseListener runs after it hides the banner.
     */
    OnCloseListener closeListener;

    private ImageView mClose;

    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Selects the feed layout in bindViews and makes getView skip theme recoloring.
     */
    private boolean forFeed = false;

    public HomeTextLinkItem(boolean forFeed) {
        this.forFeed = forFeed;
        mContext = AppRuntime.getAppContext();
    }

    /**
     * The first call inflates the layout and wires the click listener on the root and the close
     * listener on the close wrapper; later calls reuse those views. Every call reapplies the
     * current data to the tag and title. Returns false when any of the three color strings parsed
     * here failed; the views are already updated by then, but getView returns null.
     */
    private boolean bindViews() {
        if (rootView == null) {
            if (forFeed) {
                rootView =
                        (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.home_text_link_for_feed_layout,
                                null);
            } else {
                rootView =
                        (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.home_text_link_layout, null);
            }

            rootView.setOnClickListener(new TextLinkClickListener(this));
            tagImage = (SimpleDraweeView) rootView.findViewById(R.id.home_text_link_tag_image);
            tagText = (TextView) rootView.findViewById(R.id.home_text_link_tag_text);
            // 对左角标设置shape
            GradientDrawable shapeDrawable = new GradientDrawable();
            // Rounded corners come from a dimension resource, and the outline stroke is 1 pixel
            // wide.
            shapeDrawable.setCornerRadius(mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2dp));
            shapeDrawable.setStroke(1, 0xffec2635);
            FeedTextUtils.setViewBackground(tagText, shapeDrawable);

            titleView = (TextView) rootView.findViewById(R.id.home_text_link_title);

            mClose = (ImageView) rootView.findViewById(R.id.home_text_link_close);
            rootView.findViewById(R.id.home_text_link_close_wrapper).setOnClickListener(new
                    TextLinkCloseListener(this));
        }
        // Cleared on each bind so that a failure from an earlier bind or from updateTheme does not
        // affect this result.
        colorParseFailed = false;
        //左上
        String leftTagText = data.getLeftTagText();
        int leftTagTextColor = parseColor(data.getLeftTagColor());
        tagText.setText(leftTagText);
        tagText.setTextColor(leftTagTextColor);
        //title
        String titleText = data.getTitleText();
        int titleTextColor = parseColor(data.getTitleTextColor());
        titleView.setText(titleText);
        titleView.setTextColor(titleTextColor);
        //sub title
        String subTitleText = data.getSubTitleText();
        // The subtitle color is parsed even though no subtitle view is set here, so a malformed
        // subtitle color alone makes the bind return false.
        int subTitleTextColor = parseColor(data.getSubTitleTextColor());
        String iconUrl = data.getIconUrl();
        if (DEBUG) {
            Log.v("HomeTextLinkItem", "icon url：" + iconUrl);
        }
        // The tag container starts visible and is hidden only when there is neither an icon URL
        // nor tag text.
        View tagView = rootView.findViewById(R.id.home_text_link_tag);
        tagView.setVisibility(View.VISIBLE);
        // An icon URL takes precedence: with a URL the image shows and the text is hidden even
        // when tag text exists.
        if (TextUtils.isEmpty(iconUrl)) {
            if (!TextUtils.isEmpty(leftTagText)) {
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
            }
            tagImage.setVisibility(View.GONE);
        } else {
            tagText.setVisibility(View.GONE);
            tagImage.setVisibility(View.VISIBLE);
            tagImage.setImageURI(Uri.parse(iconUrl));
        }

        return !colorParseFailed;
    }

    /**
     * Starts from Color.BLACK, so null or empty input returns black without flagging a failure.
     * Example: "#FF0000" returns 0xFFFF0000. A string that Color.parseColor rejects, such as "#12"
     * (wrong length), also returns black but sets colorParseFailed.
     */
    private int parseColor(String color) {
        int result = Color.BLACK;
        if (!TextUtils.isEmpty(color)) {
            try {
                result = Color.parseColor(color);
            } catch (Exception e) {
                colorParseFailed = true;
                if (DEBUG) {
                    Log.v("HomeTextLinkItem", "下发颜色有误!");
                }
            }
        }

        return result;
    }

    /**
     * realtj 为 "1" 时实时上报展现、点击事件
     */
    final void trackEvent(String id) {
        // A null data, meaning nothing is bound yet, also skips reporting.
        if (data == null || !TextUtils.equals("1", data.getRealtj())) {
            return;
        }

        try {
            // The attachment is a single pair mapping the server-given key to the event id; for
            // example, key "abc" with id "click" gives {"abc":"click"}.
            JSONObject extAttach = new JSONObject();
            extAttach.put(data.getRealtjKey(), id);
            StatisticsManager.getInstance().onEvent("0020100287f", extAttach);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new object and leaves the data field untouched; callers assign the result. Every
     * key read here is required: getString and getJSONObject throw JSONException for a missing
     * key, so one absent field, even the subtitle, makes the whole result null. Times and colors
     * stay strings; getView and parseColor convert them later.
     */
    public TextLinkData parseData(String json) {
        TextLinkData data = new TextLinkData();
        JSONObject jObj = null;

        try {
            jObj = new JSONObject(json);
            String startTime = jObj.getString("starttime");
            String endTime = jObj.getString("endtime");
            String realtj = jObj.getString("realtj");
            String realtjKey = jObj.getString("realtjkey");
            JSONObject leftTagDetail = jObj.getJSONObject("left_tag");
            String iconUrl = leftTagDetail.getString("img");
            String leftTagText = leftTagDetail.getString("text");
            String leftTagColor = leftTagDetail.getString("color");
            JSONObject titleDetail = jObj.getJSONObject("title");
            String titleText = titleDetail.getString("text");
            String titleTextColor = titleDetail.getString("color");
            JSONObject subTitleDetail = jObj.getJSONObject("subtitle");
            String subTitleText = subTitleDetail.getString("text");
            String subTitleTextColor = subTitleDetail.getString("color");

            String command = jObj.getString("command");

            data.setStartTime(startTime);
            data.setEndTime(endTime);
            data.setRealtj(realtj);
            data.setRealtjKey(realtjKey);
            data.setIconUrl(iconUrl);
            data.setLeftTagText(leftTagText);
            data.setLeftTagColor(leftTagColor);
            data.setTitleText(titleText);
            data.setTitleTextColor(titleTextColor);
            data.setSubTitleText(subTitleText);
            data.setSubTitleTextColor(subTitleTextColor);
            data.setCommand(command);
        } catch (JSONException e) {
            data = null;
            if (DEBUG) {
                Log.v("HomeTextLinkItem", "下发json有误：" + json);
            }
        }
        return data;
    }

    /**
     * 绑定数据
     *
     * @param json 下发的json数据
     * @param immediately 立即生效 （区别于 starttime）
     * @return 绑定成功返回视图，否则返回null
     */
    public View getView(String json, boolean immediately) {

        // The default preferences hold the offline flag and the out-of-date flag that this method
        // writes.
        SharedPreferences pSP = PreferenceManager.getDefaultSharedPreferences(mContext);
        // With immediately true, the JSON is a fresh server push. The out-of-date flag is cleared
        // first so that the time check below can set it again for this record.
        if (immediately) {
            //重置本次状态
            pSP.edit().putString("HOME_TEXT_LINK_ITEM_OUT_OF_DATE_SP_KEY", "").apply();
            // The raw JSON, even when empty or malformed, goes to SaveJsonTask, so later
            // non-immediate calls read this push.
            TaskScheduler.execute(new SaveJsonTask(this, json), "TextLinkSave");
            //数据生效后，如果是离线失败了
            if (TextUtils.isEmpty(json)) {
                //设置 sp 离线状态
                pSP.edit().putString("HOME_TEXT_LINK_OFF_LINE_KEY", "true").apply();
                // rootView is null when nothing was ever bound, in which case there is nothing to
                // hide.
                if (rootView != null) {
                    //立即隐藏当前的
                    rootView.setVisibility(View.GONE);
                }
                return null;
            } else {
                pSP.edit().putString("HOME_TEXT_LINK_OFF_LINE_KEY", "false").apply();
            }

            // A push that does not parse hides any banner already on screen, unlike the
            // non-immediate path, which leaves visibility alone.
            data = parseData(json);
            if (data == null) {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
                return null;
            }
        } else {
            // Non-immediate path: reloads the saved JSON. A missing file or unparsable content
            // returns null without changing visibility or any preference.
            try {
                data = parseData(Utility.getStringFromInput(new FileInputStream(LOCAL_JSON_PATH)));
                if (data == null) {
                    return null;
                }
            } catch (FileNotFoundException e) {
                if (DEBUG) {
                    Log.v("HomeTextLinkItem", "本地json文件不存在：" + LOCAL_JSON_PATH);
                }
                return null;
            }
        }
        //判断当前时间是否在规定时间内
        try {
            // Times are epoch seconds and are multiplied by 1000 to compare with milliseconds.
            // Example: starttime "1500000000" becomes 1500000000000 ms. The banner passes only
            // when start*1000 <= now <= end*1000, and both ends are inclusive.
            long startTime = Long.parseLong(data.getStartTime());
            long endTime = Long.parseLong(data.getEndTime());
            long currentTime = System.currentTimeMillis();
            if (startTime * 1000 > currentTime || endTime * 1000 < currentTime) {
                // Only a past end time sets the out-of-date flag; a start time still in the future
                // just returns null.
                if (endTime * 1000 < currentTime) {
                    pSP.edit().putString("HOME_TEXT_LINK_ITEM_OUT_OF_DATE_SP_KEY", "true")
                            .apply();
                }
                if (DEBUG) {
                    Log.i("HomeTextLinkItem", "不在起始时间内");
                }
                return null;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }

        // Display is reported only after a successful bind; on failure the root keeps whatever
        // visibility it had before.
        if (bindViews()) {
            trackEvent("display");
            // 需要跟随主题进行更换
            if (!forFeed) {
                // isClassicEffective is passed as isDay, so a non-classic theme gets the
                // transparent colors and drawables.
                updateTheme(ThemeDataManager.isClassicEffective());
            }

            StatisticsHelper.onEvent(mContext, "010177");
            rootView.setVisibility(View.VISIBLE);
            return rootView;
        }
        return null;
    }

    // 切换主题时更换文字颜色、关闭按钮和背景
    public void updateTheme(boolean isDay) {
        if (data != null && rootView != null) {
            if (!isDay) {
                tagText.setTextColor(AppRuntime.getAppContext().getResources()
                        .getColor(R.color.home_text_link_left_tag_text_transparent_color));
                titleView.setTextColor(AppRuntime.getAppContext().getResources()
                        .getColor(R.color.home_text_link_title_text_transparent_color));
                mClose.setImageResource(R.drawable.home_text_link_close_img_trans);
                rootView.setBackgroundDrawable(AppRuntime.getAppContext().getResources()
                        .getDrawable(R.drawable.home_text_link_trans_state));
            } else {
                tagText.setTextColor(parseColor(data.getLeftTagColor()));
                titleView.setTextColor(parseColor(data.getTitleTextColor()));
                mClose.setImageResource(R.drawable.home_text_link_close_img);
                rootView.setBackgroundDrawable(AppRuntime.getAppContext().getResources().getDrawable(R
                        .drawable.home_text_link_state));
            }
        }
    }

    /**
     * Returns the bound record's end time as sent (epoch seconds), or "" when nothing is bound or
     * the value is empty.
     */
    public String getEndTime() {
        return data != null && !TextUtils.isEmpty(data.getEndTime()) ? data.getEndTime() : "";
    }

    /**
     * Called by TextLinkCloseListener after it hides the banner and records the dismissal; it
     * receives the clicked close wrapper view.
     */
    public interface OnCloseListener {

        void onClose(View view);
    }

    /**
     * Plain string holder filled by parseData. realtj and realtjKey drive trackEvent, and
     * realtjKey doubles as the dismissal key stored by TextLinkCloseListener.
     */
    public static class TextLinkData {
        private String startTime;
        private String endTime;

        /**
         * 实时统计
         */
        private String realtj;
        /**
         * 实时统计key
         */
        private String realtjKey;
        private String iconUrl;
        private String leftTagText;
        /**
         * 角标字体颜色
         */
        private String leftTagColor;
        private String titleText;
        /**
         * title字体颜色
         */
        private String titleTextColor;
        private String subTitleText;
        /**
         * subTitle字体颜色
         */
        private String subTitleTextColor;

        private String command;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRealtj() {
            return realtj;
        }

        public void setRealtj(String realtj) {
            this.realtj = realtj;
        }

        public String getRealtjKey() {
            return realtjKey;
        }

        public void setRealtjKey(String realtjKey) {
            this.realtjKey = realtjKey;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getLeftTagText() {
            return leftTagText;
        }

        public void setLeftTagText(String leftTagText) {
            this.leftTagText = leftTagText;
        }

        public String getLeftTagColor() {
            return leftTagColor;
        }

        public void setLeftTagColor(String leftTagColor) {
            this.leftTagColor = leftTagColor;
        }

        public String getTitleText() {
            return titleText;
        }

        public void setTitleText(String titleText) {
            this.titleText = titleText;
        }

        public String getTitleTextColor() {
            return titleTextColor;
        }

        public void setTitleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
        }

        public String getSubTitleText() {
            return subTitleText;
        }

        public void setSubTitleText(String subTitleText) {
            this.subTitleText = subTitleText;
        }

        public String getSubTitleTextColor() {
            return subTitleTextColor;
        }

        public void setSubTitleTextColor(String subTitleTextColor) {
            this.subTitleTextColor = subTitleTextColor;
        }

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }
    }
}
