/*
 * Shows a list of pictures in a swipeable pager that the user can drag vertically to dismiss. The
 * static starters serialize the items into a JSON string extra, and onCreate parses them back. It
 * then builds the pager, a bottom bar with an "n/total" index and a download button, and the
 * DragView whose callbacks land here. onStateChanged fades the backgrounds and hides the bar while
 * the view is dragged, and onClose finishes. Pages report image URLs through pictureListener into
 * a set that onDestroy sends as one statistics event, together with the slog that startFromParams
 * hands over through pendingSlog.
 */
package com.baidu.searchbox.discovery.picture;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.fresco.view.MultiViewPager;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.discovery.picture.utils.PictureBrowseParams;
import com.baidu.searchbox.discovery.picture.utils.PictureItem;
import com.baidu.searchbox.discovery.picture.widget.HugePhotoDraweeView;
import com.baidu.searchbox.home.FlowStatistics;
import com.baidu.searchbox.home.HomeFlowStatistics;
import com.baidu.searchbox.share.social.share.SocialShare;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightPictureBrowseActivity extends BaseActivity implements PhotoTouchCallback{

    /**
     * Receives an image URL from a page; the activity's instance is given to every fragment the
     * adapter creates.
     */
    public interface ImageUrlListener {
        void onImageUrl(String imageUrl);
    }

    private MultiViewPager viewPager;
    private int startIndex;

    ImageUrlListener pictureListener = new LightBrowseFlowListener(this);

    /**
     * Static hand-off from startFromParams to the next created instance; onCreate copies it into
     * slog and clears it, so each value reaches at most one instance.
     */
    static String pendingSlog;

    String currentUrl;
    FrameLayout rootView;
    FrameLayout bottomBar;
    TextView indexText;

    Button downloadButton;

    /**
     * A set, so a URL reported several times appears only once in the statistics event.
     */
    private Set<String> imageUrls = new HashSet<String>();

    PictureAdapter pagerAdapter;

    /**
     * Read from the same extra as startIndex but defaulting to -1, so when the extra is missing no
     * page position matches and no page gets the animation positions.
     */
    private int extraIndex = -1;
    private ArrayList<Integer> animaPositions = new ArrayList<Integer>();
    private String launchSource;

    List<PictureItem> pictureInfos = new ArrayList<PictureItem>();
    String slog = "";

    private DragView dragView;
    int currentIndex;

    /**
     * True while the at-rest colour scheme is applied; it lets the drag scheme be set once at the
     * start of a drag instead of on every move.
     */
    private boolean backgroundDark = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HomeFlowStatistics.mark("1");
        FlowStatistics.mark("1");
        super.onCreate(savedInstanceState);
        HomeFlowStatistics.mark("2");
        FlowStatistics.mark("2");
        setPendingTransition(R.anim.light_picture_fade_in, R.anim.hold, R.anim.hold, R.anim.light_picture_fade_out);
        setContentView(R.layout.light_picture_browse);
        Intent intent = getIntent();

        HomeFlowStatistics.mark("7");
        FlowStatistics.mark("7");
        if (intent != null) {
            // Items are parsed in order; if one fails, the exception is printed and the items
            // parsed before it stay in the list.
            if (intent.hasExtra("pictureInfoArray")) {
                String pictureInfoArray = intent.getStringExtra("pictureInfoArray");
                try {
                    JSONArray pictureArray = new JSONArray(pictureInfoArray);
                    if (pictureArray != null && pictureArray.length() > 0) {
                        for (int i = 0; i < pictureArray.length(); i ++) {
                            PictureItem item = PictureItem.fromJson(pictureArray.getJSONObject(i));
                            pictureInfos.add(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            slog = pendingSlog;
            pendingSlog = null;

            startIndex = intent.getIntExtra("com.baidu.searchbox.EXTRA_PICTURE_INDEX", 0);
            extraIndex = intent.getIntExtra("com.baidu.searchbox.EXTRA_PICTURE_INDEX", -1);
            animaPositions = intent.getIntegerArrayListExtra("com.baidu.searchbox.EXTRA_ANIMA_POSITION");
            launchSource = intent.getStringExtra("com.baidu.searchbox.EXTRA_LAUNCH_SOURCE");
            currentIndex = startIndex;
            // The item at startIndex supplies currentUrl, so the index has to fall within the
            // parsed list.
            PictureItem pictureInfo = pictureInfos.get(currentIndex);
            if (pictureInfo != null) {
                currentUrl = pictureInfo.getUrl();
            }
        }
        HomeFlowStatistics.mark("8");
        FlowStatistics.mark("8");
        initViews();
        HomeFlowStatistics.mark("3");
        FlowStatistics.mark("3");
    }

    private void initViews() {

        rootView = (FrameLayout) findViewById(R.id.light_picture_root_view);
        // Opaque black to start; onStateChanged later swaps this drawable and
        // updateBackgroundAlpha varies its alpha.
        rootView.setBackground(new ColorDrawable(Color.parseColor("#000000")));
        pagerAdapter = new PictureAdapter(getSupportFragmentManager());
        //The pager
        viewPager = (MultiViewPager) findViewById(R.id.light_picture_pager);

        viewPager.setPageTransformer(true, new DepthPageTransformer());

        viewPager.addOnPageChangeListener(new LightPageChangeListener(this));
        // The adapter is set before setCurrentItem below, so the pager has pages to select.
        viewPager.setAdapter(pagerAdapter);
        HomeFlowStatistics.mark("9");
        FlowStatistics.mark("9");
        //The bottom bar contains index text info and download button.
        bottomBar = (FrameLayout) findViewById(R.id.frame_bottom_view);
        //index text
        indexText = (TextView) findViewById(R.id.picture_simple_desc_index);
        updateIndexText(startIndex, pagerAdapter.getCount());
        //download
        downloadButton = (Button) findViewById(R.id.picture_simple_desc_download);
        downloadButton.setOnClickListener(new LightSaveClickListener(this));
        viewPager.setCurrentItem(startIndex);

        dragView = (DragView) findViewById(R.id.drag_view);
        dragView.setOnCloseListener(this);
    }

    public void addImageUrl(String url) {
        imageUrls.add(url);
    }

    /**
     * index is zero-based: index 0 with size 5 shows "1/5".
     */
    final void updateIndexText(int index, int size) {
        String showIndex = String.format("%d/%d", index + 1, size);
        indexText.setText(showIndex);
    }

    /**
     * Sends event "405" with a body shaped {"value":{"imageURL":[urls],"slog":slog}}. URL order
     * follows HashSet iteration, not viewing order. A JSON error is printed and the event is not
     * sent.
     */
    private void reportImageUrls() {
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator<String> iterator = imageUrls.iterator();

            while (iterator.hasNext()) {
                jsonArray.put(iterator.next());
            }

            JSONObject jsVal = new JSONObject();
            JSONObject jsObj = new JSONObject();
            jsObj.put("imageURL", jsonArray);
            jsObj.put("slog", slog);
            jsVal.put("value", jsObj);

            UbcStatistics.onEvent("405", jsVal.toString());
        } catch(JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pictureInfos != null && pictureInfos.size() > 0) {
            pictureInfos.clear();
        }

        if (pagerAdapter != null) {
            pagerAdapter = null;
        }

        if (viewPager != null) {
            viewPager = null;
        }
        // The shared SocialShare instance is released only when its panel is not showing.
        SocialShare shareCenter = SocialShare.getInstance(this);
        if (!shareCenter.isShowing()) {
            SocialShare.release();
        }

        // Runs last; imageUrls is not cleared above, so every collected URL is still reported.
        reportImageUrls();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SocialShare.getInstance(this).setOrientation(newConfig.orientation);
    }

    /**
     * Wraps each URL in a PictureItem with empty second and third fields and delegates; a null
     * context or an empty list starts nothing.
     */
    public static void startFromUrls(Context context, ArrayList<String> picUrls, int index, String from, ArrayList<Integer> animaPositions) {
        if (context != null && picUrls != null && picUrls.size() >= 1) {
            List<PictureItem> infos = new ArrayList<PictureItem>();
            for (int i = 0; i < picUrls.size(); i ++) {
                String url = picUrls.get(i);
                PictureItem info = new PictureItem(url, "", "");
                infos.add(info);
            }
            startFromInfos(context, infos, index, from, animaPositions);
        }
    }

    /**
     * The index is passed as given, and the items travel as a JSON array string under
     * "pictureInfoArray", which onCreate parses back with PictureItem.fromJson.
     */
    public static void startFromInfos(Context context, List<PictureItem> pictureInfos, int index, String from, ArrayList<Integer> animaPositions) {
        if (context != null && pictureInfos != null && pictureInfos.size() >= 1) {
            Intent intent = new Intent(context, LightPictureBrowseActivity.class);
            intent.putExtra("com.baidu.searchbox.EXTRA_PICTURE_INDEX", index);
            intent.putExtra("com.baidu.searchbox.EXTRA_LAUNCH_SOURCE", from);

            JSONArray pictureArray = new JSONArray();
            for (int i = 0; i < pictureInfos.size(); i ++) {
                pictureArray.put(pictureInfos.get(i).toJsonObject());
            }

            if (pictureArray != null && pictureArray.length() > 0) {
                intent.putExtra("pictureInfoArray", pictureArray.toString());
            }

            intent.putIntegerArrayListExtra("com.baidu.searchbox.EXTRA_ANIMA_POSITION", animaPositions);
            Utility.startActivitySafely(context, intent);
        }
    }

    /**
     * Items take precedence over URLs, and the URL list is cast to ArrayList, so getUrls has to
     * return one. pendingSlog is set before either starter runs so the new instance's onCreate can
     * read it.
     */
    public static void startFromParams(Context context, PictureBrowseParams params) {
        if (context != null && params != null) {

            List<PictureItem> pictureInfos = params.getItems();
            List<String> urls = params.getUrls();
            String source = params.getSource();

            pendingSlog = params.getSlog();

            if (pictureInfos != null && pictureInfos.size() > 0) {
                startFromInfos(context, pictureInfos, params.getIndex(), source, params.getPositions());
            } else if (urls != null && urls.size() > 0) {
                startFromUrls(context, (ArrayList<String>) urls, params.getIndex(), source, params.getPositions());
            }
        }
    }

    @Override
    public void onTouch(MotionEvent event) {

    }

    /**
     * Called by DragView when a drag has settled at least closeThreshold away from rest.
     */
    @Override
    public void onClose() {
        finish();
    }

    /**
     * top is the child's offset from its rest position. At 0 the root turns transparent and the
     * current page's root turns black. On the first non-zero offset of a drag the root becomes
     * dark gray and the page transparent, so the root's alpha drives the dimming.
     */
    @Override
    public void onStateChanged(int top) {
        if (top == 0) {
            backgroundDark = true;
            setRootBackground(new ColorDrawable(Color.TRANSPARENT));
            setPagerBackground(new ColorDrawable(Color.parseColor("#000000")));
        } else if (backgroundDark) {
            setRootBackground(new ColorDrawable(Color.parseColor("#1a1a1a")));
            setPagerBackground(new ColorDrawable(Color.TRANSPARENT));
            backgroundDark = false;
        }
        updateBottomBarAlpha(top);
        updateBackgroundAlpha(top);
    }

    /**
     * The alpha falls slowly, then steeply. An offset of 250 gives 255 - 250/500*20 = 245, and 500
     * gives 235. 950 gives 235 - 450/900*235 = 117, and from 1400 upward the value is clamped to
     * 0. mutate keeps the change off other drawables that share the same state.
     */
    private void updateBackgroundAlpha(int top) {
        int val = 255;
        int delta = Math.abs(top);
        int val1 = 500;
        int val2 = 900;
        if (delta >= 0 && delta < val1) {
            val = (int) (255 - ( ((float)delta) / ((float)val1) * 20 ));
        } else if (delta >= val1) {
            val = (int) (235 - ((float)(delta - val1) / (float)val2) * 235);
        } else {
            val = 0;
        }
        if (val < 0) {
            val = 0;
        }
        rootView.getBackground().mutate().setAlpha(val);
    }

    private void updateBottomBarAlpha(int top) {
        // The bottom bar is fully shown at rest and fully hidden at any non-zero offset, with no
        // fade in between.
        float alpha = top == 0 ? 0 : 1;
        float ev = 1 - alpha;
        if (bottomBar != null) {
            bottomBar.setAlpha(ev);
        }
    }

    public void setRootBackground(Drawable drawable) {
        if (rootView != null) {
            rootView.setBackground(drawable);
        }
    }

    public void setPagerBackground(Drawable drawable) {
        // Only the current page, as recorded by setPrimaryItem, is recoloured.
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null && pagerAdapter.getCurrentFragment().rootView != null) {
            pagerAdapter.getCurrentFragment().rootView.setBackground(drawable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {

            int pageWidth = view.getWidth();
            Object tag = view.getTag();
            // Only pages whose tag holds a HugePhotoDraweeView are changed.
            if (tag != null && tag instanceof HugePhotoDraweeView) {
                HugePhotoDraweeView imageView = (HugePhotoDraweeView) tag;
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    imageView.setAlpha(1);
                } else if (position <= 0) { // [-1,0]
                    // Within one page width the image shifts by 8.9% of the width per unit of
                    // position, with the opposite sign to position, and dims to about 0.6 at
                    // either edge; width 1080 at position -0.5 gives a shift of +48.06 and an
                    // alpha of 0.8.
                    imageView.setTranslationX(pageWidth * 0.089f * -position);
                    imageView.setAlpha(1 + 0.39999998f * position);
                } else if (position <= 1) { // (0,1]
                    // Fade the page out.
                    imageView.setTranslationX(pageWidth * 0.089f * -position);
                    imageView.setAlpha(1 - 0.39999998f * position);
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    imageView.setAlpha(1);
                }
            }
        }
    }

    public class PictureAdapter extends FragmentStatePagerAdapter {

        private PictureBrowseFragment currentFragment;

        public PictureAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PictureBrowseFragment resultFrag = null;
            // Returns null for a position beyond the list.
            if (pictureInfos != null && pictureInfos.size() > position) {
                PictureItem info = pictureInfos.get(position);
                JSONObject object = info.toJsonObject();
                // pass the animation positions only to the page that was opened first
                if (extraIndex == position && animaPositions != null && animaPositions.size() == 4) {
                    resultFrag = PictureBrowseFragment.newInstance(object.toString(), animaPositions);
                } else {
                    resultFrag = PictureBrowseFragment.newInstance(object.toString(), null);
                }
                resultFrag.setBrowseCallback(pictureListener);
            }

            return resultFrag;
        }

        @Override
        public int getCount() {
            return pictureInfos != null ? pictureInfos.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page when the data set changes.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the shown page for setPagerBackground; the cast holds because getItem
            // creates only PictureBrowseFragment instances.
            currentFragment = (PictureBrowseFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public PictureBrowseFragment getCurrentFragment() {
            return currentFragment;
        }
    }
}
