/*
 * Gson model of the server's common reply fields, mapped from the JSON keys shown.
 * filterWebServiceErrors turns a reply into a stream that fails unless errno is zero.
 */
package com.cydetec.common.log.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import rx.Observable;

public class Response {
    @SerializedName("error")
    @Expose
    protected String reason;

    @SerializedName("errno")
    @Expose
    protected Integer errorCode;

    @SerializedName("cost")
    @Expose
    protected int cost;

    @SerializedName("request_id")
    @Expose
    protected String requestId;

    public Response() {
    }


    public Observable<Response> filterWebServiceErrors() {
        // A missing errno (null) counts as failure, as does any non-zero code. The exception
        // message comes from the "error" field.
        if (errorCode != null && errorCode == 0) {
            return Observable.just(this);
        }
        return Observable.error(new WebServiceException(this.reason));
    }
}
