/*
 * Declares one GET endpoint, with type fixed at 0 and the project id sent as a query parameter,
 * which returns a wrapped XmdInfo through HttpCall.
 */
package com.cydetec.anchang.activity.project;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.cydetec.anchang.activity.project.xmd.XmdInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProjectApi {
    @GET("project/events/add?type=0")
    HttpCall<Result<XmdInfo>> getXmdData(@Query("project_id") String projectId);
}
