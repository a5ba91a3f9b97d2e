/*
 * Pairs the achievement screen's view with its presenter: the presenter fetches statistics and
 * paged achievement lists and posts audits, then reports the results back through the View
 * callbacks.
 */
package com.cydetec.anchang.activity.achievement;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;

import java.util.List;

public class AchievementContract {

    interface View extends BaseView<Presenter> {
        void getAchievementStatisticsSuccess(AchievementStatistics.DataBean dataBean);
        void getAchievementsSuccess(List<Achievement.DataBean.ResultsBean> resultsBeanList);
        void getAchievementsTab4Success(List<AchievementTab4.DataBean.ResultsBean> resultsBeanList);
        /**
         * Lets the presenter turn load-more paging on the view off or back on.
         */
        void setPullLoadEnable(boolean enable);
        void updateposition(int position);
    }

    interface Presenter extends BasePresenter {
        void getPerformanceStatistics();
        void getAchievements(String page, String type, String statisticTime);
        void getAchievementsTab4(String page, String type, String statisticTime);
        void postPerformanceAudit(String position, String type, String status, String remark, int i);
    }
}
