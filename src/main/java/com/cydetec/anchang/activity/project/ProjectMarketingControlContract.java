/*
 * Pairs the marketing-control presenter, which loads a project's data and submits edits, with the
 * view that receives those results along with the BaseView calls.
 */
package com.cydetec.anchang.activity.project;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;

import java.util.List;

public class ProjectMarketingControlContract {
    interface Presenter extends BasePresenter {
        void getMktCtrlData(String projectId);

        /**
         * Submits the edited state; buildings and houses are passed as strings, statusList and
         * frames as raw lists.
         */
        void postMktCtrlData(String id, int status, String buildings, List statusList, List frames, String houses, int is_group, String start_at, String end_at, String seller_mobile, int type);
    }

    interface View extends BaseView<Presenter> {
        void getMktCtrlDataSuccess(ProjectMarketingControlGet.DataBean dataBeen);
        void postMktCtrlDataSuccess();
        void postMktCtrlDataFail();
    }
}
