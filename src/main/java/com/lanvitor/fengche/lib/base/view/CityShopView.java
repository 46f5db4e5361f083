package com.lanvitor.fengche.lib.base.view;

import com.lanvitor.fengche.lib.base.model.CityAndShops;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;

import java.util.List;

import retrofit2.Response;

/**
 * Receives the city-and-shops call. An error is its only other state.
 */
public interface CityShopView {
    void showError();

    void onCityShopsLoaded(Response<StandRespI<List<CityAndShops>>> call);
}
