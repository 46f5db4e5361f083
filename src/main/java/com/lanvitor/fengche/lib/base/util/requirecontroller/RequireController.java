/*
 * Answers, by an integer code, whether an assessment or customer field is marked as required. The
 * answer comes from the first RequireControllerModel stored in the default Realm. checkRequire
 * reloads the model through getRequireControllerModel on every call, so it reflects the record
 * stored at that moment.
 */
package com.lanvitor.fengche.lib.base.util.requirecontroller;

import com.lanvitor.fengche.lib.base.model.RequireControllerModel;

import io.realm.Realm;

import java.util.List;

/**
 * ClassName: RequireController<br/>
 * <p>Description:后台检测评估是否必填信息是否必填 </p><br/>
 */
public class RequireController {

    public static RequireControllerModel getRequireControllerModel(){
        Realm mRealm = Realm.getDefaultInstance();
        // Only the first stored record is used. When none is stored, a new model is returned, so
        // callers get whatever its fields hold on construction rather than null.
        List<RequireControllerModel> requireControllerModels = mRealm.where(RequireControllerModel.class).findAll();
        if (requireControllerModels.size() > 0){
            return requireControllerModels.get(0);
        }else {
            return new RequireControllerModel();
        }
    }
    public static boolean checkRequire(int type){
        RequireControllerModel mRequireControllerModel = getRequireControllerModel();
        // Codes 1 to 15 each map to one flag, for example 3 to car_vin and 4 to assess_vin. Any
        // other code counts as required and returns true.
        switch (type){
            case 3:
                return mRequireControllerModel.isCar_vin();
            case 6:
                return mRequireControllerModel.isAssess_buy_price();
            case 8:
                return mRequireControllerModel.isAssess_estimate_fix_price();
            case 10:
                return mRequireControllerModel.isAssess_keys();
            case 12:
                return mRequireControllerModel.isAssess_production_date();
            case 4:
                return mRequireControllerModel.isAssess_vin();
            case 11:
                return mRequireControllerModel.isAssess_plate_number();
            case 7:
                return mRequireControllerModel.isAssess_color();
            case 9:
                return mRequireControllerModel.isAssess_interior_color();
            case 13:
                return mRequireControllerModel.isAssess_remark();
            case 14:
                return mRequireControllerModel.isAssess_seller_name();
            case 15:
                return mRequireControllerModel.isAssess_phone();
            case 2:
                return mRequireControllerModel.isCustomer_brandSeries();
            case 1:
                return mRequireControllerModel.isCustomer_budget();
            case 5:
                return mRequireControllerModel.isFollow_visit();
            default:
                return true;
        }
    }
}
