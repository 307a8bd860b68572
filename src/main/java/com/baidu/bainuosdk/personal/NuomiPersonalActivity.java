package com.baidu.bainuosdk.personal;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.bainuosdk.nuomi.AbsToolbarActivity;
import com.baidu.searchbox.R;

/**
 * The deals personal page, opened by "mine" links: MineFragment above the bottom toolbar, whose
 * back, home and menu items the base class handles.
 */
public class NuomiPersonalActivity extends AbsToolbarActivity {

    /** Toolbar with back, home and menu items. */
    private static final int TOOLBAR_STYLE = 3;
    /** Menu with history, downloads, settings and feedback. */
    private static final int TOOLBAR_MENU_STYLE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (mToolBar != null) {
            root.addView(mToolBar);
        }
        setContentView(root);
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MineFragment()).commit();
        }
    }

    @Override
    protected int getToolBarStyle() {
        return TOOLBAR_STYLE;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return TOOLBAR_MENU_STYLE;
    }
}
