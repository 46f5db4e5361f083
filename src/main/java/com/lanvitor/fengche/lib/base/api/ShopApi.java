/*
 * Declares one Retrofit GET with no parameters that returns cities together with their shops,
 * wrapped in StandRespI.
 */
package com.lanvitor.fengche.lib.base.api;

import com.lanvitor.fengche.lib.base.model.CityAndShops;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ShopApi {
  @GET("rest/account/getCityAndShops")
  Call<StandRespI<List<CityAndShops>>> getCityAndShops();
}
