package com.baidu.searchbox;

import android.os.Bundle;

import com.baidu.android.common.util.PermissionUtils;

/**
 * Shown over any page (but the home page) that starts while an obligatory permission is missing:
 * it asks for the permissions and finishes once they are granted, or when the user chooses to
 * leave.
 */
public class PermissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PermissionUtils.hasObligatoryPermissions(this)) {
            finish();
            return;
        }
        PermissionUtils.requestObligatoryPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!PermissionUtils.handleRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
