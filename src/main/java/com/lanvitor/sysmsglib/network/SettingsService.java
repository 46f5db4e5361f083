/*
 * Reads a user's settings for an app as a SettingsEntity, and writes the no-disturb time and close
 * flag back with a form-encoded PUT.
 */
package com.lanvitor.sysmsglib.network;

import android.support.annotation.Keep;

import com.lanvitor.sysmsglib.entity.SettingsEntity;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

@Keep
public interface SettingsService {
    @StandardResponse
    @GET("v1/util/user/setting")
    Call<StdResponse<SettingsEntity>> getSettings(@Query("userId") String userId, @Query("app") String app);

    @StandardResponse
    @FormUrlEncoded
    @PUT("v1/util/user/setting")
    Call<StdResponse<Void>> putSettings(@Field("userId") String userId,
                                        @Field("app") String app,
                                        @Field("noDisturbTime") String noDisturbTime,
                                        @Field("isCloseMsgc") Boolean isCloseMsgc);
}
