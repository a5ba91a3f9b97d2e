/*
 * Backs the chat screen for an official-account conversation. It extends the base chat presenter
 * with the account's menu. After the base setup it looks up the peer account and requests its
 * menu. A successful response is shown in the input area and cached as JSON under the peer's ucid,
 * so refreshInputLayout can rebuild the menu from the cache. Menu and sub-menu clicks report the
 * button to the server, then either open the button's URL or show a loading indicator.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.ChatArgumentAnalyser;
import com.cydetec.sdk.chatui.conv.chat.ChatConvCreator;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class AccountChatPresenter extends BaseChatPresenter {
    private static final String TAG = "AccountChatPresenter";
    /**
     * Peer account resolved in fetchAccountMenuInfo; the click handlers read its ucid, so it must
     * be set before any menu click.
     */
    private ShortUserInfo mAccountUserInfo;
    /**
     * Last menu received from the server or parsed from the cache; it stays null until one of them
     * provides it.
     */
    private AccountMenuResult mAccountMenuResult;

    public AccountChatPresenter(ConvBean convBean, @NonNull MyInfoBean myInfoBean, ChatConvCreator chatConvCreator, IChatContract.IView view, ChatArgumentAnalyser.ChatInitData chatInitData) {
        super(convBean, myInfoBean, chatConvCreator, view, chatInitData);
        // Runs after the base constructor, so mCompositeSubscription and mChatView are already
        // available here.
        fetchAccountMenuInfo(convBean);
    }

    private void fetchAccountMenuInfo(ConvBean convBean) {
        // The peer is found from the conversation relative to the current user's id; its ucid keys
        // both the request and the cache.
        mAccountUserInfo = ConvUiHelper.getPeerInfo(ChatUiSdk.getBusinessDependency().getMyInfo().userId, convBean);
        mCompositeSubscription.add(IM.getInstance().fetchAccountMenuInfo(mAccountUserInfo.ucid, new CallBackListener<BaseResponse<AccountMenuResult>>() {

            @Override
            public void onResponse(BaseResponse<AccountMenuResult> response) {
                // Only a non-null response with errno 0 and a data body replaces the menu; any
                // other response leaves the shown layout unchanged.
                if (response != null && response.errno == 0 && response.data != null) {
                    mAccountMenuResult = response.data;
                    mChatView.refreshInputLayout(true, mAccountMenuResult);
                    // Stores the menu as JSON so a later refreshInputLayout can show it without a
                    // new request.
                    ChatUiSp.getInstance().cacheAccountMenuResult(mAccountUserInfo.ucid, JsonTools.toJson(mAccountMenuResult));
                }
            }

            @Override
            public void onError(IMException e) {
                // Errors are only logged; the input area keeps whatever menu it already showed.
                Logg.e(TAG, "fetchAccountMenuInfo.onError", e);
            }
        }));
    }

    /**
     * Prefers the cached JSON for the peer, resolved again from mConvBean. With no cache entry, it
     * passes the in-memory menu, which may still be null.
     */
    @Override
    protected void refreshInputLayout() {
        ShortUserInfo userInfo = ConvUiHelper.getPeerInfo(ChatUiSdk.getBusinessDependency().getMyInfo().userId, mConvBean);
        String json = ChatUiSp.getInstance().getCachedAccountMenuResultJson(userInfo.ucid);
        if (!TextUtils.isEmpty(json)) {
            mAccountMenuResult = JsonTools.fromJson(json, AccountMenuResult.class);
        }
        mChatView.refreshInputLayout(true, mAccountMenuResult);
    }

    /**
     * The click is always reported to the server. The result is only logged and does not change
     * the UI.
     */
    @Override
    public void onClickAccountMenu(AccountMenuButtonInfo buttonInfo) {
        mCompositeSubscription.add(IM.getInstance().accountMenuClick(mConvBean.convId, mAccountUserInfo.ucid, buttonInfo.type, buttonInfo.key,
                new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo baseResponseInfo) {
                        Logg.i(TAG, "accountMenuClick response:" + baseResponseInfo);
                    }

                    @Override
                    public void onError(IMException e) {
                        Logg.i(TAG, "accountMenuClick onError:", e);
                    }
                }));
        // A "view" button opens its URL through the business dependency, and only when the URL is
        // non-empty. Any other type shows a loading indicator while the server handles the click.
        if (buttonInfo.type.equals("view")) {
            if (!TextUtils.isEmpty(buttonInfo.url)) { //是有url的
                ChatUiSdk.getBusinessDependency().onUrlClick(mChatView.getActivity(), buttonInfo.url);
            }
        } else {
            mChatView.showAccountMenuClickLoading();
        }
    }

    /**
     * Same flow as onClickAccountMenu, using the sub-button's type, key and URL.
     */
    @Override
    public void onClickAccountSubMenu(AccountMenuSubButtonInfo subButtonInfo) {
        mCompositeSubscription.add(IM.getInstance().accountMenuClick(mConvBean.convId, mAccountUserInfo.ucid, subButtonInfo.type, subButtonInfo.key,
                new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo baseResponseInfo) {
                        Logg.i(TAG, "onClickAccountSubMenu response:" + baseResponseInfo);
                    }

                    @Override
                    public void onError(IMException e) {
                        Logg.i(TAG, "onClickAccountSubMenu onError:", e);
                    }
                }));
        if (subButtonInfo.type.equals("view")) {
            if (!TextUtils.isEmpty(subButtonInfo.url)) { //是有url的
                ChatUiSdk.getBusinessDependency().onUrlClick(mChatView.getActivity(), subButtonInfo.url);
            }
        } else {
            mChatView.showAccountMenuClickLoading();
        }
    }
}
