/*
 * Declares the Retrofit calls of the data-upload service: fetching strategies, sending device
 * information and sending a log file either as CSV or as zip. UploadScheduler runs the two file
 * calls synchronously with execute, passing the device id, app name and strategy code as query
 * parameters and the file as a multipart part.
 */
package com.lanvitor.android.sdk.dataupload.upload.network;

import com.lanvitor.android.sdk.dataupload.upload.network.entity.DeviceInfoDTO;
import com.lanvitor.android.sdk.dataupload.upload.network.entity.StrategyArrayDTO;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UploadService {
    // 获取最新策略
    @StandardResponse
    @Multipart
    @POST("v1/appLogApiV1/strategy.json")
    Call<StdResponse<StrategyArrayDTO>> getStrategy(
            @Part("appName") String appName,
            @Part("UDID") String udid);

    // 上传基本信息
    @StandardResponse
    @POST("appLogApi/devicesUpload.json")
    Call<StdResponse<Void>> deviceInfo(@QueryMap DeviceInfoDTO deviceInfo);

    // 上传CSV文件
    @StandardResponse
    @Multipart
    @POST("appLogApi/logUploadFile.json")
    Call<StdResponse<Void>> uploadLogFile(
            @Query("UDID") String udid,
            @Query("appName") String appName,
            @Query("logtype") String logtype,
            @Part MultipartBody.Part file
    );

    // 上传ZIP文件
    @StandardResponse
    @Multipart
    @POST("v1/appLogApiV1/logUploadFile.json")
    Call<StdResponse<Void>> uploadZipLogFile(
            @Query("UDID") String udid,
            @Query("appName") String appName,
            @Query("logtype") String logtype,
            @Part MultipartBody.Part file
    );
}
