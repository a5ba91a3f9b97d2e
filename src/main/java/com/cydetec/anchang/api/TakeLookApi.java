/*
 * Declares a Retrofit form-encoded POST to visit/registerSug that sends one keyword field and
 * returns a wrapped list of SearchVisitResultInfo through HttpCall.
 */
package com.cydetec.anchang.api;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.cydetec.anchang.activity.takelook.SearchVisitResultInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TakeLookApi {

	@FormUrlEncoded
	@POST("visit/registerSug") HttpCall<Result<ListVo<SearchVisitResultInfo>>>
			search(@Field("keyword") String keyword);

}
