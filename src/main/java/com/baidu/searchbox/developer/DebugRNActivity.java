/*
 * Builds a scrollable developer page for React Native bundles and wires each button and spinner to
 * a listener object that receives this activity. onCreate first collects every installed bundle id
 * with its first component name, in the order getAllBundles returns them, and both spinners share
 * one adapter over those ids. Saved choices are read back from the "debug_rn_sp" preferences: the
 * business-mode index, the last component name, the last bundle id and one boolean per bundle id.
 * Once every control is on the page, a BundleInfoRunnable is handed to TaskScheduler under the
 * name "debugRnBundleInfo".
 */
package com.baidu.searchbox.developer;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.reactnative.bundles.info.BundleInfo;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.searchbox.ui.EditTextWrapper;
import com.baidu.searchbox.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 开发者选项-React Native 调试: shows the installed bundles, forces the RN/NA business mode, turns
 * the per-bundle developer support on, loads or reinstalls preset bundles and launches a bundle's
 * component. The choices are kept in the "debug_rn_sp" preferences.
 */
public class DebugRNActivity extends ActionBarBaseActivity {
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /** Text of the last bundle info, built by {@link #buildBundleInfoText()}. */
    String selectedBundleId;
    /** Component to launch with the bundle chosen in the first spinner. */
    EditTextWrapper componentNameInput;
    /** Debug switches toggled in the switch dialog, saved only when it is confirmed. */
    final Map<String, Boolean> checkedBundles = new HashMap<String, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("RN调试");
        // The ScrollView holds one vertical LinearLayout that every later control is appended to,
        // so the page can grow taller than the screen.
        ScrollView scrollView = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(root);
        setContentView(scrollView);

        // bundle id -> its first component, in installation order
        Map<String, String> componentMap = new LinkedHashMap<String, String>();
        // A bundle with no package info, or with a null or empty component list, maps to an empty
        // string, so its component field starts blank rather than null. A repeated bundle id keeps
        // its first position but takes the later component.
        for (BundleRecord record : BundleManager.getInstance().getAllBundles()) {
            BundleInfo info = BundleManager.getInstance().getPackageInfo(record.bundleId);
            String component = "";
            if (info != null && info.componentNames != null && !info.componentNames.isEmpty()) {
                component = info.componentNames.get(0);
            }
            componentMap.put(record.bundleId, component);
        }
        // Spinner positions index this list, so a position from either spinner maps back to a
        // bundle id and, through componentMap, to that bundle's component.
        List<String> bundleIds = new ArrayList<String>(componentMap.keySet());

        addButton(root, "Bundle信息", new BundleInfoClickListener(this));

        Button abButton = new Button(this);
        String[] abLabels = {"业务形态：Follow线上", "业务形态：RN", "业务形态：NA/H5"};
        int ab = PreferenceUtils.getSharedPreferences("debug_rn_sp").getInt("debug_rn_ab_key", 0);
        // Going by the labels, index 0 follows the online setting, 1 forces RN and 2 forces NA/H5.
        // A stored value outside 0..2 shows the first label.
        abButton.setText(ab >= 0 && ab < abLabels.length ? abLabels[ab] : abLabels[0]);
        abButton.setOnClickListener(new AbTestClickListener(this, abButton));
        root.addView(abButton);

        // Launch with the RN switch on
        ArrayAdapter<String> bundleAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, bundleIds);
        Spinner bundleSpinner = new Spinner(this);
        bundleSpinner.setAdapter(bundleAdapter);
        componentNameInput = new EditTextWrapper(this);
        componentNameInput.setText(PreferenceUtils.getSharedPreferences("debug_rn_sp")
                .getString("DbgCompName", ""));
        String lastBundle = PreferenceUtils.getSharedPreferences("debug_rn_sp").getString("DbgBundleID", null);
        // The saved bundle is selected only if it is still installed. Otherwise the spinner keeps
        // its default position, and with no bundles there is nothing to select.
        if (lastBundle != null && bundleIds.contains(lastBundle)) {
            bundleSpinner.setSelection(bundleIds.indexOf(lastBundle));
        }
        bundleSpinner.setOnItemSelectedListener(new BundleSpinnerSelectedListener(this, componentMap, bundleAdapter));
        root.addView(bundleSpinner);
        root.addView(componentNameInput);
        addButton(root, "启动Bundle", new LaunchBundleClickListener(this, bundleSpinner));

        // Launch with the RN switch off
        Spinner checkedSpinner = new Spinner(this);
        // This spinner uses the same adapter as the first one, so both list the same ids in the
        // same order. Its component field is local and is not restored from preferences.
        checkedSpinner.setAdapter(bundleAdapter);
        EditTextWrapper checkedComponentInput = new EditTextWrapper(this);
        checkedSpinner.setOnItemSelectedListener(new ComponentSpinnerSelectedListener(this,
                checkedComponentInput, componentMap, bundleAdapter));
        root.addView(checkedSpinner);
        root.addView(checkedComponentInput);
        addButton(root, "初始化后启动Bundle", new LaunchBundleCheckedClickListener(this, checkedSpinner,
                checkedComponentInput));

        // The dialog's names and checked states are parallel arrays: choiceStates[i] is the stored
        // boolean keyed by the id choiceNames[i], or false if it was never saved. Example: ids [a,
        // b] with only b saved as true give states [false, true].
        String[] choiceNames = bundleIds.toArray(new String[bundleIds.size()]);
        boolean[] choiceStates = new boolean[choiceNames.length];
        for (int i = 0; i < choiceNames.length; i++) {
            choiceStates[i] = PreferenceUtils.getSharedPreferences("debug_rn_sp").getBoolean(choiceNames[i], false);
        }
        addButton(root, "RN业务DEBUG能力", new OverlayPermissionClickListener(this, choiceNames, choiceStates));
        addButton(root, "加载SD卡预置包(presetbundles/preset.json)", new PresetLoadClickListener(this));
        addButton(root, "重新安装预置包", new PresetInstallClickListener(this));
        addButton(root, "安装预置包", new ClearRnBundlesListener(this));
        addButton(root, "重置Bundle记录", new ResetRnBundleListener(this));
        addButton(root, "上传RN日志", new UploadLogClickListener(this));

        TaskScheduler.execute(new BundleInfoRunnable(this), "debugRnBundleInfo");
    }

    /**
     * Appends a button with the given label and listener to the bottom of root, so the order of
     * calls is the order on screen.
     */
    private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    /** One line per stored bundle: id, current, last and update version, and its components. */
    String buildBundleInfoText() {
        // Queries BundleManager again instead of reusing onCreate's map, so the text shows the
        // bundles as they are when it is called. Example: record a with version 3, lastVersion 2
        // and updateVersion 4 gives "bundleId:a version:3 lastVersion:2 updateVersion:4", then "
        // components:" with the list's string form, then a newline. The components part is left
        // out when getPackageInfo gives null.
        StringBuilder sb = new StringBuilder();
        for (BundleRecord record : BundleManager.getInstance().getAllBundles()) {
            sb.append("bundleId:").append(record.bundleId)
                    .append(" version:").append(record.version)
                    .append(" lastVersion:").append(record.lastVersion)
                    .append(" updateVersion:").append(record.updateVersion);
            BundleInfo info = BundleManager.getInstance().getPackageInfo(record.bundleId);
            if (info != null) {
                sb.append(" components:").append(info.componentNames);
            }
            sb.append('\n');
        }
        // An empty builder means there were no records, so the placeholder text is returned
        // instead of an empty string.
        return sb.length() == 0 ? "没有已安装的Bundle" : sb.toString();
    }
}
