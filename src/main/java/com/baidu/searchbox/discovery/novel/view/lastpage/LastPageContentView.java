/*
 * Horizontal layout that shows a book's last page. setContent stores a gid and a JSON string and
 * parses the string into LastPageData. On success the layout is rebuilt, binders for the header,
 * recommendations and comments are created, each receives its slice of the data, and a slide
 * animation is prepared. The constructors run the same path but build nothing while no content is
 * set, so the view stays empty until setContent succeeds. The reader context can be given before
 * or after the content: it is stored here and pushed to whichever binders exist.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.baidu.searchbox.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LastPageContentView extends LinearLayout {

    /**
     * Kept so that binders created later in initView receive it too.
     */
    private Context mReaderContext;

    private View.OnClickListener clickListener = new LeftZoneClickListener(this);

    private PromptUpdateManager promptUpdateManager;
    private CommentsLayoutManager commentsManager;
    private RecommendViewBinder recommendManager;
    private View mMainView;
    private String mGid;

    private LastPageData lastPageData;
    private String mContent;
    /**
     * Set to true after the first successful build and never reset here. A later failed parse
     * therefore leaves the old views in place and the flag true.
     */
    private boolean contentReady;

    /**
     * Null until the first successful build creates it in initAnimation.
     */
    TranslateAnimation slideAnimation;

    public LastPageContentView(Context context) {
        super(context);
        initLayout();
    }

    public LastPageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LastPageContentView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initAnimation() {
        // Moves from the view's own position to one own width to the right, with no vertical
        // movement.
        slideAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

        slideAnimation.setDuration(350);
        slideAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    public void setReaderContext(Context context) {
        mReaderContext = context;
        if (promptUpdateManager != null) promptUpdateManager.setReaderContext(context);
        if (commentsManager != null) commentsManager.setReaderContext(context);
        if (recommendManager != null) recommendManager.setReaderContext(context);
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        
        // mContent is still null when a constructor gets here, so parseContent fails and nothing
        // is built.
        updateView();
    }
    
    private void updateView() {
        if(parseContent()) {
            // Clearing first stops repeated setContent calls from stacking a second inflated
            // layout.
            removeAllViews();
            // initView must run before the bind calls, because it creates the managers they use.
            // It also reads mGid, which setContent assigns before calling updateView.
            initView();
            bindPromptUpdate();
            bindRecommend();
            bindComments();
            initAnimation();
            contentReady = true;
        } 
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void initView() {
        boolean mIsPortrait = isPortrait();
        mMainView = LayoutInflater.from(getContext()).inflate(
                R.layout.novel_lastpage_layout, this, true);

        View leftZone = mMainView.findViewById(R.id.left_zone);
        View rightZone = mMainView.findViewById(R.id.right_zone);

        leftZone.setOnClickListener(clickListener);
        
        // In portrait the left zone has a fixed width from resources and the right zone takes the
        // rest.
        if(mIsPortrait) {
            int width = (int) getResources().getDimension(
                    R.dimen.novel_lastpage_left_zone_width);
            leftZone.setLayoutParams(new LinearLayout.LayoutParams(width,
                    LayoutParams.MATCH_PARENT));
            rightZone.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Both widths are MATCH_PARENT, so LinearLayout splits the negative leftover by
            // weight, and the larger weight gets the smaller part. On a 1000 px row the left zone
            // ends at 400 and the right zone at 600.
            params.weight = 3;
            leftZone.setLayoutParams(params);
            
            params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.weight = 2;
            rightZone.setLayoutParams(params);
        }
        
        // Each section is found in the freshly inflated tree. If an id is missing, the lookup
        // returns null and that manager stays uninitialised.
        ViewGroup targetView = (ViewGroup) findViewById(R.id.novel_lastpage_comments);
        commentsManager = new CommentsLayoutManager();
        commentsManager.initViews(targetView);
        commentsManager.setGid(mGid);
        commentsManager.setReaderContext(mReaderContext);
        
        targetView = (ViewGroup) findViewById(R.id.novel_lastpage_header);
        promptUpdateManager = new PromptUpdateManager();
        promptUpdateManager.initViews(targetView);
        promptUpdateManager.setGid(mGid);
        promptUpdateManager.setReaderContext(mReaderContext);
        
        targetView = (ViewGroup) findViewById(R.id.novel_lastpage_recomments);
        recommendManager = new RecommendViewBinder();
        recommendManager.initViews(targetView);
        recommendManager.setGid(mGid);
        recommendManager.setReaderContext(mReaderContext);
    }
    
    private boolean parseContent() {
        boolean result = false;
        if(!TextUtils.isEmpty(mContent)) {
            // A new LastPageData replaces the old one even when the parse that follows fails.
            lastPageData = new LastPageData();
            try {
                JSONObject json = new JSONObject(mContent);
                result = lastPageData.parse(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    private void bindPromptUpdate() {
        // The header binder receives the whole LastPageData because it reads both the head block
        // and the comment block.
        promptUpdateManager.bindData(lastPageData);
    }
    
    private void bindRecommend() {
        RecommendList recommendList = lastPageData.getRecommend();
        recommendManager.bindData(recommendList);
    }
    
    private void bindComments() {
        CommentListData comments = lastPageData.getComment();
        commentsManager.bindData(comments);
    }
    
    /**
     * mGid and mContent are stored before updateView, which needs both.
     */
    public void setContent(String gid, String content) {
        this.mGid = gid;
        this.mContent = content;
        updateView();
    }
    
    public boolean isContentReady() {
        return contentReady;
    }
}
