/*
 * Declares the contract between ProjectInfoPresenter and the two info fragments: the presenter
 * fetches or posts the info file list for a type, and each view has local storage hooks plus
 * success callbacks.
 */
package com.cydetec.anchang.activity.project.projectInfoUpdate;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;
import com.cydetec.anchang.entity.ProjectKeyInfoEntity;
import com.cydetec.anchang.entity.ProjectOtherInfoEntity;

public abstract class ProjectInfoUpdateContract {
    interface Presenter extends BasePresenter{

        void getInfoFileList(String projectId,int type);
        void postInfoFileList(String projectId,int type,String infoFileId,String catalog_code,String categoryTypeId);

    }
    interface OtherView extends BaseView<ProjectInfoUpdateContract.Presenter>{
        void initDB();
        void saveDB();

        void getOtherInfoFileSuccess(ProjectOtherInfoEntity.DataBean data);

        void postOtherInfoFileSuccess(ProjectOtherInfoEntity.DataBean data);



    }
    interface KeyView extends BaseView<ProjectInfoUpdateContract.Presenter>{

        void initDB();
        void saveDB();

        void getKeyInfoFileSuccess(ProjectKeyInfoEntity.DataBean data);

        /**
         * Unlike the other success callbacks, this one receives the whole entity rather than its
         * DataBean.
         */
        void postKeyInfoFileSuccess(ProjectKeyInfoEntity projectKeyInfoEntity);

    }

}
