/*
 * Declares the message calls: listing message types, listing messages into a MsgWrapperEntity with
 * a count and a list, and a form-encoded PUT that sends read and click flags for a message.
 */
package com.lanvitor.sysmsglib.network;

import android.support.annotation.Keep;

import com.lanvitor.sysmsglib.entity.MsgWrapperEntity;
import com.lanvitor.sysmsglib.entity.TypeWrapperEntity;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

@Keep
public interface SysMsgService {

    @StandardResponse
    @GET("v1/message/type")
    Call<StdResponse<TypeWrapperEntity>> typeList(@Query("userId") String userId,
                                                  @Query("app") String app,
                                                  @Query("parentCode") String parentCode,
                                                  @Query("code") String code,
                                                  @Query("isReturnAll") Boolean isReturnAll,
                                                  @Query("isOnlyType") Boolean isOnlyType);

    @StandardResponse
    @GET("v1/message/list")
    Call<StdResponse<MsgWrapperEntity>> msgList(@Query("userId") String userId,
                                                @Query("app") String app,
                                                @Query("type") String type,
                                                @Query("lastId") Long lastId,
                                                @Query("size") Integer size,
                                                @Query("isMarkRead") Boolean isMarkRead);


    @StandardResponse
    @FormUrlEncoded
    @PUT("v1/message/markMessage")
    Call<StdResponse<Void>> markMessage(@Field("userId") String userId,
                                        @Field("messageId") Long messageId,
                                        @Field("app") String app,
                                        @Field("typeMarkedAsRead") String typeMarkedAsRead,
                                        @Field("isRead") Boolean isRead,
                                        @Field("isClick") Boolean isClick);
}
