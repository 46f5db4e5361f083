/*
 * Callbacks for a screen listing provinces and cities. Each list arrives as the Retrofit response,
 * alongside empty, error and loading-dismissal states.
 */
package com.lanvitor.fengche.lib.base.view;

import com.lanvitor.fengche.lib.base.model.City;
import com.lanvitor.fengche.lib.base.model.Province;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;

import java.util.List;

import retrofit2.Response;

public interface CityProvinceView {
    void showEmpty();

    void hideEmptyLayout();

    void onProvincesLoaded(Response<StandRespI<List<Province>>> call);

    void onCitiesLoaded(Response<StandRespI<List<City>>> call);

    void showError();

    void dismissLoading();
}
