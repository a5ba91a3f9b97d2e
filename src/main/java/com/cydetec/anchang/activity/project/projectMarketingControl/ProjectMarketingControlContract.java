/*
 * Pairs the view and presenter interfaces for the marketing-control screen: the presenter loads
 * data by project id and posts edited fields, and the view receives the loaded data or the success
 * or failure of the post.
 */
package com.cydetec.anchang.activity.project.projectMarketingControl;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;

import java.util.List;

public class ProjectMarketingControlContract {

    interface View extends BaseView<Presenter> {

        void getMktCtrlDataSuccess(ProjectMarketingControlGet.DataBean data);
        void postMktCtrlDataSuccess();
        void postMktCtrlDataFail();

    }

    interface Presenter extends BasePresenter {
        void getMktCtrlData(String projectId);
        void postMktCtrlData(String id, int releasePlatform, String projectName, List projectBuildings, List projectFrames, String desc, int isReleaseMiniProgram, String shareUrl, String shareTitle, String shareDesc, int status);
    }
}
