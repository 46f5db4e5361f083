package com.lanvitor.fengche.fcnetwork.param;

import android.support.v4.util.ArrayMap;

/**
 * header 键值对
 *
 */
public class HeaderMap extends ArrayMap<String, String> {
}
