/*
 * Shows one introduction template chosen by the "tplid" in the JSON passed as the
 * "introduction_data" intent extra. Ids 0 and 1 are dialogs with two buttons or one, parsed into
 * dialogTplData, and ids 2 and 3 are full- and half-screen images, parsed into maskTplData.
 * onCreate parses and validates, then initView looks up the views and calls one show method. That
 * method hides the other layouts, fills the chosen one and attaches listener classes that read the
 * data fields back, report a statistics event and finish. Missing or unusable data finishes the
 * activity at once.
 */
package com.baidu.searchbox.introduction.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.introduction.manager.IntroductionDataCache;
import com.baidu.searchbox.introduction.template.IntroductionDialogData;
import com.baidu.searchbox.introduction.template.IntroductionPrizeData;
import com.baidu.searchbox.net.ContextHttpClient;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroductionMaskActivity extends BaseActivity {
    /**
     * Package-visible so the listener classes log under the same global debug flag.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    
    /* Full Screen Mask */
    private SimpleDraweeView fullScreenMaskImage;
    
    /* Half Screen Mask */
    private LinearLayout halfScreenMaskArea;
    private SimpleDraweeView halfScreenMaskImage;
    private ImageView mClose;
    
    /* Dialog */
    private LinearLayout dialogLayout;
    private TextView dialogTitle;
    private ImageView dialogClose;
    private TextView dialogContent;
    private LinearLayout dialogButtonDouble;
    private TextView dialogButtonCancel;
    private TextView dialogButtonAction;
    private TextView dialogButtonSingle;
    
    private View mRootView;
    
    private int tplId;
    /**
     * Set only for tplid 2 and 3 and otherwise null; read by the image listeners and by onDestroy.
     */
    IntroductionDialogData maskTplData;
    /**
     * Set only for tplid 0 and 1; read by the four dialog listeners.
     */
    IntroductionPrizeData dialogTplData;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before validation; if the intent is invalid, onCreate returns without
        // finishing, calling initView or sending the show event.
        setContentView(R.layout.introduction_mask_layout);
        if (IntentUtils.isIntentInvalid(this))
            return;
        String data = getIntent().getStringExtra("introduction_data");
        if (TextUtils.isEmpty(data)) {
            if (DEBUG) {
                Log.w("IntroductionActivity", "introduction_data is empty");
            }
            finish();
            return;
        }
        try {
            JSONObject obj = new JSONObject(data);
            // optInt gives 0 when "tplid" is missing or not numeric, so such data takes the
            // two-button dialog path; a string that is not a JSON object throws in the constructor
            // above and finishes the activity.
            tplId = obj.optInt("tplid");
            switch (tplId) {
                case 0: // showDialogDoubleButton
                case 1: // showDialogSingleButton
                    dialogTplData = new IntroductionPrizeData();
                    // The template class parses the raw string again rather than the JSONObject
                    // built above.
                    dialogTplData.fromJson(data);
                    break;
                case 2: // showFullScreenMask
                case 3: // showHalfScreenMask
                    maskTplData = new IntroductionDialogData();
                    maskTplData.fromJson(data);
                    break;
                // Any other id, e.g. tplid=7, finishes before initView, so no show event 239 is
                // sent.
                default:
                    if (DEBUG) {
                        Log.w("IntroductionActivity", "no such type: tplid=" + tplId);
                    }
                    finish();
                    return;
            }
            if (DEBUG) {
                Log.d("IntroductionActivity", "tplid=" + tplId);
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e("IntroductionActivity", Log.getStackTraceString(e));
            }
            finish();
            return;
        }
        // Reached only with tplId 0 to 3 and the matching data object created. initView can still
        // finish the activity for incomplete data, but finish() does not end this method, so the
        // show event below is reported anyway.
        initView();
        // UBC
        JSONObject ubcObj = new JSONObject();
        try {
            ubcObj.put("type", tplId);
            ubcObj.put("from", "home");
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e("IntroductionActivity", Log.getStackTraceString(e));
            }
        }
        UbcStatistics.onEvent("239", ubcObj.toString());
        if (DEBUG) {
            Log.d("IntroductionActivity", "Home Introduction Show: id=239, value=" + ubcObj.toString());
        }
    }

    private void initView() {
        // Clicks on the content root that no child consumes go to FinishClickListener and dismiss
        // the template.
        mRootView = this.getWindow().getDecorView().findViewById(android.R.id.content);
        if (mRootView != null) {
            mRootView.setOnClickListener(new FinishClickListener(this));
        }
        // Full Screen Mask
        fullScreenMaskImage = (SimpleDraweeView) this.findViewById(R.id.full_screen_mask_image);
        fullScreenMaskImage.setAnimation(null);
        // Half Sceen Mask
        halfScreenMaskArea = (LinearLayout) this.findViewById(R.id.half_screen_mask_area);
        halfScreenMaskImage = (SimpleDraweeView) this.findViewById(R.id.half_screen_mask_image);
        halfScreenMaskImage.setAnimation(null);
        mClose = (ImageView) findViewById(R.id.half_screen_mask_close);
        // Dialog
        dialogLayout = (LinearLayout) this.findViewById(R.id.introduction_dialog);
        dialogTitle = (TextView) this.findViewById(R.id.dialog_title);
        dialogClose = (ImageView) this.findViewById(R.id.dialog_close);
        dialogContent = (TextView) this.findViewById(R.id.dialog_content);
        // Double Button
        dialogButtonDouble = (LinearLayout) this.findViewById(R.id.dialog_button_double);
        dialogButtonCancel = (TextView) this.findViewById(R.id.dialog_button_cancel);
        dialogButtonAction = (TextView) this.findViewById(R.id.dialog_button_action);
        // Single Button
        dialogButtonSingle = (TextView) this.findViewById(R.id.dialog_button_single);
        // Switch Type
        switch (tplId) {
            case 0:
                showDialogDoubleButton();
                break;
            case 1:
                showDialogSingleButton();
                break;
            case 2:
                showFullScreenMask();
                break;
            case 3:
                showHalfScreenMask();
                break;
        }
    }
    
    private void showFullScreenMask() {
        // Needs maskTplData with a non-empty imgUrl; otherwise the activity finishes before any
        // view is changed.
        if (maskTplData == null || TextUtils.isEmpty(maskTplData.imgUrl)) {
            if (DEBUG) {
                Log.w("IntroductionActivity", "MaskTplData or ImageURL is null");
            }
            finish();
            return;
        }
        // Init Views
        halfScreenMaskArea.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.GONE);
        fullScreenMaskImage.setVisibility(View.VISIBLE);
        Bitmap b = IntroductionDataCache.getInstance().getBitmap(maskTplData.imgUrl);
        // With no cached bitmap and no connection, the full-screen mask closes the activity. The
        // half-screen mask in the same case still accepts the preset drawable URI.
        if (b == null && !ContextHttpClient.isNetworkConnected(this)) {
            finish();
            return;
        }
        if (b == null) {
            fullScreenMaskImage.setImageURI(Uri.parse(maskTplData.imgUrl));
        } else {
            fullScreenMaskImage.setImageBitmap(b);
        }
        fullScreenMaskImage.setOnClickListener(new FullScreenClickListener(this));
    }
    
    private void showHalfScreenMask() {
        if (maskTplData == null || TextUtils.isEmpty(maskTplData.imgUrl)) {
            if (DEBUG) {
                Log.w("IntroductionActivity", "MaskTplData or ImageURL is null");
            }
            finish();
            return;
        }
        // Init Views
        fullScreenMaskImage.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.GONE);
        halfScreenMaskArea.setVisibility(View.VISIBLE);
        Bitmap b = IntroductionDataCache.getInstance().getBitmap(maskTplData.imgUrl);
        // Offline with no cached bitmap, the half-screen mask stays only when imgUrl equals the
        // preset drawable's resource URI, which loads without a network; any other URL finishes
        // the activity.
        if (b == null && !ContextHttpClient.isNetworkConnected(this)) {
            // offline, only the preset image can be shown
            Uri uri = ImageUtils.getResourceUri(R.drawable.introduction_home_view_preset);
            if (!TextUtils.equals(maskTplData.imgUrl, uri.toString())) {
                finish();
                return;
            }
            halfScreenMaskImage.setImageURI(Uri.parse(maskTplData.imgUrl));
        } else if (b == null) {
            halfScreenMaskImage.setImageURI(Uri.parse(maskTplData.imgUrl));
        } else {
            halfScreenMaskImage.setImageBitmap(b);
        }
        halfScreenMaskImage.setOnClickListener(new HalfScreenClickListener(this));
        // Sizes the image from the display width: 80% of the width, with a 3:4 width-to-height
        // ratio. For example, a width of 1080 gives 864 x 1152. The cast assumes the image's
        // parent is a LinearLayout.
        LinearLayout.LayoutParams imagelp = (LinearLayout.LayoutParams) halfScreenMaskImage.getLayoutParams();
        int screen_width = Utility.getDisplayWidth(this);
        imagelp.width = (int) (screen_width * 0.8);
        imagelp.height = (int) (imagelp.width / 0.75);
        halfScreenMaskImage.setLayoutParams(imagelp);
        
        mClose.setOnClickListener(new HalfScreenCloseListener(this));
    }
    
    
    /**
     * Shows the cancel and action buttons and hides the close icon and the single button. Only the
     * title, message and action text come from the data; the cancel label stays as laid out.
     */
    private void showDialogDoubleButton() {
        if (dialogTplData == null) {
            if (DEBUG) {
                Log.w("IntroductionActivity", "DialogTplData is null");
            }
            finish();
            return;
        }
        // Init Views
        fullScreenMaskImage.setVisibility(View.GONE);
        halfScreenMaskArea.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.VISIBLE);
        dialogButtonDouble.setVisibility(View.VISIBLE);
        dialogClose.setVisibility(View.GONE);
        dialogButtonSingle.setVisibility(View.GONE);
        // Set Views
        dialogTitle.setText(dialogTplData.title);
        dialogContent.setText(dialogTplData.message);
        dialogButtonAction.setText(dialogTplData.actionText);
        // Set Listener
        dialogButtonCancel.setOnClickListener(new DialogCancelListener(this));
        dialogButtonAction.setOnClickListener(new DialogActionListener(this));
    }
    
    /**
     * Mirrors the two-button dialog: it shows the close icon and single button and hides the
     * double-button row, so only one set of dialog controls is visible.
     */
    private void showDialogSingleButton() {
        if (dialogTplData == null) {
            if (DEBUG) {
                Log.w("IntroductionActivity", "DialogTplData is null");
            }
            finish();
            return;
        }
        // Init Views
        fullScreenMaskImage.setVisibility(View.GONE);
        halfScreenMaskArea.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.VISIBLE);
        dialogClose.setVisibility(View.VISIBLE);
        dialogButtonDouble.setVisibility(View.GONE);
        dialogButtonSingle.setVisibility(View.VISIBLE);
        // Set Views
        dialogTitle.setText(dialogTplData.title);
        dialogContent.setText(dialogTplData.message);
        dialogButtonSingle.setText(dialogTplData.actionText);
        // Set Listener
        dialogClose.setOnClickListener(new DialogSingleCloseListener(this));
        dialogButtonSingle.setOnClickListener(new DialogSingleActionListener(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the mask image's bitmap from the shared cache under its URL whichever way the
        // activity ended. Dialog templates leave maskTplData null, so nothing is removed for them.
        if (maskTplData != null) {
            IntroductionDataCache.getInstance().removeBitmap(maskTplData.imgUrl);
        }
    }
}
