package com.lanvitor.apps.workbench.api;

import com.lanvitor.apps.workbench.data.bean.dto.LoginTokenDTO;
import com.lanvitor.apps.workbench.data.bean.dto.LoginUserDTO;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * SSO account service.
 */

public interface AccountService {

    /**
     * 登录
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("accountApi/login.json")
    rx.Observable<StdResponse<LoginTokenDTO>> login(@Field("userAccount") String account,
                                             @Field("password") String password);

    /**
     * 登出
     */
    @StandardResponse
    @GET("accountApi/logout.json")
    rx.Observable<StdResponse<Object>> logout();

    /**
     * 获取登录用户信息
     */
    @StandardResponse
    @GET("httpApi/getAuthZ.json")
    rx.Observable<StdResponse<LoginUserDTO>> getLoginUser();
}
