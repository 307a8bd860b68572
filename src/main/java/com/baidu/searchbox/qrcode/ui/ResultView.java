/*
 * Builds the result screen in onCreate and then fills it through setResult, which asks the result
 * view factory for a child view, wires the share button for it and adds it to one of two
 * containers. The created flag sets the order of calls: setResult does nothing until onCreate has
 * found the views, so a result given through setArguments beforehand is shown at the end of
 * onCreate, and one given afterwards is shown at once. childView holds the single child on screen;
 * removeChild destroys and detaches it before each new result and again in onDestroy.
 */
package com.baidu.searchbox.qrcode.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.result.IResultViewFactory;
import com.baidu.searchbox.qrcode.result.ui.BaseChildResultView;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.ParsedResult;

/**
 * The result screen: a title bar with back and share, and below it the view that the result view
 * factory makes for the result (scrolled here unless it scrolls itself).
 */
public class ResultView extends FragmentView {

    /** The title bar's share button, which a result view may take over. */
    TextView rightZoneButton;

    /**
     * Set by the two-argument constructor or by setArguments; while it is null, setResult sets the
     * title but adds no child.
     */
    private IResultViewFactory resultViewFactory;

    /**
     * The child now on screen; null before the first result and after removeChild.
     */
    private BaseChildResultView childView;

    private TextView titleView;

    /**
     * Receives children whose selfScroll is false, so they scroll inside result_container.
     */
    private ViewGroup scrollContainer;

    /**
     * Receives children that scroll themselves, so no outer scroll container wraps them.
     */
    private ViewGroup plainContainer;

    /**
     * Becomes true only after every view field is looked up; setResult and setArguments check it
     * because those fields are null until then.
     */
    private boolean created;

    public ResultView(Context context) {
        super(context);
    }

    public ResultView(Context context, IResultViewFactory resultViewFactory) {
        super(context);
        this.resultViewFactory = resultViewFactory;
    }

    public ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setArguments(ViewArgument arguments) {
        super.setArguments(arguments);
        if (arguments != null) {
            // A null factory in the arguments keeps the one already held, such as the one passed
            // to the constructor.
            if (arguments.resultViewFactory != null) {
                resultViewFactory = arguments.resultViewFactory;
            }
            // A view that is shown again shows the new result at once.
            if (created && arguments.result != null) {
                setResult(arguments.result);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LayoutInflater.from(context).inflate(ResUtils.getLayoutResId(context, "barcode_result"), this, true);
        findViewById(ResUtils.getIdResId(context, "back")).setOnClickListener(new ResultBackClickListener(this));
        titleView = (TextView) findViewById(ResUtils.getIdResId(context, "title"));
        rightZoneButton = (TextView) findViewById(ResUtils.getIdResId(context, "action"));
        rightZoneButton.setText(ResUtils.getStringResId(context, "barcode_button_text_share"));
        scrollContainer = (ViewGroup) findViewById(ResUtils.getIdResId(context, "result_container"));
        plainContainer = (ViewGroup) findViewById(ResUtils.getIdResId(context, "layout_for_fragment"));
        created = true;
        // Picks up a result that setArguments received before creation and could not show then.
        ViewArgument argument = getArgument();
        if (argument != null && argument.result != null) {
            setResult(argument.result);
        }
    }

    /** Shows result in the view that the factory makes for it, replacing any result shown before. */
    public void setResult(Result result) {
        if (!created) {
            return;
        }
        // The old child goes first, so a result that yields no child still clears the previous
        // one, leaving an empty screen under the new title.
        removeChild();
        Context context = getContext();
        titleView.setText(ResUtils.getStringResId(context, titleName(result)));
        BaseChildResultView child = resultViewFactory != null ? resultViewFactory.createResultView(context, result) : null;
        if (child == null) {
            return;
        }
        childView = child;
        // The share button shares the result's text unless the result view takes the button.
        final String shareText = result != null && result.getParsedResult() != null
                ? result.getParsedResult().getDisplayResult() : null;
        // With no config, sharing is allowed whenever there is text; with a config, isResultShare
        // must also be true.
        boolean canShare = shareText != null && (mBarcodeConfig == null || mBarcodeConfig.isResultShare());
        rightZoneButton.setVisibility(canShare ? VISIBLE : GONE);
        // The share listener and clickable state are set on this callback before it is handed to
        // the child through setShareButtonCallback.
        ResultActionBarCallback actionBar = new ResultActionBarCallback(this);
        actionBar.setClickListener(new ShareTextClickListener(this, shareText));
        actionBar.setClickable(canShare);
        // The child is created with no saved state and given the result and callback client before
        // it is attached to a container.
        child.onCreate(null);
        child.setResult(result, mCallbackClient);
        child.setShareButtonCallback(actionBar);
        (child.selfScroll() ? plainContainer : scrollContainer).addView(child);
    }

    /** The string naming the screen for the kind of result. */
    private static String titleName(Result result) {
        ParsedResult parsed = result != null ? result.getParsedResult() : null;
        // A null result, parsed result or type falls back to the default title.
        if (parsed == null || parsed.getType() == null) {
            return "barcode_result_default_title";
        }
        switch (parsed.getType()) {
            case URI:
                return "barcode_uri_result_title";
            case WEB_FILE:
                return "barcode_result_url_file_title";
            case EMAIL_ADDRESS:
                return "barcode_email_result_title";
            case ADDRESSBOOK:
                return "barcode_address_book_title";
            case WIFI:
                return "barcode_wifi_result_title";
            case LIGHTAPP:
                return "barcode_lightapp_result_title";
            // Product and ISBN results share one title.
            case PRODUCT:
            case ISBN:
                return "barcode_product_title";
            case TEXT:
                return "barcode_plaintext_title";
            default:
                return "barcode_result_default_title";
        }
    }

    private void removeChild() {
        if (childView != null) {
            childView.onDestroy();
            // The parent can be either container, so it is read from the child rather than
            // assumed.
            ViewGroup parent = (ViewGroup) childView.getParent();
            if (parent != null) {
                parent.removeView(childView);
            }
            childView = null;
        }
    }

    @Override
    public void onDestroy() {
        // The child is torn down before this view's own teardown runs.
        removeChild();
        super.onDestroy();
    }

    /** Shares text through the callback client. */
    private static final class ShareTextClickListener implements View.OnClickListener {
        private final ResultView resultView;
        private final String text;

        ShareTextClickListener(ResultView resultView, String text) {
            this.resultView = resultView;
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            // The client is read at click time, so one set after the listener was made is still
            // used; null text or a missing client makes the click do nothing.
            if (text != null && resultView.mCallbackClient != null) {
                resultView.mCallbackClient.onResultShareClick(v, text);
            }
        }
    }
}
