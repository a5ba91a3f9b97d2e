/*
 * Declares the view and presenter interfaces for a customer screen, paired in one holder class.
 * Presenter methods return nothing, and each request reports back through a matching View
 * callback, usually a success and failure pair. Every presenter argument, including the paging
 * values, is passed as a String.
 */
package com.cydetec.anchang.activity.customer;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;
import com.cydetec.anchang.activity.takelook.LookAuditNumBean;
import com.cydetec.anchang.entity.CustomerEntitys;
import com.cydetec.anchang.entity.Project;

import java.util.List;

public class CustomerFragmentContract {
    /**
     * Package-private, so only classes in this package can implement or reference it.
     */
    interface View extends BaseView<CustomerFragmentContract.Presenter> {

        void getCustomersFailure();
        void getCustomersSuccess(CustomerEntitys customerEntitys);

        void getRegisterProjectAuditNumSuccess(List<LookAuditNumBean> lookAuditNumBeans);
        void getRegisterProjectAuditNumFailure();

        void getProjectSimpleFailure();
        void getProjectSimpleSuccess(List<Project> projectSimples);

        void getCustomerStatusUpdateFailure(String errorMsg);

        /**
         * Unlike the other requests, getCustomerUnarrived has no failure callback, so a presenter
         * can signal only success.
         */
        void getCustomerUnarrivedSuccess();

        void getCustomerStatusUpdateSuccess(String json);
    }

    interface Presenter extends BasePresenter {

        void getCustomers(String
                                  status,
                          String
                                  currentPage,
                          String
                                  pageSize,
                          String
                                  Authorization,
                          String
                                 recommendId,
                          String
                                  order
        );

        void getRegisterProjectAuditNum();

        void getProjectSimple();

        /**
         * On success the view gets the raw JSON string; on failure it gets an error message.
         */
        void getCustomerStatusUpdate(String currentStatus,String
                customerId,String updatedStatus
                ,String createName
                ,String  createTime);

        void getCustomerUnarrived(String customerId, String projectId);
    }

}
