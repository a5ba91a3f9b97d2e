/*
 * Declares the view and presenter interfaces for the visit-record screen. The presenter's six
 * requests cover visit audits, consultant lists, visit lists, a simple project list, consultant
 * field updates and audit counts. The view has a success and a failure callback for each request,
 * plus `showToast` for plain messages. Both interfaces are package-private.
 */
package com.cydetec.anchang.fragment;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.entity.VisitListEntity;

import java.util.List;

public class LookFragmentContract {


    interface View extends BaseView<Presenter> {

        void getVisitAuditSuccess();
        void getVisitAuditFailure();
        /**
         * Besides the parsed list, this takes `projectID`, `page` and `pagesize`, matching three
         * parameters of `getConsultantList`.
         */
        void getConsultantListSuccess(ConsultantListEntity consultantListEntity, String projectID, String page, String pagesize);
        void getConsultantListFailure();
        void getVisitListSuccess(VisitListEntity visitListEntity);
        void getVisitListFailure();
        void getProjectSimpleSuccess(List<Project> projects);
        void getProjectSimpleFailure();
        void getUpdateConsultantSuccess(String result);
        void getUpdateConsultantFailure();

        void getProjectAuditNumSuccess(List<String> dataList);
        void getProjectAuditNumFailure();

        void showToast(String msg);
    }

    interface Presenter extends BasePresenter {
        void postVisitAudit(String id, String traffic, String description);
        void getConsultantList(String projectID, String page, String pagesize, String q);
        void getVisitList(String type, String projectID, String page, String pagesize, String q, String sortType);
        void getProjectSimple();
        /**
         * `key` and `value` are both strings, so one method covers any consultant field.
         */
        void updateConsultant(String id, String key, String value);

        void getProjectAuditNum();
    }
}
