/*
 * A StandResponse whose code is a String, and whose parseResponse delegates to StandSCallback so
 * that both classify responses the same way.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import retrofit2.Response;

/**
 * Stand Response
 */
@Deprecated
public class StandRespS<T> extends StandResponse<String, T> {

    public static <T> ResponseError parseResponse(Response<StandRespS<T>> response) {
        return StandSCallback.parseResponse(response);
    }

}
