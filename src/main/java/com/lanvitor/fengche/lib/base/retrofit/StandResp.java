package com.lanvitor.fengche.lib.base.retrofit;

/**
 * 错误码为字符串的标准返回。
 */
@Deprecated
public class StandResp<T> extends StandResponse<String, T> {
}
