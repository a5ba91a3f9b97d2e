/*
 * Pairs a search presenter that takes a keyword with a view that receives either a result list or
 * a failure flagged as network or not.
 */
package com.cydetec.anchang.activity.takelook;

import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.libbase.base.BasePresenter;
import com.torneza.newlink.libbase.base.IFlowerLoading;

public interface SearchVisitLookContract {

    interface Present extends BasePresenter<View> {

        void search(String keyword);

    }

    interface View extends IFlowerLoading {

        void onGetResult(ListVo<SearchVisitResultInfo> result);

        void onGetFail(boolean networkError);
    }


}
