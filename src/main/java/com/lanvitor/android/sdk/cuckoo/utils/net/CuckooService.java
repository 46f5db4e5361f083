/*
 * Declares the Retrofit calls for the feedback server. A track id is requested by posting the
 * static info, and the screenshot and other files are then sent as multipart bodies that carry a
 * track id as the trackId query parameter.
 */
package com.lanvitor.android.sdk.cuckoo.utils.net;

import com.lanvitor.android.sdk.cuckoo.entity.StaticInfoBean;
import com.lanvitor.android.sdk.cuckoo.entity.TrackIdBean;
import com.lanvitor.android.sdk.cuckoo.entity.UploadFileBean;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The feedback server: a track id for the device/user/app info, then the screenshot and the logs
 * under that id.
 */
public interface CuckooService {

    @POST("cuckoo/trackId.json")
    Call<StdResponse<TrackIdBean>> getTrackIdWithInfo(@Body StaticInfoBean staticInfoBean);

    @Multipart
    @POST("cuckoo/uploadScreenshot.json")
    Call<StdResponse<UploadFileBean>> uploadScreenshot(@Query("trackId") String trackId, @Part MultipartBody.Part file);

    /**
     * Unlike the screenshot upload, this returns the raw response body instead of parsing it into
     * the standard wrapper.
     */
    @Multipart
    @POST("cuckoo/uploadFile.json")
    Call<ResponseBody> uploadFile(@Query("trackId") String trackId, @Part MultipartBody.Part file);
}
