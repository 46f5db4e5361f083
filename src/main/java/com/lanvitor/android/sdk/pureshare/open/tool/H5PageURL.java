package com.lanvitor.android.sdk.pureshare.open.tool;

/**
 * 面板用到的 H5 页面
 */
public class H5PageURL {
    /** 绑定小程序的教程页 */
    public static final String MINI_PROGRAM_BIND_TUTORIAL = RetrofitFactory.getH5PageHost()
            + "/projects/sample/mini-program-bind/index.html";
}
