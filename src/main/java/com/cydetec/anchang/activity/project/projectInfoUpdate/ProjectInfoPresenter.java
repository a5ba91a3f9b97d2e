/*
 * Loads and submits a project's info file list for one of two screens, the key-info view or the
 * other-info view, through ApiClient. Each presenter is built with just one of the two views and
 * registers itself on it, so the other view field stays null. getInfoFileList stores the requested
 * type in mType, and every later callback, including those of postInfoFileList, picks its view
 * from mType, so getInfoFileList has to run before postInfoFileList. Each request shows the view's
 * progress and dismisses it on reply. Errors go to the view, and the JSON is parsed only when
 * BeanCheckUtil returns 0.
 */
package com.cydetec.anchang.activity.project.projectInfoUpdate;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.ProjectKeyInfoEntity;
import com.cydetec.anchang.entity.ProjectOtherInfoEntity;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class ProjectInfoPresenter implements ProjectInfoUpdateContract.Presenter {

    /**
     * Set only by the KeyView constructor; it is null when this presenter serves the other-info
     * screen.
     */
    private ProjectInfoUpdateContract.KeyView keyView;
    private ProjectInfoUpdateContract.OtherView otherView;

    /**
     * Binds the presenter to the key-info view; setPresenter lets the view call back into this
     * instance.
     */
    public ProjectInfoPresenter(ProjectInfoUpdateContract.KeyView keyView) {
        this.keyView = keyView;
        this.keyView.setPresenter(this);
    }

    public ProjectInfoPresenter(ProjectInfoUpdateContract.OtherView otherView) {
        this.otherView = otherView;
        this.otherView.setPresenter(this);
    }

    @Override
    public void appVer(String ver) {

    }


    /**
     * Screen type last passed to getInfoFileList: FROM_KEY_INFO (1) or FROM_OTHER_INFO (2). While
     * it is still 0 no branch below matches, so no view is shown, dismissed or notified.
     */
    int mType = 0;

    @Override
    public void getInfoFileList(String projectId, final int type) {
        // Kept in the field because postInfoFileList and both callbacks choose their view from it.
        mType = type;
        if (mType == ProjectInfoUpdateActivity.FROM_KEY_INFO) {
            keyView.show();
        } else if (mType == ProjectInfoUpdateActivity.FROM_OTHER_INFO) {
            otherView.show();
        }
        // The type is sent as text, so 1 goes out as "1".
        ApiClient.newBuild().getInfoFileList(projectId, type + "")
                .callBack(new ApiClient.RequestCallBack2<String>() {
                    @Override
                    public void onFailure(HttpException e, String error) {

                        if (mType == ProjectInfoUpdateActivity.FROM_KEY_INFO) {
                            keyView.dismiss();
                            keyView.error(error);
                        } else if (mType == ProjectInfoUpdateActivity.FROM_OTHER_INFO) {
                            otherView.dismiss();
                            otherView.error(error);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = 0;
                        LogUtils.e(responseInfo.result);
                        if (mType == ProjectInfoUpdateActivity.FROM_KEY_INFO) {
                            keyView.dismiss();
                            code = BeanCheckUtil.checkBaseView(responseInfo.result, ProjectKeyInfoFragment.class, keyView);
                        } else if (mType == ProjectInfoUpdateActivity.FROM_OTHER_INFO) {
                            otherView.dismiss();
                            code = BeanCheckUtil.checkBaseView(responseInfo.result, ProjectOtherInfoFragment.class, otherView);
                        }
                        // Only a check result of 0 lets the reply be parsed and delivered to the
                        // view.
                        if (code == 0) {
                            if (mType == ProjectInfoUpdateActivity.FROM_KEY_INFO) {
                                ProjectKeyInfoEntity projectKeyInfoEntity = JSON.parseObject(responseInfo.result, ProjectKeyInfoEntity.class);
                                keyView.getKeyInfoFileSuccess(projectKeyInfoEntity.getData());
                            } else if (mType == ProjectInfoUpdateActivity.FROM_OTHER_INFO) {
                                // A parse or delivery exception on the other-info path is printed
                                // and swallowed, so the view gets neither data nor an error.
                                try {
                                    ProjectOtherInfoEntity projectOtherInfoEntity = JSON.parseObject(responseInfo.result, ProjectOtherInfoEntity.class);

                                    otherView.getOtherInfoFileSuccess(projectOtherInfoEntity.getData());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                });
    }

    @Override
    public void postInfoFileList(String projectId, int type, String infoFileId, String catalog_code, String categoryTypeId) {
        // The view is chosen from mType, not from the type argument, which only goes into the
        // request.
        if (mType == ProjectInfoUpdateActivity.FROM_KEY_INFO) {
            keyView.show();
        } else if (mType == ProjectInfoUpdateActivity.FROM_OTHER_INFO) {
            otherView.show();
        }
        ApiClient.newBuild().postInfoFileList(projectId, type + "", infoFileId, catalog_code, categoryTypeId)
                .callBack(new ApiClient.RequestCallBack2<String>() {
                    @Override
                    public void onFailure(HttpException e, String error) {
                        if (mType == ProjectInfoUpdateActivity.FROM_KEY_INFO) {
                            keyView.dismiss();
                            keyView.error(error);
                        } else if (mType == ProjectInfoUpdateActivity.FROM_OTHER_INFO) {
                            otherView.dismiss();
                            otherView.error(error);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Progress is dismissed before the check here, whereas getInfoFileList
                        // dismisses inside each branch; the outcome is the same.
                        if (mType == ProjectInfoUpdateActivity.FROM_KEY_INFO) {
                            keyView.dismiss();
                        } else if (mType == ProjectInfoUpdateActivity.FROM_OTHER_INFO) {
                            otherView.dismiss();
                        }
                        LogUtils.e(responseInfo.result);
                        int code = 0;
                        if (mType == ProjectInfoUpdateActivity.FROM_KEY_INFO) {
                            code = BeanCheckUtil.checkBaseView(responseInfo.result, ProjectKeyInfoFragment.class, keyView);
                        } else if (mType == ProjectInfoUpdateActivity.FROM_OTHER_INFO) {
                            code = BeanCheckUtil.checkBaseView(responseInfo.result, ProjectOtherInfoFragment.class, otherView);
                        }
                        if (code == 0) {
                            if (mType == ProjectInfoUpdateActivity.FROM_KEY_INFO) {
                                ProjectKeyInfoEntity projectKeyInfoEntity = JSON.parseObject(responseInfo.result, ProjectKeyInfoEntity.class);
                                // The key view receives the whole entity, while the other view
                                // receives only its DataBean, matching the two Contract
                                // signatures.
                                keyView.postKeyInfoFileSuccess(projectKeyInfoEntity);
                            } else if (mType == ProjectInfoUpdateActivity.FROM_OTHER_INFO) {
                                ProjectOtherInfoEntity projectOtherInfoEntity = JSON.parseObject(responseInfo.result, ProjectOtherInfoEntity.class);
                                otherView.postOtherInfoFileSuccess(projectOtherInfoEntity.getData());
                            }
                        }

                    }
                });
    }

}
