/*
 * A full-screen popup showing a grid of share targets, an optional banner and a cancel button. The
 * constructor picks and checks the target list, initViews inflates and themes the layout, and show
 * stores the content and callbacks and plays the entry animations. A grid click hands the chosen
 * MediaType to the ShareHandler or to SocialShare. Each close path goes through dismiss, which
 * detaches listeners, plays exit animations and posts ShareMenuDismissTask to close the window 300
 * ms later. The banner and the keep flag are static, so every popup shares them.
 */
package com.baidu.searchbox.share.social.share.uiwithlayout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareHandler;
import com.baidu.searchbox.share.base.utils.CollectionUtils;
import com.baidu.searchbox.share.social.core.MediaType;
import com.baidu.searchbox.share.social.core.utils.ResourceUtils;
import com.baidu.searchbox.share.social.core.utils.ThemeColors;
import com.baidu.searchbox.share.social.share.ShareConfig;
import com.baidu.searchbox.share.social.share.ShareContent;
import com.baidu.searchbox.share.social.share.SocialShare;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ShareMenuPopup extends PopupWindow implements OnClickListener,
        OnItemClickListener {

    /**
     * Shared by all instances: setBanner sets it, a popup built without banner display clears it,
     * and initViews and onClick read it.
     */
    private static ShareMenuBanner banner = null;
    /**
     * Holds the isShowBanner value of the most recently constructed popup.
     */
    private static boolean keepBanner = false;
    /**
     * Cell size in dp for each column count, indexed by columns-3, used here only to work out the
     * grid's side margins.
     */
    private final static int itemSizeDp[] = {59, 50 , 52};

    /**
     * Package-visible so ShareMenuDismissTask can release it; it is null once the window has
     * closed.
     */
    RelativeLayout rootLayout;
    
    private RelativeLayout backgroundLayout;
    private LinearLayout listLayout;
    private GridView gridView;
    private Button cancelButton;
    private SimpleDraweeView bannerImage;
    private int cancelButtonId;
    private ShareContent shareContent;
    private ShareCallback listener;
    private ShareHandler shareCallback;
    /**
     * Set when a grid item is picked, so the delayed dismissal does not report a cancel.
     */
    boolean itemClicked = false;

    private int columns;
    /**
     * Maps target count to column count: index n-1 holds the columns for n targets. For example, 6
     * targets give 3 columns and 7 give 4.
     */
    private int[] columnsForCount = {3, 3, 3, 4, 5, 3, 4, 4, 5,5};

    private List<MediaType> mediaTypes;

    /**
     * Package-visible so ShareMenuDismissTask can null it; null marks the popup as already torn
     * down.
     */
    Context mContext;

    public ShareMenuPopup(Context context, SocialShare.Theme theme, boolean isTextAndImage,
            boolean isShowBanner, int flag) {
        super(context);
        // With no background and a full-screen size, the popup's own layout fills the window, so
        // taps outside the menu land on the root layout.
        this.setBackgroundDrawable(null);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // The popup must be focusable for its root layout to receive the back key.
        this.setFocusable(true);
        mContext = context;
        itemClicked = false;

        // Text-and-image content is offered only to the two WeChat targets. Otherwise the targets
        // are the configured supported list minus the excluded ones.
        if (isTextAndImage) {
            this.mediaTypes = new ArrayList<MediaType>();
            this.mediaTypes.add(MediaType.WEIXIN_FRIEND);
            this.mediaTypes.add(MediaType.WEIXIN_TIMELINE);
        } else {
            this.mediaTypes = ShareConfig.getInstance(context).getSupportedMedias();
            for (MediaType media : ShareConfig.getInstance(context).getExcludedMedias()) {
                this.mediaTypes.remove(media);
            }
        }

        // Flags 3, 5, 6 and 7 each remove some targets, and 5 and 7 remove the same three. Any
        // other flag leaves the list unchanged.
        switch (flag) {
            case 3:
                this.mediaTypes.remove(MediaType.BDFRIEND);
                this.mediaTypes.remove(MediaType.COPYLINK);
                break;
            case 5:
                this.mediaTypes.remove(MediaType.BDFRIEND);
                this.mediaTypes.remove(MediaType.COPYLINK);
                this.mediaTypes.remove(MediaType.SCREENSHOT);
                break;
            case 6:
                this.mediaTypes.remove(MediaType.SCREENSHOT);
                break;
            case 7:
                this.mediaTypes.remove(MediaType.BDFRIEND);
                this.mediaTypes.remove(MediaType.COPYLINK);
                this.mediaTypes.remove(MediaType.SCREENSHOT);
                break;

            default:
                break;
        }

        // This check must come after the removals, because an empty list would make
        // columnsForCount[size - 1] use index -1 in initViews.
        if (CollectionUtils.isEmpty(this.mediaTypes)) {
            throw new IllegalArgumentException("config item for [supported_medias] shouldn't be empty");
        }

        // Because the banner is static, clearing it here discards any banner set earlier.
        if (!isShowBanner) {
            banner = null;
        }

        keepBanner = isShowBanner;
        initViews(context);
    }

    private void initViews(Context context) {

        View contentView = LayoutInflater.from(context.getApplicationContext())
                .inflate(ResourceUtils.getLayoutResId(context, "bdsocialshare_sharemenugridlayout"),
                        null);
        setContentView(contentView);

        RelativeLayout rootView = (RelativeLayout) contentView.findViewById(ResourceUtils.getIdResId(context, "sharemenurootlayout"));
        rootView.setOnClickListener(this);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new ShareMenuKeyListener(this));
        rootLayout = rootView;

        backgroundLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getIdResId(context, "sharemenubackgroundlayout"));
        bannerImage = (SimpleDraweeView) contentView.findViewById(ResourceUtils.getIdResId(context, "share_menu_banner_image"));

        // The image gets a click listener only when the URL is non-empty, so a click from the
        // image always finds a non-null banner in onClick.
        if (banner != null && !TextUtils.equals(banner.bannerUrl, "")) {
            bannerImage.setImageURI(Uri.parse(banner.bannerUrl));
            bannerImage.setOnClickListener(this);
            bannerImage.setVisibility(View.VISIBLE);
        } else {
            bannerImage.setVisibility(View.INVISIBLE);
        }

        GridView gridView = (GridView) contentView.findViewById(ResourceUtils.getIdResId(context, "sharemenugridview"));
        // A zero cache color hint keeps the grid transparent behind its items while it scrolls.
        gridView.setCacheColorHint(0);
        gridView.setOnItemClickListener(this);
        
        // For example, 8 targets read columnsForCount[7], which is 4, while 12 targets skip the
        // table and get 5.
        int count = mediaTypes.size() > 10 ? 5 :columnsForCount[mediaTypes.size() - 1];

        gridView.setNumColumns(count);
        
        ShareMenuGridAdapter adapter = new ShareMenuGridAdapter(context, mediaTypes, count);
        gridView.setAdapter(adapter);

        // Orientation is read from the current configuration here; later rotations arrive through
        // setOrientation.
        applyGridLayout(context, count, gridView, context.getResources().getConfiguration().orientation);
        // columns and gridView are kept so that setOrientation can lay the grid out again.
        this.gridView = gridView;
        this.columns = count;

        int listLayoutId = ResourceUtils.getIdResId(context, "sharemenulistlinearlayout");
        int mainLayoutId = ResourceUtils.getIdResId(context, "sharemenumainlinearlayout");
        LinearLayout listLayout = (LinearLayout) contentView.findViewById(listLayoutId);
        LinearLayout mainLayout = (LinearLayout) contentView.findViewById(mainLayoutId);
        mainLayout.setBackgroundColor(Color.parseColor(ThemeColors.getMenuBackgroundColor(context)));
        this.listLayout = listLayout;

        View divider = contentView.findViewById(ResourceUtils.getIdResId(context, "sharemenucancelbardivider"));
        divider.setBackgroundColor(Color.parseColor(ThemeColors.getDividerColor(context)));

        cancelButtonId = ResourceUtils.getIdResId(context, "sharemenucancelbutton");
        Button buttonCancel = (Button) contentView.findViewById(cancelButtonId);
        buttonCancel.setText(ShareConfig.getInstance(context).getString("cancel"));
        buttonCancel.setTextColor(Color.parseColor(ThemeColors.getCancelButtonTextColor(context)));
        buttonCancel.setBackgroundResource(ResourceUtils.getDrawableResId(context, "bdsocialshare_sharemenu_cancelbutton"));
        buttonCancel.setOnClickListener(this);
        this.cancelButton = buttonCancel;
    }

    public static void setBanner(ShareMenuBanner bannerTmp) {
        banner = bannerTmp;
    }

    public static boolean getKeepBanner() {
        return keepBanner;
    }

    public void show(View anchor, ShareContent content, ShareCallback listener, ShareHandler shareCallback) {

        this.shareContent = content;
        this.listener = listener;
        this.shareCallback = shareCallback;

        // The background fades in while the list slides in, and both animations start before
        // showAtLocation puts the window on screen.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(mContext, ResourceUtils.getAnimResId(
                mContext, "bdsocialshare_sharemenu_fadein"));
        backgroundLayout.startAnimation(fadeInAnimation);

        Animation slideInAnimation = AnimationUtils.loadAnimation(mContext, ResourceUtils.getAnimResId(
                mContext, "bdsocialshare_sharemenu_slidein"));
        listLayout.startAnimation(slideInAnimation);

        // The popup sits at the bottom, centered horizontally, with no offset from the anchor's
        // window.
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setOrientation(int orientation) {
        applyGridLayout(mContext, columns, gridView, orientation);
    }

    private void applyGridLayout(Context context, int columns, GridView gridView, int orientation) {
        float size = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Landscape spacing is tighter: 16 dp above and below the grid instead of 21.5 dp, and 17
        // dp between rows instead of 24 dp.
        int spacingVertical = orientation == Configuration.ORIENTATION_LANDSCAPE ? (int)(16 * size) : (int)(21.5 * size);
        int spacingHorizontal = orientation == Configuration.ORIENTATION_LANDSCAPE ? (int)(17 * size) : (int)(24 * size);

        // center the grid: split the remaining width evenly around the columns
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // With screenWidth 1080, density 3 and 4 columns, the cells take 50*3*4 = 600 px. That
        // leaves 480 px, and dividing by (4+1)*2 = 10 gives 48 px on each side.
        params.leftMargin = (screenWidth - (int)(itemSizeDp[columns-3] * size * columns )) / ((columns + 1) * 2);
        params.rightMargin = (screenWidth - (int)(itemSizeDp[columns-3] * size * columns )) / ((columns + 1) * 2);
        params.topMargin = spacingVertical ;
        params.bottomMargin = spacingVertical ;

        gridView.setLayoutParams(params);
        gridView.setVerticalSpacing(spacingHorizontal);
    }

    @Override
    public void onClick(View v) {
        // A tap on cancel, or on the root layout outside the menu, dismisses the popup. A banner
        // tap only passes the banner's text URL to the ShareHandler and leaves the popup open.
        if (v.getId() == cancelButtonId) {
            dismiss();
        }
        else if (v == bannerImage) {
            if (shareCallback != null) {
                if (!banner.bannerTextUrl.isEmpty()) {
                    shareCallback.setShareTarget(banner.bannerTextUrl);
                }
            }
        }
        else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {

        // Listeners are detached first, so taps, back presses or item clicks during the exit
        // animation cannot start a second share or dismiss.
        cancelButton.setOnClickListener(null);
        rootLayout.setOnClickListener(null);
        rootLayout.setOnKeyListener(null);
        gridView.setOnItemClickListener(null);

        Animation fadeOutAnimation = AnimationUtils.loadAnimation(mContext, ResourceUtils.getAnimResId(
                mContext, "bdsocialshare_sharemenu_fadeout"));
        backgroundLayout.startAnimation(fadeOutAnimation);

        Animation slideOutAnimation = AnimationUtils.loadAnimation(mContext, ResourceUtils.getAnimResId(
                mContext, "bdsocialshare_sharemenu_slideout"));
        listLayout.startAnimation(slideOutAnimation);

        // The window closes 300 ms later so the exit animations can play; ShareMenuDismissTask
        // then calls dismissWindow.
        rootLayout.postDelayed(new ShareMenuDismissTask(this), 300);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before sharing so the later dismissal skips onCancel.
        itemClicked = true;
            if (this.shareCallback != null) {
                    // The ShareHandler gets the first chance to handle the click. When startShare
                    // returns false, the popup shares through SocialShare itself.
                    if (!this.shareCallback.startShare(
                            SocialShare.getInstance(mContext), this.shareContent, this.mediaTypes.get(position),
                            this.listener, position))
                        shareTo(this.mediaTypes.get(position));
            } else {
                shareTo(this.mediaTypes.get(position));
            }

    }
    
    /**
     * Passes the type's string name and true to SocialShare.share, then starts the animated
     * dismiss.
     */
    public void shareTo(MediaType mediaType) {
        SocialShare.getInstance(mContext).share(this.shareContent,
                        mediaType.toString(), this.listener, true);

        dismiss();
    }

    /**
     * ShareMenuDismissTask calls this only when no item was clicked. It tells the listener about
     * the cancel, then hands the content to the ShareHandler's prepareShare.
     */
    final void onCancel() {
        if (this.listener != null) {
            this.listener.onCancel();
        }
        if (this.shareCallback != null) {
            this.shareCallback.prepareShare(this.shareContent);
        }
    }

    /**
     * Calls PopupWindow's own dismiss, so ShareMenuDismissTask can close the window without
     * replaying the animations or posting itself again.
     */
    void dismissWindow() {
        super.dismiss();
    }

}
