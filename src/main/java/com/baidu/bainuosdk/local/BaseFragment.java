package com.baidu.bainuosdk.local;

import android.support.v4.app.Fragment;

/**
 * Base of the SDK's fragments; AppUtils.registerLoginListener takes any of them.
 */
public class BaseFragment extends Fragment {
}
