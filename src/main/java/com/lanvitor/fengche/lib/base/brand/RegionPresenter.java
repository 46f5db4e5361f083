/*
 * Fetches the provinces, and then the cities of a chosen province, for the hosting Activity, which
 * must implement CityProvinceView. Each call builds a new API proxy and reports through the view:
 * a non-empty list goes to onProvincesLoaded or onCitiesLoaded after the empty layout is hidden,
 * and an empty list shows the empty state. The two loads handle errors differently: provinces show
 * the error state, while cities only dismiss the loading dialog.
 */
package com.lanvitor.fengche.lib.base.brand;

import android.content.Context;

import com.lanvitor.fengche.lib.base.api.RegionApi;
import com.lanvitor.fengche.lib.base.model.City;
import com.lanvitor.fengche.lib.base.model.Province;
import com.lanvitor.fengche.lib.base.retrofit.ResponseError;
import com.lanvitor.fengche.lib.base.retrofit.RetrofitFactory;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;
import com.lanvitor.fengche.lib.base.view.CityProvinceView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegionPresenter {
    private Context context;
    private CityProvinceView view;

    private RegionApi api;

    /**
     * The cast throws ClassCastException if the context does not implement CityProvinceView.
     */
    public RegionPresenter(Context context){
        this.context = context;
        this.view = (CityProvinceView) context;
    }

    public void loadProvinces() {
        api = RetrofitFactory.getInstance().create(RegionApi.class);
        api.getProvinces().enqueue(new Callback<StandRespI<List<Province>>>() {
            @Override
            public void onResponse(Call<StandRespI<List<Province>>> call,
                                   Response<StandRespI<List<Province>>> response) {
                ResponseError error = StandRespI.parseResponse(response);
                // A null context returns before any view call; the response has already been
                // parsed by then.
                if (context == null) return;
                if (error == null) {
                    // Empty or missing data shows the empty state and stops there. Otherwise the
                    // empty layout is hidden before the data is handed to the view.
                    if (response == null || response.body() == null || response.body().getData() == null
                            || response.body().getData().size() == 0) {
                        view.showEmpty();
                        return;
                    }
                    view.hideEmptyLayout();
                    view.onProvincesLoaded(response);
                } else {
                    // A parsed error shows the error state, just as a transport failure does.
                    view.showError();
                }
            }

            @Override
            public void onFailure(Call<StandRespI<List<Province>>> call, Throwable t) {
                view.showError();
            }
        });
    }

    /**
     * provinceCode is passed unchanged to getCities. Unlike loadProvinces, a parsed error or a
     * transport failure never calls showError, so the view keeps whatever it showed before.
     */
    public void loadCities(String provinceCode) {
        api = RetrofitFactory.getInstance().create(RegionApi.class);
        api.getCities(provinceCode).enqueue(new Callback<StandRespI<List<City>>>() {
            @Override
            public void onResponse(Call<StandRespI<List<City>>> call, Response<StandRespI<List<City>>> response) {
                // The loading dialog is dismissed whatever the answer: on a parsed error, a
                // transport failure and an empty list too.
                ResponseError error = StandRespI.parseResponse(response);
                if (context == null) return;
                if (error == null) {
                    if (response == null || response.body() == null || response.body().getData() == null
                            || response.body().getData().size() == 0) {
                        view.dismissLoading();
                        view.showEmpty();
                        return;
                    }
                    // On success the order matches loadProvinces: the empty layout is hidden
                    // first, then the cities are delivered.
                    view.hideEmptyLayout();
                    view.onCitiesLoaded(response);
                } else {
                    view.dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<StandRespI<List<City>>> call, Throwable t) {
                view.dismissLoading();
            }
        });
    }

}
