/*
 * Holds two public static fields, config and appInfo, that any class in the app can read or set.
 */
package com.lanvitor.fengche.lib.base;

import com.lanvitor.fengche.lib.base.view.common.Titled;
import com.lanvitor.fengche.lib.base.model.ExtraAppInfo;

/**
 * 类描述：app全局变量
 */
public class AppGlobals {
    public static Titled config;
    public static ExtraAppInfo appInfo;
}
