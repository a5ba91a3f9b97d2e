/*
 * Routes the chat UI's navigation requests to this app's screens. User profiles open the profile
 * detail screen, and web links open the in-app browser. System-account conversations open
 * MessageActivity with a numeric type chosen from the account id, along with the conversation id.
 */
package com.cydetec.anchang.im;

import android.content.Context;
import android.content.Intent;

import com.cydetec.anchang.activity.browser.BrowserActivity;
import com.cydetec.anchang.activity.message.MessageActivity;
import com.cydetec.anchang.activity.message.UserProfileDetailActivity;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatJumpActivityDependency;
import com.cydetec.sdk.im.net.response.AccountInfo;

/**
 * 跳转界面的 依赖类的实现
 */
public class NewChatJumpActivityDependency extends DefaultChatJumpActivityDependency {
    private static final String TAG = "NewChatJumpActivityDependency";

    @Override
    public void jumpToUserProfileActivity(Context context, String uid, int fromType) {
        UserProfileDetailActivity.goToUserProfileDetailActivity(context, uid);
    }

    @Override
    public void jumpToSystemAccountActivity(Context context, AccountInfo AccountInfo, String accountUid, Long convId) {
        LogUtils.e(TAG, "onOfficialAccountItemClicked() = [" + AccountInfo.accountId + "----" + convId + "]");

        Intent intent = new Intent(context, MessageActivity.class);
        // Maps the account id to a type: NEWH_REGISTER gives 0, NEWH_PERFORMANCE_AUDIT gives 1 and
        // NEWH_VISITED gives 2. Any other id leaves -1, so an unknown account still opens
        // MessageActivity, with type -1.
        int type=-1;
        if (AccountInfo.accountId.equals("NEWH_REGISTER")){
            type=0;
        }else if(AccountInfo.accountId.equals("NEWH_PERFORMANCE_AUDIT")){
            type=1;
        }else if (AccountInfo.accountId.equals("NEWH_VISITED")){
            type=2;
        }
        intent.putExtra("type",type);
        intent.putExtra("convId",convId);
        context.startActivity(intent);
    }

    @Override
    public void jumpToCommonWebActivity(Context context, String title, String url) {
        // The title argument is not used; only the URL reaches the browser.
        BrowserActivity.startBrowserActivity(context, url);
    }

}
