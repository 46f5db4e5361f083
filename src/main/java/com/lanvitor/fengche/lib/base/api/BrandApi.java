/*
 * Declares the Retrofit endpoints for the car brand, series and model dictionaries. Each method
 * returns a Call wrapping a StandRespS list, which the caller enqueues or executes.
 */
package com.lanvitor.fengche.lib.base.api;

import com.lanvitor.fengche.lib.base.model.Brand;
import com.lanvitor.fengche.lib.base.model.BrandItem;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BrandApi {
  @GET(value = "rest/dictionary/brand")
  Call<StandRespS<List<Brand>>> getBrands();

  @GET(value = "rest/dictionary/cat/seriesV2")
  Call<StandRespS<List<BrandItem>>> getSeriesItems(@Query("brandCode") String brandCode);

  /**
   * The leading slash makes Retrofit resolve this path from the host root and ignore any path
   * segment of the base URL. The same holds for getBrandsByPlatform.
   */
  @GET(value = "/pc/synchronous/carmatchaction/getSeriesByBrand.json")
  Call<StandRespS<List<Brand>>> getSeriesByBrand(@Query("platform") String platform,
                                                  @Query("brandCode") String brandCode);

  /**
   * Every argument becomes a query parameter. Retrofit leaves out a String parameter whose value
   * is null, while the boolean is always sent as true or false.
   */
  @GET(value = "app/car/appcarsearchaction/getAppBrandListByShopCode.json")
  Call<StandRespS<List<Brand>>> getBrandListByShop(@Query("store") String store,
                                                @Query("status") String status,
                                                @Query("city") String city,
                                                @Query("assessor") String assessor,
                                                @Query("quanguoSearch") boolean isQuanguoSearch);

  @GET(value = "rest/dictionary/model")
  Call<StandRespS<List<Brand>>> getModels(@Query("seriesCode") String seriesCode);

  @GET(value = "pc/synchronous/carmatchaction/getModelsBySeries.json?")
  Call<StandRespS<List<Brand>>> getModelsBySeries(@Query("platform") String platform,
                                                   @Query("seriesCode") String seriesCode);

  @GET(value = "/pc/synchronous/carmatchaction/getBrands.json")
  Call<StandRespS<List<Brand>>> getBrandsByPlatform(@Query("platform") String platform);
}
