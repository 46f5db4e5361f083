/*
 * Callbacks for a car colour screen: it receives the Retrofit response holding a list of user
 * colour statuses, plus loading, error and note visibility states.
 */
package com.lanvitor.fengche.lib.base.view;

import com.lanvitor.fengche.lib.base.model.CarColorUserStatus;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;

import java.util.List;

import retrofit2.Response;

public interface CarColorView {
    void showLoading();

    void onColorsLoaded(Response<StandRespS<List<CarColorUserStatus>>> call);

    void hideNote();

    void showColorNote();

    void showStatusNote();

    void showError();
}
