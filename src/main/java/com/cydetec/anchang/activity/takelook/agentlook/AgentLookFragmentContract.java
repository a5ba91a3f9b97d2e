/*
 * Pairs the agent-look fragment's view and presenter: each Presenter request has success and
 * failure callbacks on View, which AgentLookFragmentPresenter calls from its network replies.
 */
package com.cydetec.anchang.activity.takelook.agentlook;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.VisitListEntity;

public class AgentLookFragmentContract {
    interface View extends BaseView<Presenter> {
        /**
         * The three strings after the entity are the last three arguments of
         * Presenter.getConsultantList, passed back unchanged.
         */
        void getConsultantListSuccess(ConsultantListEntity consultantListEntity,String project_id,String consultant_name,String consultant_id);

        void getConsultantListFailure();

        void getVisitListSuccess(VisitListEntity visitListEntity);

        void getVisitListFailure();

        void getUpdateConsultantSuccess(String content);

        void getUpdateConsultantFailure();

        void getVisitAuditSuccess();
        void getVisitAuditFailure();

        /**
         * Carries the server's own error text when an audit reply has a nonzero errno outside the
         * logout range.
         */
        void showToast(String s);
    }

    interface Presenter extends BasePresenter {
        void updateConsultant(String visit_id, String consultant_name, String consultant_id);

        void getVisitList(String project_id, String page, String startdate, String enddate, String consultant_id, String status);

        /**
         * Only project_id is sent to the server; the other three values are carried through to the
         * success callback.
         */
        void getConsultantList(String project_id, String id, String content, String consultant_id);

        void postVisitAudit(String checklist, String paycheckstatus, String auditremark);
    }
}
