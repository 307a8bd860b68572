/*
 * Builds the About screen. onCreate sets the layout, fills the version, branch, build, date and
 * product-id labels, and adds a row of product entries. It then binds click handlers for the
 * update button, logo icon, logo text and auto-update checkbox. Which labels appear depends on the
 * debug flag, on whether the build is a special version, and on settings held by
 * AutoRefreshDbHelper. Each handler is its own listener object given this activity. The helper
 * methods look up views by id, so they rely on onCreate having called setContentView before any of
 * them.
 */
package com.baidu.searchbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.developer.ui.DeveloperInfo;
import com.baidu.searchbox.update.UpdateCallback;
import com.baidu.searchbox.update.UpdatePreferences;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

@SuppressWarnings("deprecation")
public class AboutActivity extends ActionBarBaseActivity {

    /**
     * When true, onCreate also shows the Hudson build version read from a raw resource.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    static final String TAG = AboutActivity.class.toString();


    /**
     * Assigned from the layout in onCreate and null until then.
     */
    Button updateButton = null;

    long[] mHints = new long[4];
    long[] mHits = new long[4];

    /**
     * Both listeners are built in field initializers and keep a reference to this activity; the
     * click listener is attached to the update button in onCreate.
     */
    private View.OnClickListener updateClickListener = new UpdateCheckClickListener(this);

    UpdateCallback updateListener = new AboutUpdateListener(this);

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before every findViewById below, including those inside the helper methods, or
        // those lookups return null.
        setContentView(R.layout.about_fourdotfour);
        hideUuidView();

        if (DEBUG) {
            showHudsonVersion();
        }

        if (AutoRefreshDbHelper.getInstance(this).shouldShowProductId()) {
            showProductId();
        }

        showBuilderVersion();

