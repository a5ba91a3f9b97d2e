package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.im.bean.ConvBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The function list of the conversation shown: first the SDK's own functions (gallery, camera, common
 * phrases), then the business's (IChatFunctionItemDependency). The items the server pushed for the
 * conversation are its quick functions. The list objects stay the same, so adapters holding them see each
 * rebuild.
 */
public class ChatFunctionManager {
    private static ChatFunctionManager sInstance;

    private final List<ChatFunctionItem> mFunctionList = new ArrayList<>();
    private final List<ChatFunctionItem> mQuickFunctionList = new ArrayList<>();
    private final ChatFunctionCache mCache = new ChatFunctionCache();
    private int mSdkFunctionCount;

    public static synchronized ChatFunctionManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChatFunctionManager();
        }
        return sInstance;
    }

    public List<ChatFunctionItem> getFunctionList() {
        return mFunctionList;
    }

    public List<ChatFunctionItem> getQuickFunctionList() {
        return mQuickFunctionList;
    }

    /** How many entries at the head of the list are the SDK's own. */
    public int getSdkFunctionCount() {
        return mSdkFunctionCount;
    }

    public void onConversationEnter(ConvBean convBean, String port, ChatFunctionCache.Callback callback) {
        requestChatFunctionInfo(convBean, port, callback);
    }

    public void onConversationExit(ConvBean convBean) {
        mCache.clear(convBean.convId);
        mQuickFunctionList.clear();
    }

    /**
     * Rebuilds the lists for the conversation, then runs the callback. port names where the chat was
     * opened from; the lists don't depend on it.
     */
    public void requestChatFunctionInfo(ConvBean convBean, String port, ChatFunctionCache.Callback callback) {
        mFunctionList.clear();
        mFunctionList.add(sdkItem(1, R.string.chatui_function_gallery, R.drawable.chatui_function_gallery));
        mFunctionList.add(sdkItem(2, R.string.chatui_function_camera, R.drawable.chatui_function_camera));
        mFunctionList.add(sdkItem(7, R.string.chatui_function_common_language, R.drawable.chatui_function_common_language));
        mSdkFunctionCount = mFunctionList.size();
        List<ChatFunctionItem> businessItems = ChatUiSdk.getBusinessDependency().getChatFunctionItems();
        if (businessItems != null) {
            mFunctionList.addAll(businessItems);
        }
        refreshQuickFunctions(convBean.convId);
        if (callback != null) {
            callback.work();
        }
    }

    private static ChatFunctionItem sdkItem(int funcType, int nameRes, int iconRes) {
        ChatFunctionItem item = new ChatFunctionItem(-funcType, ContextHolder.appContext().getString(nameRes), iconRes);
        item.funcType = funcType;
        return item;
    }

    private void refreshQuickFunctions(long convId) {
        mQuickFunctionList.clear();
        mQuickFunctionList.addAll(mCache.getTempItems(convId));
    }

    public void addTempChatFunctionItem(long convId, ChatFunctionItem item) {
        mCache.addTempItem(convId, item);
        refreshQuickFunctions(convId);
    }

    public void removeTempChatFunctionItem(long convId, String uniqId) {
        mCache.removeTempItem(convId, uniqId);
        refreshQuickFunctions(convId);
    }

    /**
     * The function the conversation shows by default: its common phrases if it offers them, else null.
     */
    public ChatFunctionItem isShowDefault(ConvBean convBean) {
        if (convBean == null) {
            return null;
        }
        for (ChatFunctionItem item : mFunctionList) {
            if (item.funcType == 7) {
                return item;
            }
        }
        return null;
    }
}
