/*
 * Declares Retrofit endpoints for the province list and for the cities of one province code. Both
 * responses use the StandRespI wrapper rather than StandRespS.
 */
package com.lanvitor.fengche.lib.base.api;

import com.lanvitor.fengche.lib.base.model.City;
import com.lanvitor.fengche.lib.base.model.Province;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RegionApi {
  @GET("rest/dictionary/getProvinceList")
  Call<StandRespI<List<Province>>> getProvinces();

  @GET("rest/dictionary/getCityList")
  Call<StandRespI<List<City>>> getCities(@Query("provinceCode") String provinceCode);
}