        // If the package lookup fails, info stays null and the version, branch and date labels are
        // all skipped, while the rest of the screen is still built.
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info != null) {
            String version = getString(R.string.about_logo_text2) + info.versionName;
            // 更改外测版
            if (Utility.isSpecialVersion()) {
                String fourDotVersion = Utility.readFourDotVersionName();
                String visal = getString(R.string.about_logo_text2) + fourDotVersion;
                if (Utility.isWeekly()) {
                    version = visal + " weekly" ;
                } else if (Utility.isPreview()){
                    version = visal + " preview";
                } else {
                    version = visal + " daily";
                }
            }
            TextView logoTextView2 = ((TextView) findViewById(R.id.about_logo_text2));
            logoTextView2.setText(version);
            String branch = Utility.readBranchName();
            // The branch line is made visible only when a branch name was read and the build is a
            // special version; otherwise it keeps the layout's own visibility.
            if(!TextUtils.isEmpty(branch) && Utility.isSpecialVersion()) {
                TextView logoBranch = (TextView) findViewById(R.id.about_logo_branch);
                logoBranch.setVisibility(View.VISIBLE);
                String branchTemp = getString(R.string.about_logo_branch) + branch;
                logoBranch.setText(branchTemp);
            }

            if (Utility.isSpecialVersion()) {
                // Special versions also show the release date read from a raw resource, placed
                // after the date label.
                String date = DeveloperInfo.readRawResource(R.raw.release_date);
                String dateTemp = SearchBoxApp.getAppContext().getString(R.string.about_logo_date)+date;
                TextView logoDate = (TextView) findViewById(R.id.about_logo_date);
                logoDate.setVisibility(View.VISIBLE);
                logoDate.setText(dateTemp);
            }

        }
        setActionBarTitle(R.string.about_baidu_search_seeting);

        updateButton = (Button) findViewById(R.id.about_logo_update_button);
        updateButton.setOnClickListener(updateClickListener);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout productsGrid = (LinearLayout) findViewById(R.id.products_zone);
        View productItem;
        TextView name;
        ImageView icon;
        View.OnClickListener productClickListener = new AboutClickListener(this);

        if (AutoRefreshDbHelper.getInstance(this).isProductEnabled("zhangshangbaidu")) {
            // Each product row is inflated with the grid as parent but not attached, so it gets
            // the grid's layout params, and is then added explicitly. Rows appear in the order
            // these blocks run, and this one appears only when its product is enabled.
            productItem = inflater.inflate(R.layout.about_product_item, productsGrid, false);
            name = (TextView) productItem.findViewById(R.id.product_name);
            icon = (ImageView) productItem.findViewById(R.id.product_icon);
            productItem.setOnClickListener(productClickListener);
            name.setText(R.string.about_product_zhangbai_text);
            icon.setImageResource(R.drawable.zhangbai);
            // The tag carries this row's URL; every row shares productClickListener, which
            // receives the clicked view.
            productItem.setTag("http://mo.portal.example/mobile/plat.php?t=a&page_type=1");
            productsGrid.addView(productItem);
        }

        if (AutoRefreshDbHelper.getInstance(this).isProductEnabled("appsearch")) {
            productItem = inflater.inflate(R.layout.about_product_item, productsGrid, false);
            name = (TextView) productItem.findViewById(R.id.product_name);
            icon = (ImageView) productItem.findViewById(R.id.product_icon);

            productItem.setOnClickListener(productClickListener);
            name.setText(R.string.about_product_appsearch_text);
            icon.setImageResource(R.drawable.appsearch);
            productItem.setTag("http://apps.portal.example/#/item?pid=825114773");
            productsGrid.addView(productItem);
        }

        // The map row is added unconditionally, unlike the rows that first check whether their
        // product is enabled.
        productItem = inflater.inflate(R.layout.about_product_item, productsGrid, false);
        name = (TextView) productItem.findViewById(R.id.product_name);
        icon = (ImageView) productItem.findViewById(R.id.product_icon);
        productItem.setOnClickListener(productClickListener);
        name.setText(R.string.about_product_map_text);
        icon.setImageResource(R.drawable.map);
        productItem.setTag("http://apps.portal.example/#/item?pid=1895482625 ");
        productsGrid.addView(productItem);

        if (AutoRefreshDbHelper.getInstance(this).isProductEnabled("baidubrowser")) {
            productItem = inflater.inflate(R.layout.about_product_item, productsGrid, false);
            name = (TextView) productItem.findViewById(R.id.product_name);
            icon = (ImageView) productItem.findViewById(R.id.product_icon);
            productItem.setOnClickListener(productClickListener);
            name.setText(R.string.about_product_browser_text);
            icon.setImageResource(R.drawable.browser);
            productItem.setTag("http://apps.portal.example/#/item?pid=3260673475");
            productsGrid.addView(productItem);
        }

        if (AutoRefreshDbHelper.getInstance(this).isProductEnabled("baidushurufa")) {
            productItem = inflater.inflate(R.layout.about_product_item, productsGrid, false);
            name = (TextView) productItem.findViewById(R.id.product_name);
            icon = (ImageView) productItem.findViewById(R.id.product_icon);
            productItem.setOnClickListener(productClickListener);
            name.setText(R.string.about_product_inputmethod_text);
            icon.setImageResource(R.drawable.inputmethod);
            productItem.setTag("http://apps.portal.example/#/item?pid=1809661849");
            productsGrid.addView(productItem);
        }

        // The protect row is also always added, and it is the last row placed in the grid.
        productItem = inflater.inflate(R.layout.about_product_item, productsGrid, false);
        name = (TextView) productItem.findViewById(R.id.product_name);
        icon = (ImageView) productItem.findViewById(R.id.product_icon);
        productItem.setOnClickListener(productClickListener);
        name.setText(R.string.about_product_protect_text);
        icon.setImageResource(R.drawable.protect);
        productItem.setTag("http://apps.portal.example/#/item?pid=347030028 ");
        productsGrid.addView(productItem);

        bindLogoIconClick();

        bindLogoTextClick();

        setupAutoUpdateCheckbox();

        TextView logoTextView1 = ((TextView) findViewById(R.id.about_logo_text1));
        logoTextView1.setText(getString(R.string.about_logo_text));

    }

    private void setupAutoUpdateCheckbox() {
        CheckBox autoUpdate = (CheckBox) findViewById(R.id.about_auto_update_checkbox);
        // Reads the stored auto_update flag and defaults to checked when none is saved. The
        // listener is attached after setChecked, so setting this initial state does not fire it.
        autoUpdate.setChecked(UpdatePreferences.getInstance().getBoolean("auto_update", true));
        autoUpdate.setOnCheckedChangeListener(new SilentUpgradeManager(this));
    }

    private void bindLogoIconClick() {
        findViewById(R.id.about_logo_icon).setOnClickListener(
                new LogoIconClickListener(this));
    }

    private void bindLogoTextClick() {
        findViewById(R.id.about_logo_text1).setOnClickListener(
                new CuidCopyClickListener(this));
    }

    /**
     * Runs right after the layout is set, so the uuid view starts out hidden.
     */
    private void hideUuidView() {
        ((TextView) findViewById(R.id.uuid)).setVisibility(View.GONE);
    }

    private void showHudsonVersion() {
        String version = Utility.getStringFromInput(getResources()
                .openRawResource(R.raw.hudson_build_version));

        // The Hudson line stays hidden when the resource yields an empty or null string.
        if (!TextUtils.isEmpty(version)) {
            TextView tv = (TextView) findViewById(R.id.hudsonVersion);
            tv.setText(version);
            tv.setVisibility(View.VISIBLE);
        }
    }

    private void showBuilderVersion() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    // Dots are stripped from the metadata version, so 7.5.1 is shown as the
                    // builder label followed by 751; with no metadata bundle the label is left
                    // unset.
                    String version = metaData.getString("versionName");
                    String versionText = getString(R.string.builderVersion)
                            + version.replace(".", "");
                    TextView builderVersion = (TextView) findViewById(
                            R.id.builderVersion);
                    builderVersion.setText(versionText);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup only logs the stack trace and leaves the builder version label
            // unchanged.
            e.printStackTrace();
        }
    }

    private void showProductId() {
        // The tn value from UrlProcessor is encoded by Utility.getEncodedChannel and shown after
        // the product ID label; onCreate calls this only when the helper says the product id
        // should be shown.
        String ncv = UrlProcessor.getInstance(this).getTn();
        String pid = Utility.getEncodedChannel(ncv);
        TextView tv = (TextView) findViewById(R.id.productID);
        tv.setText(getString(R.string.productID) + pid);
        tv.setVisibility(View.VISIBLE);
    }

}
