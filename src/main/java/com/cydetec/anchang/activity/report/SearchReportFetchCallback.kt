/*
 * Passes the result of a searchReport call to the PagerHandler that requested that page, either as
 * a list or as an error.
 */
package com.cydetec.anchang.activity.report

import com.torneza.newlink.httpservice.model.Result
import com.torneza.newlink.httpservice.network.AbsCallback
import com.torneza.newlink.libcore.model.response.ListVo2
import com.cyrivia.support.recycleview.handle.PagerHandler

class SearchReportFetchCallback (private val pagerHandler: PagerHandler<SearchReportInfo>) : AbsCallback<Result<ListVo2<SearchReportInfo>>>(){
    override fun onResponse(entity: Result<ListVo2<SearchReportInfo>>) {
        // If the response has no data, a null list and hasMore false are passed, which ends
        // paging.
        pagerHandler.addList(entity.data?.list,entity.data?.hasMore() ?: false)
    }

    override fun onError(errorMsg: String?, throwable: Throwable?) {
        pagerHandler.addListError()
    }

}
