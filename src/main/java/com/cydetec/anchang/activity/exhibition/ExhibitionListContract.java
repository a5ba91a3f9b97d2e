package com.cydetec.anchang.activity.exhibition;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;

import java.util.List;

/**
 * The exhibition (展厅) visitor list: the presenter fetches a page, the view shows it and keeps
 * load-more on while pages remain.
 */
public class ExhibitionListContract {
    interface View extends BaseView<Presenter> {
        void getExhibitionListSuccess(List<Exhibition.DataBean.ResultsBean> results);

        void setPullLoadEnable(boolean enable);
    }

    interface Presenter extends BasePresenter {
        void getExhibitionList(String loginid, String city_id, String name, String agent_phone);
    }
}
