/*
 * Retrofit declaration of the cloud upload: one multipart POST whose StdResponse data carries the
 * stored file's url, which MediaCaptureActivity.upload reads.
 */
package com.lanvitor.android.sdk.media.router;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 云存储：上传一个文件，返回它的地址
 */
public interface MediaService {

    @Multipart
    @POST("cloud/upload.json")
    Call<StdResponse<UploadedFile>> upload(@Part MultipartBody.Part file);

    class UploadedFile {
        public String url;
    }
}
