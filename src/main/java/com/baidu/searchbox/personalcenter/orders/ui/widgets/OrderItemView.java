/*
 * Shows one order entry as a RelativeLayout built from the new_order_center_item layout. Each
 * constructor inflates that layout and caches its child views in initViews, and bindData then
 * fills them from an OrderItem, decides which detail rows are visible and attaches click
 * listeners. The listeners in this package read mContext from this view and the command fields of
 * the item captured when it was bound. The order image is fetched with the headers from
 * buildImageHeaders, which are registered for the image Uri before the image is set.
 */
package com.baidu.searchbox.personalcenter.orders.ui.widgets;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.personalcenter.orders.data2.OrderItem;
import com.baidu.searchbox.ui.DrawableUtils;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.UrlProcessor;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

public class OrderItemView extends RelativeLayout {

    /**
     * Last item passed to bindData; it stays null until a non-null item is bound, and a later null
     * call leaves it unchanged.
     */
    private OrderItem orderItemData;
    private SimpleDraweeView logoImage;
    private TextView logoText;
    private TextView state;
    private SimpleDraweeView mainImage;
    private TextView mainText;
    private TextView goPay;
    private TextView line1Desc1;
    private TextView line1Desc2;
    private TextView line1Desc3;
    private TextView line2Text;
    private TextView line3Text;
    private TextView orderTime;
    private View shopLayoutContainer;
    private View orderLayoutContainer;
    /**
     * Package-visible so the click listeners in this package can check and run commands with the
     * context this view was created with.
     */
    Context mContext;

    public OrderItemView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public OrderItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initViews();
    }

    public OrderItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        mContext = context;
        initViews();
    }

    public OrderItem getOrderItemData() {
        return orderItemData;
    }

    /**
     * A null item leaves every view, text and listener from the previous binding in place. A
     * non-null item replaces all texts and both container listeners. The long-click listener is
     * attached as given, to both the shop and the order containers.
     */
    public void bindData(OrderItem orderItem, View.OnLongClickListener longClickListener) {
        if (orderItem != null) {
            orderItemData = orderItem;
            String shopImage = orderItem.getShopImage();
            // An empty shop image clears the logo with a null Uri, so a reused view does not keep
            // showing the previous order's logo.
            if(!TextUtils.isEmpty(shopImage)){
                logoImage.setImageURI(Uri.parse(shopImage));
            } else{
                logoImage.setImageURI((Uri) null);
            }

            String orderImage = orderItem.getOrderImage();
            if(!TextUtils.isEmpty(orderImage)){
                // Headers are registered for this exact Uri before setImageURI starts the fetch,
                // so the request carries the User-Agent from buildImageHeaders.
                com.baidu.fresco.HeaderNetworkFetcher.setHeaders(Uri.parse(orderImage), buildImageHeaders());
                mainImage.setImageURI(Uri.parse(orderImage));
            } else{
                // Without an order image, the bundled default drawable is loaded through a
                // resource Uri.
                mainImage.setImageURI(ImageUtils.getResourceUri(R.drawable.new_order_center_default_main_image));
            }

            logoText.setText(orderItem.getShopTitle());
            state.setText(orderItem.getStatusText());
            mainText.setText(orderItem.getOrderTitle());
            String payText = orderItem.getActionText();
            // The pay button is hidden when the item has no action text. Its listener is replaced
            // only when the button is shown, so a hidden button may keep a listener from an
            // earlier binding.
            if( TextUtils.isEmpty(payText)){
                goPay.setVisibility(View.GONE);
            } else{
                goPay.setVisibility(View.VISIBLE);
                goPay.setText(payText);

                // A new listener is created on each binding so a click runs the action command of
                // the item shown now, not of an earlier one.
                goPay.setOnClickListener(new OrderPayCommandListener(this, orderItem));
            }

            line1Desc1.setText(orderItem.getLeftDetail());
            line1Desc2.setText(orderItem.getMidDetail());
            line1Desc3.setText(orderItem.getRightDetail());
            line2Text.setText(orderItem.getLine2());
            line3Text.setText(orderItem.getLine3());
            orderTime.setText(orderItem.getFooter());
            if(!TextUtils.isEmpty(orderItem.getLeftDetail()) && !TextUtils.isEmpty(orderItem.getMidDetail())){
                line1Desc2.setVisibility(View.VISIBLE);
                line1Desc3.setVisibility(View.VISIBLE);
                line3Text.setVisibility(View.VISIBLE);
            } else{
                line1Desc2.setVisibility(View.GONE);
                line1Desc3.setVisibility(View.GONE);
                line3Text.setVisibility(View.GONE);

                // Without detail columns the remaining lines move up by one row
                line1Desc1.setText(orderItem.getLine2());
                line2Text.setText(orderItem.getLine3());
            }

            orderLayoutContainer.setOnClickListener(new OrderLayoutClickListener(this, orderItem));
            shopLayoutContainer.setOnClickListener(new ShopLayoutClickListener(this, orderItem));

            // The same long-click listener goes on both containers, so callers can tell which
            // entry was long-pressed only through the view passed to it.
            shopLayoutContainer.setOnLongClickListener(longClickListener);
            orderLayoutContainer.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Runs from every constructor before bindData can be called, because bindData uses these
     * fields without null checks. Inflating with this view as the root attaches the layout's
     * children directly to the RelativeLayout.
     */
    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.new_order_center_item, this);

        logoImage = (SimpleDraweeView) findViewById(R.id.logo_image);
        logoImage.getHierarchy().setPlaceholderImage(DrawableUtils.getStubDrawable(getContext()));
        logoText = (TextView) findViewById(R.id.logo_text);
        state = (TextView) findViewById(R.id.state);
        mainImage = (SimpleDraweeView) findViewById(R.id.main_image);
        mainImage.getHierarchy().setPlaceholderImage(DrawableUtils.getStubDrawable(getContext()));
        // This second placeholder call replaces the stub set just before, so a loading main image
        // shows the default order drawable.
        mainImage.getHierarchy().setPlaceholderImage(getResources().getDrawable(R.drawable.new_order_center_default_main_image));
        mainText = (TextView) findViewById(R.id.main_text);
        goPay = (TextView) findViewById(R.id.go_pay);
        line1Desc1 = (TextView) findViewById(R.id.line1_desc1);
        line1Desc2 = (TextView) findViewById(R.id.line1_desc2);
        line1Desc3 = (TextView) findViewById(R.id.line1_desc3);
        line2Text = (TextView) findViewById(R.id.line2_text);
        line3Text = (TextView) findViewById(R.id.line3_text);
        orderTime = (TextView) findViewById(R.id.order_time);
        shopLayoutContainer = findViewById(R.id.shop_layout_container);
        orderLayoutContainer = findViewById(R.id.order_layout_container);
    }

    /**
     * Returns a new map on each call. When UrlProcessor gives an empty User-Agent, the map is
     * empty and the image request gets no extra header.
     */
    public Map<String, String> buildImageHeaders() {
        HashMap hashMap = new HashMap();
        String userAgent = UrlProcessor.getInstance(getContext()).getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            hashMap.put("User-Agent", userAgent);
        }
        return hashMap;
    }
}
