/*
 * Declares two calls on the same reginfo path. A form-encoded POST registers a user's push
 * registration id with the app, key alias, version, environment and platform. A DELETE sends the
 * same identifiers, minus version, as query parameters. Both return a standard response with no
 * payload.
 */
package com.lanvitor.sysmsglib.network;

import android.support.annotation.Keep;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Keep
public interface RegInfoService {
    @StandardResponse
    @FormUrlEncoded
    @POST("v1/util/jpush/reginfo")
    Call<StdResponse<Void>> postRegInfo(
            @Field("userId") String userId,
            @Field("regId") String regId,
            @Field("app") String app,
            @Field("appKeyAlias") String appKeyAlias,
            @Field("version") String version,
            @Field("env") String env,
            @Field("platform") String platform);

    @StandardResponse
    @DELETE("v1/util/jpush/reginfo")
    Call<StdResponse<Void>> deleteRegInfo(
            @Query("userId") String userId,
            @Query("regId") String regId,
            @Query("app") String app,
            @Query("appKeyAlias") String appKeyAlias,
            @Query("env") String env,
            @Query("platform") String platform);
}
