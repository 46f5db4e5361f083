/*
 * Environment keys that BaseUrlSelector.select switches on to choose a URL.
 */
package com.lanvitor.android.sdk.sdkbase;

/**
 * 宿主应用的构建类型，决定各模块使用的服务器环境
 */
public enum BuildType {
    DEV,
    TEST,
    PRE,
    PROD
}
