/*
 * Loads the list of cities with their shops when loadCityShops is called and reports to the
 * hosting Activity, which must implement CityShopView. A successful answer is passed whole to
 * onCityShopsLoaded, so the view unpacks the body itself; nothing here checks for an empty list.
 */
package com.lanvitor.fengche.lib.base.brand;

import android.content.Context;

import com.lanvitor.fengche.lib.base.api.ShopApi;
import com.lanvitor.fengche.lib.base.model.CityAndShops;
import com.lanvitor.fengche.lib.base.retrofit.ResponseError;
import com.lanvitor.fengche.lib.base.retrofit.RetrofitFactory;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;
import com.lanvitor.fengche.lib.base.view.CityShopView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityShopPresenter {
    private Context context;
    private CityShopView view;

    private ShopApi api;

    /**
     * The cast throws ClassCastException here if the context does not implement CityShopView.
     */
    public CityShopPresenter(Context context){
        this.context = context;
        view = (CityShopView) context;
    }

    public void loadCityShops() {
        // A new API proxy is created on each call.
        api = RetrofitFactory.getInstance().create(ShopApi.class);
        api.getCityAndShops().enqueue(new Callback<StandRespI<List<CityAndShops>>>() {

            @Override
            public void onResponse(Call<StandRespI<List<CityAndShops>>> call, Response<StandRespI<List<CityAndShops>>> response) {
                ResponseError error = StandRespI.parseResponse(response);
                // Both a parsed error and a transport failure end in view.showError.
                if (error == null) {
                    view.onCityShopsLoaded(response);
                }else{
                    view.showError();
                }

            }

            @Override
            public void onFailure(Call<StandRespI<List<CityAndShops>>> call, Throwable t) {
                view.showError();
            }
        });

    }
}
