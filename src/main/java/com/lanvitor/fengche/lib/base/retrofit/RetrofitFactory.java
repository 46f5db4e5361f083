/*
 * Each method reads one base URL from AppGlobals.appInfo at the moment it is called and asks
 * RetrofitManager for the Retrofit bound to that URL. A URL that changes at runtime therefore
 * applies from the next call. Whether instances are reused between calls is decided by
 * RetrofitManager.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import com.lanvitor.fengche.fcnetwork.RetrofitManager;
import com.lanvitor.fengche.lib.base.AppGlobals;

import retrofit2.Retrofit;

/**
 * Retrofit create factory
 */
public class RetrofitFactory {

    public static Retrofit getInstance() {
        return RetrofitManager.getRetrofit(AppGlobals.appInfo.getBaseUrl());
    }

    public static Retrofit getErpInstance() {
        return RetrofitManager.getRetrofit(AppGlobals.appInfo.getErpUrl());
    }

    public static Retrofit getEpcInstance() {
        return RetrofitManager.getRetrofit(AppGlobals.appInfo.getEpcUrl());
    }

    public static Retrofit getAuctionInstance() {
        return RetrofitManager.getRetrofit(AppGlobals.appInfo.getAuctionUrl());
    }


    public static Retrofit getUnionInstance() {
        return RetrofitManager.getRetrofit(AppGlobals.appInfo.getUnionUrl());
    }

    /***
     * 获取 detecting URL 对应的 Retrofit
     */
    public static Retrofit getDetectingInstance() {
        return RetrofitManager.getRetrofit(AppGlobals.appInfo.getDetectingUrl());
    }

}
