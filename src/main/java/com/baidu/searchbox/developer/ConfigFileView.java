/*
 * Banner view that, once inflated, binds three buttons and a text view and handles all their
 * clicks in one onClick. The remove button deletes the config file named by SearchBoxConfig from
 * the external storage root and flags the runtime config as changed. The show button toggles a
 * text view between hidden and a dump of the external and asset config texts. The close button
 * detaches the view from its parent. The children exist only after inflation, so the view must
 * come from a layout that contains all four ids.
 */
package com.baidu.searchbox.developer;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.RuntimeEnvUtils;

import java.io.File;

/**
 * 主页显示的配置文件警告提示。
 */
public class ConfigFileView extends RelativeLayout implements View.OnClickListener {

    /**
     * These are bound in onFinishInflate and are null before it; onClick tells them apart by
     * reference.
     */
    private View removeExternalButton;
    private Button showContentButton;
    private View closeButton;
    private TextView contentText;

    /**
     * Children are not looked up in any constructor, because during inflation they are added only
     * after construction.
     */
    public ConfigFileView(Context context) {
        super(context);
    }

    public ConfigFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigFileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        removeExternalButton = findViewById(R.id.main_configfile_warning_remove_erxternal);
        showContentButton = (Button) findViewById(R.id.main_configfile_warning_show_content);
        closeButton = findViewById(R.id.main_configfile_warning_close);
        removeExternalButton.setOnClickListener(this);
        showContentButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.main_configfile_warning_content);
    }

    @Override
    public void onClick(View v) {
        if (v == removeExternalButton) {
            // The banner stays in place after the delete; only the close branch removes it.
            File file = Environment.getExternalStorageDirectory();
            file = new File(file, SearchBoxConfig.getConfigFileName());
            file.delete();
            RuntimeEnvUtils.setConfigChanged(v.getContext(), true);
        } else if (v == showContentButton) {
            // The text view's visibility is the only toggle state, and the button label is
            // switched to match it on each click.
            if (contentText.getVisibility() == View.VISIBLE) {
                contentText.setVisibility(View.GONE);
                showContentButton.setText(R.string.main_configfile_warning_show_content_show);
            } else {
                StringBuilder builder = new StringBuilder();
                // Layout of the dump: external heading, external text, a blank line, internal
                // heading, then asset text, with CR LF breaks.
                builder.append(getResources().getString(R.string.config_file)).append("\r\n");
                builder.append(SearchBoxConfig.getExternalConfigText()).append("\r\n").append("\r\n");
                builder.append(getResources().getString(R.string.config_file_internal)).append("\r\n");
                builder.append(SearchBoxConfig.getAssetConfigText());
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(builder.toString());
                showContentButton.setText(R.string.main_configfile_warning_show_content_hide);
            }
        } else if (v == closeButton) {
            ViewParent parent = getParent();
            // A parent that is not a ViewGroup leaves the banner attached, and the click does
            // nothing.
            if (parent instanceof ViewGroup) {
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.searchbox_dismiss));
                ((ViewGroup)parent).removeView(this);
            }
        }
    }

}
