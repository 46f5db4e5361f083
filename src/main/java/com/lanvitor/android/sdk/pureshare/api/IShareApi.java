/*
 * Declares a Retrofit endpoint that posts form-encoded car details and returns the share copy
 * wrapped in an ApiResponse. It also groups three single-letter scene constants.
 */
package com.lanvitor.android.sdk.pureshare.api;

import com.lanvitor.android.sdk.pureshare.model.ShareCopyWrite;
import com.lanvitor.fengche.fcnetwork.res.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IShareApi {

    @FormUrlEncoded
    @POST("api/sitecopywritingapi/getCarListCopywriting.json")
    Call<ApiResponse<ShareCopyWrite>> getCarShareInfoAutoAdd(@Field("scene") String scene,
                                                             @Field("carNum") String carNum,
                                                             @Field("carSeriseModel") String carSeriseModel,
                                                             @Field("carId") String carId,
                                                             @Field("installmentParams") String installmentParamsString);

    interface Scene {
        String SCENE_A = "A";
        String SCENE_B = "B";
        String SCENE_C = "C";
    }
}
