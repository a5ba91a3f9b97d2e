/*
 * Pairs the View and Presenter interfaces for a visit screen. The Presenter starts loading
 * consultants, reassigning a consultant, saving a visit entry and uploading single or multiple
 * images, and the View receives a success or failure callback for each of these. The upload calls
 * pass position, and isUpdate for multiple images, which the success callbacks carry back so the
 * view can place the result.
 */
package com.cydetec.anchang.activity.takelook;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.VisitEntry;

public class VisitActivityContract {

    interface View extends BaseView<Presenter>
    {
        void getVisitListFailure();
        void showToast(String text);
        /**
         * Returns the project id that Presenter.getConsultantList was given.
         */
        void getConsultantListSuccess(ConsultantListEntity entity, String projectId);
        void getConsultantListFailure();

        /**
         * Takes back the visit and consultant ids so the view can update that visit's row.
         */
        void getUpdateConsultantSuccess(String visitId, String consultantId);
        void getUpdateConsultantFailure();

        void updateVisitEntrySuccess(String successInfo);

        void updateVisitEntryFailure();

        void updateLoadImageSuccess(String imgUrl, String localUrl, int position);
        void updateLoadImageFailure();
        /**
         * position and isUpdate mirror the arguments of updateLoadMultipleImage, and imgUrl and
         * localUrl give both the uploaded and the local location.
         */
        void updateLoadMultipleImageSuccess(String imgUrl, String localUrl, int position, boolean isUpdate);
        void updateLoadMultipleImageFailure();
    }

    interface Presenter extends BasePresenter {

        void getConsultantList(String projectIdd);

        void updateConsultant(String visitId, String consultantId,
                              String checkinTime);

        void updateVisitEntry(VisitEntry entry);

        void updateLoadImage(String request, int position);
        void updateLoadMultipleImage(String request, int position, boolean isUpdate);
    }
}
