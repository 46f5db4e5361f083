package com.lanvitor.fengche.lib.base.constant;

import com.lanvitor.fengche.lib.base.entertype.EnterTypeKeys;

/**
 * 常量
 */
public class Constants {
    /** 上架平台 */
    public static final String EXTRA_PLATFORM = EnterTypeKeys.platform;
}
