/*
 * Screenshot editor activity. setShotBitmap must be called before launchEditor, because onCreate
 * builds the classic image from the static originalBitmap. That classic image is the screenshot
 * with a footer (logo and QR code) drawn below it. One radio group switches between the original
 * and classic images; the other picks a sticker or hides it. The sticker can be dragged inside the
 * container. A tap without a drag instead flies an animation copy toward the gray edit zone and
 * disables the share button. currentScale and the sticker views are shared with
 * ShareClickListener, which composites the sticker when sharing. finish clears the static
 * screenshot.
 */
package com.baidu.searchbox.share.social.share.shotshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.searchbox.share.social.core.util.ResourceUtils;
import com.baidu.searchbox.share.social.share.SocialShare;

import java.util.ArrayList;

/**
 * Acts as the touch listener for the draggable sticker and as the check listener for both radio
 * groups.
 */
public class SocialShareImageEditorActivity extends Activity implements View.OnTouchListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Raw screen position of the last handled touch. It is replaced after each drag step, so every
     * move computes an offset from the previous step rather than from the first press.
     */
    private Point touchStartPoint;

    private LinearLayout titleLeftZones;
    private TextView titleCenterText;
    /**
     * Package-visible; onTouch disables both the title text and its zone while the sticker
     * animation runs.
     */
    TextView titleRightText;
    View titleRightZone;
    private View grayMoZone;

    Context mContext;
    private String slideInFromLeftAnim = "bdsocialshare_slide_in_from_left";
    private String slideOutToRightAnim = "bdsocialshare_slide_out_to_right";
    /**
     * Static because the static launchEditor resolves these entry animations; the pair above is
     * used on exit in finish.
     */
    private static String slideInFromRightAnim = "bdsocialshare_slide_in_from_right";
    private static String slideOutToLeftAnim = "bdsocialshare_slide_out_to_left";

    private ImageView shotImage;
    /**
     * The draggable sticker; its visibility tells ShareClickListener whether to composite a
     * sticker.
     */
    SocialShareSticker sticker;
    /**
     * Copy shown only during the fly-to-edit animation.
     */
    SocialShareSticker animationSticker;
    FrameLayout grayZone;
    /**
     * Sticker inside the gray zone whose field holds the editable text.
     */
    SocialShareSticker graySticker;

    /**
     * Static so setShotBitmap can store it before the activity exists. It is read directly by
     * ShareClickListener in original mode.
     */
    static Bitmap originalBitmap;//截屏原始数据
    Bitmap classicBitmap;//经典模式
    /**
     * Fraction of the classic image taken up by the screenshot, h / (h + footer height): 2340 /
     * (2340 + 315) ≈ 0.881.
     */
    private float classicScale;//经典模式缩放

    /**
     * 1 in original mode, classicScale in classic mode. ShareClickListener treats exactly 1 as
     * original mode, and onTouch caps the sticker's bottom at the container height times this
     * value.
     */
    float currentScale;//当前模式缩放比例

    private RadioGroup modelGroup;
    private RadioGroup stickerGroup;

    private ArrayList<String> stickerIds;
    private ArrayList<String> stickerHintKeys;

    FrameLayout container;

    /**
     * -1 idle, 1 pressed but not yet dragged, 0 dragged since the press.
     */
    public int touchMode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareClickListener casts this to Activity when starting the share.
        mContext = this;
        View layContent = LayoutInflater.from(getApplicationContext()).inflate(
                ResourceUtils.getLayoutResId(this, "bdsocialshare_share_shot_editor_layout"), null);

        setContentView(layContent);
        initActionBar();
        // Must run before initShotViews. It resets classicScale to 1, and appendFooter then
        // overwrites it with the real ratio; in the reverse order the ratio would be lost.
        initSelectorGroups();
        initShotViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finish so the exit uses the slide animations.
        overridePendingTransition(ResourceUtils.getAnimResId(this, slideInFromLeftAnim),
                ResourceUtils.getAnimResId(this, slideOutToRightAnim));
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The fields are nulled below, so a repeated finish call skips hiding the keyboard instead
        // of dereferencing null.
        if (graySticker != null) {
            keyboard.hideSoftInputFromWindow(graySticker.getWindowToken(), 0);
        }

        // Drops the static screenshot, so every later editor launch needs a new setShotBitmap
        // call.
        originalBitmap = null;
        classicBitmap = null;

        shotImage = null;
        graySticker = null;
        sticker = null;
        animationSticker = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SocialShare socialShare = SocialShare.getInstance(this);
        // The shared SocialShare instance is released only when its panel is not showing.
        if (!socialShare.isShowing()) {
            SocialShare.release();
        }
    }

    private void initActionBar() {
        titleLeftZones = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "titlebar_left_zones"));
        titleLeftZones.setOnClickListener(new FinishClickListener(this));

        titleCenterText = (TextView) findViewById(ResourceUtils.getViewId(this, "title_text_center"));
        titleCenterText.setText(getString(ResourceUtils.getStringResId(this, "action_title_center_title")));

        titleRightZone = findViewById(ResourceUtils.getViewId(this, "titlebar_right_txtzone"));

        titleRightText = (TextView) findViewById(ResourceUtils.getViewId(this, "titlebar_right_txtzone1_txt"));
        titleRightZone.setOnClickListener(new ShareClickListener(this));
    }

    private void initSelectorGroups() {
        classicScale = 1;
        currentScale = classicScale;

        modelGroup = (RadioGroup) findViewById(ResourceUtils.getViewId(this,
                "bdsocialshare_model_selector_group"));
        modelGroup.setOnCheckedChangeListener(this);
        stickerIds = new ArrayList<String>();
        stickerHintKeys = new ArrayList<String>();
        stickerGroup = (RadioGroup) findViewById(ResourceUtils.getViewId(this,
                "bdsocialshare_sticker_selector_group"));
        stickerGroup.setGravity(Gravity.CENTER_VERTICAL);
        // Builds ten resource names, "…_000" to "…_009"; the drawable and the hint string with the
        // same index belong together.
        for (int i = 0; i < 10; i++) {
            stickerIds.add("bdsocialshare_sticker_00" + i);
            stickerHintKeys.add("share_hint_txt_00" + i);
        }
        for (int i = 0; i < stickerIds.size(); i++) {
            RadioButton button = new RadioButton(this);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ResourceUtils.dip2px(this, 49),
                    ResourceUtils.dip2px(this, 46));
            params.setMargins(ResourceUtils.dip2px(this, 6), 0, ResourceUtils.dip2px(this, 6), 0);
            button.setLayoutParams(params);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 0, 0, 0);
            // The name's hashCode serves as the button id; onCheckedChanged recomputes the hashes
            // to find the index.
            button.setId(stickerIds.get(i).hashCode());
            Drawable drawable = getResources().getDrawable(
                    ResourceUtils.getDrawableResId(this, stickerIds.get(i)));
            // Index 0 gets a 29 by 29 dp box starting 9 dp down; the others get 37 by 37 dp
            // starting 6 dp down.
            if (i == 0) {
                drawable.setBounds(0,
                        ResourceUtils.dip2px(this, 9),
                        ResourceUtils.dip2px(this, 29), ResourceUtils.dip2px(this,
                                38));
            } else {
                drawable.setBounds(0, ResourceUtils.dip2px(this, 6),
                        ResourceUtils.dip2px(this, 37), ResourceUtils.dip2px(this, 43));
            }
            // Hides the radio circle so only the drawable above the button shows.
            button.setButtonDrawable(android.R.color.transparent);
            button.setCompoundDrawables(null, drawable, null, null);
            button.setBackground(getResources().getDrawable(
                    ResourceUtils.getDrawableResId(this,
                            "bdsocialshare_sticker_selected_btn_bg")));
            stickerGroup.addView(button);
        }
        // The first button is checked before the listener is attached, so this initial check does
        // not call onCheckedChanged while the sticker views are still unset.
        RadioButton button = (RadioButton) stickerGroup.getChildAt(0);
        button.setChecked(true);
        stickerGroup.setOnCheckedChangeListener(this);
    }

    private void initShotViews() {
        // Sets classicScale as a side effect; a null screenshot leaves classicBitmap null.
        classicBitmap = appendFooter(originalBitmap);

        container = (FrameLayout)findViewById(ResourceUtils.getViewId(this, "bdsocialshare_container"));
        shotImage = (ImageView) findViewById(ResourceUtils.getViewId(this,
                "bdsocialshare_shot_image"));
        shotImage.setImageBitmap(classicBitmap);
        // Picks up the classicScale that appendFooter just computed, so classic is the starting
        // mode.
        currentScale = classicScale;


        sticker = (SocialShareSticker) findViewById(ResourceUtils.getViewId(this, "bdsocialshare_sticker"));
        sticker.setOnTouchListener(this);

        animationSticker = (SocialShareSticker) findViewById(ResourceUtils.getViewId(this, "bdsocialshare_animation_sticker"));

        grayZone = (FrameLayout) findViewById(ResourceUtils.getViewId(this, "bdsocialshare_gray_zone"));
        grayMoZone = findViewById(ResourceUtils.getViewId(this,
                "bdsocialshare_gray_mo_zone"));
        grayMoZone.setOnClickListener(new GrayZoneClickListener(this));

        graySticker = (SocialShareSticker) findViewById(ResourceUtils.getViewId(this, "bdsocialshare_gray_sticker"));
        // false shows the edit field and hides the static label.
        graySticker.setTxtShow(false);
        graySticker.setOnStrikerListener(new GrayStickerEditListener(this));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this callback and are told apart by group id.
        if (group.getId() == ResourceUtils.getViewId(this, "bdsocialshare_sticker_selector_group")) {
            for (int i = 0; i < stickerIds.size(); i++) {
                if (stickerIds.get(i).hashCode() == checkedId) {
                    // Index 0 means no sticker. GONE on the draggable sticker makes
                    // ShareClickListener skip compositing.
                    if (i == 0) {
                        sticker.setVisibility(View.GONE);
                        animationSticker.setVisibility(View.INVISIBLE);
                        grayZone.setVisibility(View.INVISIBLE);
                    }else {
                        sticker.setStickImage(ResourceUtils.getDrawableResId(this, stickerIds.get(i)));
                        animationSticker.setStickImage(ResourceUtils.getDrawableResId(this, stickerIds.get(i)));
                        graySticker.setStickImage(ResourceUtils.getDrawableResId(this, stickerIds.get(i)));
                        sticker.setStickTxt(getString(ResourceUtils.getStringResId(this, stickerHintKeys.get(i))));
                        animationSticker.setStickTxt(getString(ResourceUtils.getStringResId(this, stickerHintKeys.get(i))));
                        // The gray sticker receives the hint as editable text rather than as a
                        // label.
                        graySticker.setStickEdit(getString(ResourceUtils.getStringResId(this, stickerHintKeys.get(i))));

                        // Only visibility changes, so switching stickers keeps the current
                        // position.
                        if (sticker.getVisibility() != View.VISIBLE) {
                            sticker.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (group.getId() == ResourceUtils.getViewId(this, "bdsocialshare_model_selector_group")) {
            // Only the image and scale change; the sticker keeps its position even if the new
            // bottom limit is lower.
            if (checkedId == ResourceUtils.getViewId(this, "bdsocialshare_model_original")) {
                currentScale = 1;
                shotImage.setImageBitmap(originalBitmap);

            } else if (checkedId == ResourceUtils.getViewId(this, "bdsocialshare_model_classical")) {
                currentScale = classicScale;
                shotImage.setImageBitmap(classicBitmap);

            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The mask removes the pointer index bits, so each action compares as a plain value.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                // Raw coordinates are used because the view moves while dragging, and
                // view-relative coordinates would shift with it.
                touchStartPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                // Only a release with no drag since the press starts the animation.
                if (touchMode == 1) {
                    titleRightZone.setEnabled(false);
                    titleRightText.setEnabled(false);

                    // 贴纸平移至编辑区的动画
                    sticker.setRect(sticker.getLeft(), sticker.getTop(), sticker.getRight(), sticker.getBottom());
                    sticker.setVisibility(View.INVISIBLE);

                    // The animation copy starts at the sticker's parent-relative position while
                    // the sticker itself is hidden.
                    animationSticker.setX(sticker.getStartPoint()[0]);
                    animationSticker.setY(sticker.getStartPoint()[1]);
                    animationSticker.setVisibility(View.VISIBLE);

                    int startX, startY, endX, endY;
                    int[] startLocal = new int[2];
                    sticker.getLocationOnScreen(startLocal);
                    startX = startLocal[0];
                    startY = startLocal[1];
                    int[] endLocal = new int[2];
                    graySticker.getLocationOnScreen(endLocal);
                    endX = endLocal[0];
                    endY = endLocal[1];

                    AnimationSet set = new AnimationSet(false);
                    // Moves the sticker's center onto the gray sticker's center. A center at
                    // screen (200, 800) and a target at (540, 400) give a translation of (340,
                    // -400).
                    TranslateAnimation anima = new TranslateAnimation(0, endX + (graySticker.getWidth() / 2) - (startX + (sticker.getWidth() / 2)), 0, endY + (graySticker.getHeight() / 2) - (startY + (sticker.getHeight() / 2)));


                    anima.setDuration(300);
                    set.addAnimation(anima);
                    animationSticker.setAnimation(set);
                    // Scheduled at the same 300 ms as the animation's duration.
                    new Handler().postDelayed(new StickerAnimationEndRunnable(this), 300);
                }
                touchMode = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动的距离
                int dx = (int) event.getRawX() - touchStartPoint.x;
                int dy = (int) event.getRawY() - touchStartPoint.y;
                // While only pressed, moves under 6 px (36 = 6²) are ignored so a shaky tap stays
                // a tap: dx=3, dy=4 gives 25 and is ignored; dx=6, dy=0 gives 36 and starts a
                // drag. Once dragging, every move applies.
                if (touchMode != 1 || dx * dx + dy * dy >= 36) {
                    // 设置新的边界值
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;
                    // 处理边界
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    if (right > container.getWidth()) {
                        right = container.getWidth();
                        left = right - v.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }
                    // Limits the bottom to the image share of the container height; at 0.881 in a
                    // 2000 px container the bottom stops at 1762.
                    if (bottom > (container.getHeight() * currentScale)) {//currentScale是跟随选中modelradiobutton切换的变量
                        bottom = (int) (container.getHeight() * currentScale);
                        top = bottom - v.getHeight();
                    }
                    v.layout(left, top, right, bottom);
                    ((SocialShareSticker) v).setRect(left, top, right, bottom);
                    // Moves the reference point so the next offset counts from here.
                    touchStartPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                    // 拖动过后松手不再触发动画
                    touchMode = 0;
                }
                break;
        }
        // Consumes every event so the sticker keeps getting the whole gesture.
        return true;
    }

    /**
     * 叠加贴纸至图片，生成新的图片
     */
    final Bitmap overlayStickerBitmap(Bitmap oldBmp, Bitmap sticker,
                                             int[] location, float scale) {
        if (oldBmp == null) {
            return null;
        }
        // 建一个空的Bitmap类对象，大小和原图一致
        int w = oldBmp.getWidth();
        int h = oldBmp.getHeight();
        float left = location[0] * scale;
        float top = location[1] * scale;
        Bitmap newBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        // Canvas画布
        Canvas canvas = new Canvas(newBmp);
        // 先画出原图
        canvas.drawBitmap(oldBmp, 0, 0, null);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        canvas.save();
        // Makes a scaled, filtered copy of the sticker bitmap before it is drawn.
        sticker = Bitmap.createBitmap(sticker, 0, 0, sticker.getWidth(), sticker.getHeight(), matrix, true);

        canvas.drawBitmap(sticker, left, top, null);
        canvas.restore();

        return newBmp;
    }

    /**
     * The view must be laid out with nonzero width and height, since Bitmap.createBitmap rejects
     * zero sizes.
     */
    final Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Draws a dark band sized to the screenshot, with the logo at the left and the QR code at the
     * right, both centered vertically. Non-positive sizes give null.
     */
    private Bitmap createFooterBitmap(int width, int height) {
        if (height <= 0 || width <= 0) {
            return null;
        }

        float scale = 0;
        int padding = 0;
        Bitmap footer = null;

        int logoMargin = 10;
        int footerHeight = 0;
        // Portrait shots (height greater than width) get a band of 0.1349 × height: 2340 gives
        // 315. Other shots get 0.2440 × height, so 1080 gives 263, and their logo is shrunk to
        // 300/360 ≈ 0.833.
        if (height / ((float) width) > 1) {
            scale = 1;
            padding = 9;
            footerHeight = (int) (0.13493975903614458 * height);
        } else {
            scale =  300f / 360;
            padding = 10;
            footerHeight = (int) (0.2440126525079078 * height);
        }

        int resourceId = ResourceUtils.getDrawableResId(this, "bdsocialshare_logo");
        footer = Bitmap.createBitmap(width, footerHeight, Bitmap.Config.ARGB_8888);
        footer.eraseColor(Color.parseColor("#2A2A31"));
        Canvas canvas = new Canvas(footer);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), resourceId);
        if (scale != 1){
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
        }

        int qrCodeId = ResourceUtils.getDrawableResId(this, "bdsocialshare_bd_qrcode");
        Bitmap qrCode = BitmapFactory.decodeResource(getResources(), qrCodeId);
        // The logo sits 10 dp from the left edge; the QR code sits 9 or 10 dp (the padding) from
        // the right edge.
        canvas.drawBitmap(logo, ResourceUtils.dip2px(this, logoMargin), (footer.getHeight() - logo.getHeight()) / 2, null);
        canvas.drawBitmap(qrCode, footer.getWidth() - qrCode.getWidth() - ResourceUtils.dip2px(this, padding), (footer.getHeight() - qrCode.getHeight()) / 2, null);
        return footer;
    }


    /**
     * Stacks the screenshot over the footer in a new RGB_565 bitmap of height h + footer height,
     * and records classicScale along the way.
     */
    private Bitmap appendFooter(Bitmap oldBmp) {
        if (oldBmp == null) {
            return null;
        }
        int w = oldBmp.getWidth();
        int h = oldBmp.getHeight();
        Bitmap footer = createFooterBitmap(w, h);
        int finalHeight = h + footer.getHeight();
        classicScale = ((float) h)/finalHeight;
        Bitmap newBmp = Bitmap.createBitmap(w, finalHeight,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(newBmp);
        canvas.drawBitmap(oldBmp, 0, 0, null);
        canvas.drawBitmap(footer, 0, h, null);

        return newBmp;
    }

    /**
     * Copies the screenshot into an RGB_565 bitmap of the same size, dropping alpha. The argument
     * must be non-null, and the call must come before launchEditor.
     */
    public static void setShotBitmap(final Bitmap bitmap) {
        Bitmap colorBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(colorBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        originalBitmap = colorBitmap;
    }
    /**
     * context must be an Activity; it is cast to one in order to set the slide-in transition.
     */
    public static void launchEditor(Context context) {
        context.startActivity(new Intent(context,
                SocialShareImageEditorActivity.class));
        ((Activity) context).overridePendingTransition(ResourceUtils.getAnimResId(
                context, slideInFromRightAnim), ResourceUtils.getAnimResId(context, slideOutToLeftAnim));
    }

}
