/*
 * Declares one Retrofit GET endpoint that loads root-level dictionary values of the given type as
 * a StandRespS list of CarColorUserStatus entries.
 */
package com.lanvitor.fengche.lib.base.api;

import com.lanvitor.fengche.lib.base.model.CarColorUserStatus;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ColorApi {
  @GET("pc/dictionary/dictionaryaction/loadRootLevelDecodeValue.json")
  Call<StandRespS<List<CarColorUserStatus>>> getCarColorUserStatus(@Query("type") String type);
}
