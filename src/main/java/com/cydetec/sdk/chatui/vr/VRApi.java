package com.cydetec.sdk.chatui.vr;

import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Whether a VR viewing is live in a conversation (for one project when projectId is given). */
public interface VRApi {

    @GET("vr/live/status")
    Observable<BaseResponse<VROnlineInfo>> queryVRLiveStatus(@Query("conv_id") long convId, @Query("project_id") String projectId);
}
