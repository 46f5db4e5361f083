/*
 * Holds the strategy list from the response data; StrategyScheduler ignores the response when this
 * list is null.
 */
package com.lanvitor.android.sdk.dataupload.upload.network.entity;

import com.lanvitor.android.sdk.dataupload.db.StrategyInfo;

import java.util.List;

/**
 * 服务器下发的全部上传策略
 */
public class StrategyArrayDTO {
    public List<StrategyInfo> strategies;
}
