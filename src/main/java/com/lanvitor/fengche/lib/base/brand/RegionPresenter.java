package com.lanvitor.fengche.lib.base.brand;

import android.content.Context;

import com.lanvitor.fengche.lib.base.api.RegionApi;
import com.lanvitor.fengche.lib.base.model.City;
import com.lanvitor.fengche.lib.base.model.Province;
import com.lanvitor.fengche.lib.base.retrofit.ResponseError;
import com.lanvitor.fengche.lib.base.retrofit.RetrofitFactory;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;
import com.lanvitor.fengche.lib.base.view2.CityProvinceView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads provinces and cities for a context that must implement CityProvinceView.
 */
public class RegionPresenter {
    private Context context;
    private CityProvinceView view;

    private RegionApi api;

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
                // The callback arrives asynchronously, and nothing in the view is touched once
                // context is null.
                if (context == null) return;
                if (error == null) {
                    // Empty or missing data calls view.showLoading and stops there. Otherwise
                    // showEmpty runs before the data is handed to the view.
                    if (response == null || response.body() == null || response.body().getData() == null
                            || response.body().getData().size() == 0) {
                        view.showLoading();
                        return;
                    }
                    view.showEmpty();
                    view.showProvinces(response);
                } else {
                    // A parsed error calls hideLoading, just as a transport failure does.
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(Call<StandRespI<List<Province>>> call, Throwable t) {
                view.hideLoading();
            }
        });
    }

    public void loadCities(String provinceCode) {
        api = RetrofitFactory.getInstance().create(RegionApi.class);
        api.getCities(provinceCode).enqueue(new Callback<StandRespI<List<City>>>() {
            @Override
            public void onResponse(Call<StandRespI<List<City>>> call, Response<StandRespI<List<City>>> response) {
                // Unlike provinces, a parsed error here leaves the view unchanged. Only a
                // transport failure calls showError.
                ResponseError error = StandRespI.parseResponse(response);
                if (context == null) return;
                if (error == null) {
                    if (response == null || response.body() == null || response.body().getData() == null
                            || response.body().getData().size() == 0) {
                        view.showLoading();
                        return;
                    }
                    view.showEmpty();
                    view.showCities(response);
                }
            }

            @Override
            public void onFailure(Call<StandRespI<List<City>>> call, Throwable t) {
                view.showError();
            }
        });
    }

}
