package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.net.api.ChatFunctionInfoApi;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * The function list of the conversation shown: first the SDK's own functions (gallery, camera, common
 * phrases) and the conversation's menu from the IM server, then the business's (IChatFunctionItemDependency).
 * The items the server pushed for the conversation are its quick functions. The list objects stay the same,
 * so adapters holding them see each rebuild.
 */
public class ChatFunctionManager {
    /**
     * Created lazily on first getInstance().
     */
    private static ChatFunctionManager sInstance;

    private final List<ChatFunctionItem> mFunctionList = new ArrayList<>();
    private final List<ChatFunctionItem> mQuickFunctionList = new ArrayList<>();
    private final ChatFunctionCache mCache = new ChatFunctionCache();
    /**
     * Set on each fill. For example, 3 SDK items plus 2 menu items gives 5, so business items
     * start at index 5.
     */
    private int mSdkFunctionCount;
    /**
     * Starts unsubscribed, so the first unsubscribe() before any request does nothing.
     */
    private Subscription mMenuRequest = Subscriptions.unsubscribed();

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
        // Cancels a pending menu request so its response cannot refill the list after leaving.
        // mFunctionList itself is kept.
        mMenuRequest.unsubscribe();
        mCache.clear(convBean.convId);
        // Only the quick list is cleared; the conversation's cache entry was dropped just above.
        mQuickFunctionList.clear();
    }

    /**
     * Rebuilds the lists for the conversation and runs the callback, again once the conversation's menu has
     * come. port names where the chat was opened from; the menu request carries it.
     */
    public void requestChatFunctionInfo(ConvBean convBean, String port, ChatFunctionCache.Callback callback) {
        // The first fill has no menu, so the panel shows at once. The callback runs now and again
        // only if a non-empty menu arrives.
        fillFunctionList(new ArrayList<ChatFunctionItem>());
        refreshQuickFunctions(convBean.convId);
        if (callback != null) {
            callback.work();
        }
        // The conversation's menu from the IM server (ConvMenuGet): its items join the SDK's own, and a click
        // goes to the chat (ChatFragment.onChatFunctionItemClick, which opens an item's url).
        mMenuRequest.unsubscribe();
        // Only the newest request stays live, so an earlier conversation's menu cannot overwrite
        // this one's list.
        mMenuRequest = IMNetManager.getInstance().createApi(ChatFunctionInfoApi.class).queryConvMenu(convBean.convId, port)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // An errno other than 0, null data or empty data keeps the first fill and
                    // skips the second callback. A failed request is only logged.
                    if (response != null && response.errno == 0 && response.data != null && !response.data.isEmpty()) {
                        fillFunctionList(response.data);
                        if (callback != null) {
                            callback.work();
                        }
                    }
                }, throwable -> Logg.e("ChatFunctionManager", "conv menu error", throwable));
    }

    /** The SDK's functions, then the conversation's menu items (both handled by the chat), then the business's. */
    private void fillFunctionList(List<ChatFunctionItem> menuItems) {
        // The list is cleared and refilled in place, so adapters holding this list see the change.
        mFunctionList.clear();
        mFunctionList.add(sdkItem(1, R.string.chatui_function_gallery, R.drawable.chatui_function_gallery));
        mFunctionList.add(sdkItem(2, R.string.chatui_function_camera, R.drawable.chatui_function_camera));
        mFunctionList.add(sdkItem(7, R.string.chatui_function_common_language, R.drawable.chatui_function_common_language));
        for (ChatFunctionItem item : menuItems) {
            // the server's items come without an icon: one placeholder over their names
            item.iconRes = item.iconRes == 0 ? R.drawable.chatui_function_menu : item.iconRes;
        }
        mFunctionList.addAll(menuItems);
        // The count covers the SDK items and the menu items, so it is taken before the business
        // items are added.
        mSdkFunctionCount = mFunctionList.size();
        List<ChatFunctionItem> businessItems = ChatUiSdk.getBusinessDependency().getChatFunctionItems();
        // A null business list adds nothing.
        if (businessItems != null) {
            mFunctionList.addAll(businessItems);
        }
    }

    private static ChatFunctionItem sdkItem(int funcType, int nameRes, int iconRes) {
        // functionId is the negated funcType: gallery -1, camera -2, common phrases -7. The name
        // is read from the app context at build time.
        ChatFunctionItem item = new ChatFunctionItem(-funcType, ContextHolder.appContext().getString(nameRes), iconRes);
        item.funcType = funcType;
        return item;
    }

    private void refreshQuickFunctions(long convId) {
        // The quick list is copied from the cache, so it changes only through the add and remove
        // calls below or a rebuild.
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
        // Only a null convBean is checked. The answer comes from whichever list was filled last.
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
