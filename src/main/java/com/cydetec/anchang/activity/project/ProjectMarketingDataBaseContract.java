/*
 * Declares the presenter and view contract for the marketing file list. The presenter loads files
 * by project id and type, and the view receives the parsed list and switches pull-to-load-more on
 * or off.
 */
package com.cydetec.anchang.activity.project;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;
import com.cydetec.anchang.entity.MarketingFileListEntity;

import java.util.List;

public class ProjectMarketingDataBaseContract {
    interface Presenter extends BasePresenter {
        void getMarketingFileList(String project_id,String type);
    }

    interface View extends BaseView<ProjectMarketingDataBaseContract.Presenter> {
        void getMarketingFileSuccess(List<MarketingFileListEntity.FileBean> fileList);
        void setPullLoadEnable(boolean enable);
    }
}
