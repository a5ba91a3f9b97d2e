/*
 * Declares the view and presenter interfaces for the customer screen. The presenter issues
 * requests for customer status changes, unarrived marks, paged customer lists, a simple project
 * list and audit counts. The view receives a success callback for each, and a failure callback for
 * all but the unarrived mark. Both interfaces are package-private.
 */
package com.cydetec.anchang.fragment;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;
import com.cydetec.anchang.entity.CustomerEntitys;
import com.cydetec.anchang.entity.Project;

import java.util.List;

public class CustomerFragmentContract {


    interface View extends BaseView<Presenter> {

        /**
         * The presenter passes the raw response body here.
         */
        void getCustomerStatusUpdateSuccess(String result);
        void getCustomerStatusUpdateFailure(String error);

        void getCustomerUnarrivedSuccess();

        void getCustomersSuccess(CustomerEntitys customerEntitys);
        void getCustomersFailure();


        void getProjectSimpleSuccess(List<Project> projects);
        void getProjectSimpleFailure();


        void getRegisterProjectAuditNumSuccess(List<String> dataList);
        void getRegisterProjectAuditNumFailure();

    }

    interface Presenter extends BasePresenter {
        /**
         * Every argument is a string and is passed unchanged to the request.
         */
        void getCustomerStatusUpdate(String rid, String code, String status, String remark, String loss_voucher_uid);

        void getCustomerUnarrived(String rid, String remark);


        void getCustomers(String type, String projectID, String page, String pagesize, String q, String sortType);
        void getProjectSimple();

        void getRegisterProjectAuditNum();
    }
}
