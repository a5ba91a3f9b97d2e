package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.UserSendImageBean;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * File uploads of the IM SDK.
 */
public interface MediaApi {
    /**
     * Only the envelope comes back; errno 0 means the log was accepted.
     */
    @Multipart
    @POST("log/upload")
    Observable<BaseResponseInfo> uploadLog(@Part MultipartBody.Part log);

    /**
     * conv_id goes as its own form part beside the file part.
     */
    @Multipart
    @POST("audio/upload")
    Observable<BaseResponse<AudioUploadResult>> uploadAudio(@Part("conv_id") long convId, @Part MultipartBody.Part audio);

    @Multipart
    @POST("image/upload")
    Observable<BaseResponse<UserSendImageBean>> uploadImage(@Part("conv_id") long convId, @Part MultipartBody.Part image);
}
