/*
 * Pairs a presenter that requests a project's marketing files by project id and file type with a
 * view that receives the parsed file list and can switch pull-to-load on or off.
 */
package com.cydetec.anchang.activity.project.projectMarketingDataBase;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;
import com.cydetec.anchang.entity.MarketingFileListEntity;

import java.util.List;

public class ProjectMarketingDataBaseContract {
    interface Presenter extends BasePresenter {
        void getMarketingFileList(String project_id,String file_type);
    }
    interface View extends BaseView<Presenter> {
        void getMarketingFileSuccess(List<MarketingFileListEntity.FileBean> data);
        void  setPullLoadEnable(boolean status);
    }
}
