/*
 * Prepares a car colour or status picker for the hosting Activity, which must implement
 * CarColorView. The constructor reads the entry type and dict code from the launching intent and
 * at once chooses which note the view shows. loadUserStatus later fetches the user-defined
 * statuses of a type from the ERP service and hands the raw response to onColorsLoaded.
 */
package com.lanvitor.fengche.lib.base.brand;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.fengche.lib.base.api.ColorApi;
import com.lanvitor.fengche.lib.base.model.CarColorUserStatus;
import com.lanvitor.fengche.lib.base.retrofit.ResponseError;
import com.lanvitor.fengche.lib.base.retrofit.RetrofitFactory;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;
import com.lanvitor.fengche.lib.base.view.CarColorView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ColorPresenter {
    private Context context;
    private CarColorView view;

    private ColorApi api;
    private String enterType;
    private String dictCode;

    public ColorPresenter(Context context) {
        this.context = context;
        this.view = (CarColorView) context;
        // Both extras are read before updateView runs, because it decides only from these two
        // fields.
        enterType = ((Activity) context).getIntent().getStringExtra("activity_enter_type");
        dictCode = ((Activity) context).getIntent().getStringExtra("dict_code");
        updateView();
    }

    /**
     * The status entry shows the status note. The two colour entries show the colour note only for
     * dict code "16", and the two interior entries only for "6"; any other code hides the note. An
     * unknown or missing entry type calls nothing and leaves the view as it is.
     */
    private void updateView() {
        if (TextUtils.equals(enterType, "ENTER_TYPE_USER_DEFINE_STATUS")) {
            view.showStatusNote();
        } else if (TextUtils.equals(enterType, "ENTER_TYPE_COLOR") || TextUtils.equals(enterType, "ENTER_TYPE_RN_COLOR")) {
            if (TextUtils.equals(dictCode, "16")) {
                view.showColorNote();
            } else {
                view.hideNote();
            }
        } else if (TextUtils.equals(enterType, "ENTER_TYPE_INTERIOR_COLOR") ||
                TextUtils.equals(enterType, "ENTER_TYPE_RN_INTERIOR_COLOR")) {
            if (TextUtils.equals(dictCode, "6")) {
                view.showColorNote();
            } else {
                view.hideNote();
            }
        }
    }

    /**
     * showLoading is called here, but no call in this class hides it; each outcome ends in either
     * onColorsLoaded or showError.
     */
    public void loadUserStatus(String type) {
        view.showLoading();
        api = RetrofitFactory.getErpInstance().create(ColorApi.class);
        api.getCarColorUserStatus(type).enqueue(new Callback<StandRespS<List<CarColorUserStatus>>>() {

            @Override
            public void onResponse(Call<StandRespS<List<CarColorUserStatus>>> call, Response<StandRespS<List<CarColorUserStatus>>> response) {
                ResponseError error = StandRespS.parseResponse(response);
                // A parsed error shows the error state, as a transport failure does.
                if (error == null) {
                    view.onColorsLoaded(response);
                } else {
                    view.showError();
                }
            }

            @Override
            public void onFailure(Call<StandRespS<List<CarColorUserStatus>>> call, Throwable t) {
                view.showError();
            }
        });
    }

}
