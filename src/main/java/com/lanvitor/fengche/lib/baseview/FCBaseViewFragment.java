package com.lanvitor.fengche.lib.baseview;

import android.support.v4.app.Fragment;

/**
 * 基础 Fragment。
 */
public class FCBaseViewFragment extends Fragment {
}
