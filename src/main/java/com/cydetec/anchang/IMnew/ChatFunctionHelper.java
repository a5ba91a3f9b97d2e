/*
 * Supplies the chat screen's extra function panel with one frequent-phrase entry and handles taps
 * on it. The constructor builds the item list once from string and drawable resources.
 * getChatFunctionItems returns that same list. onChatFunctionItemClicked dispatches on the item's
 * functionId: it opens CommonActivity for the frequent-phrase id and only logs any other id.
 */
package com.cydetec.anchang.IMnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.message.CommonActivity;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.dependency.IChatFunctionItemDependency;

import java.util.ArrayList;
import java.util.List;

class ChatFunctionHelper implements IChatFunctionItemDependency {
    private static final String TAG = "ChatFunctionHelper";

    /**
     * The item built in the constructor carries this id, and the click switch matches on it, so
     * the two must stay equal.
     */
    public static final int FUNCTION_FREQUENT_PHRASE = 3;


    private List<ChatFunctionItem> mChatFunctionItems;

    ChatFunctionHelper(@NonNull Context context) {
        // The capacity of 3 is only a sizing hint; just one item is added.
        List<ChatFunctionItem> list = new ArrayList<>(3);

        list.add(new ChatFunctionItem(FUNCTION_FREQUENT_PHRASE,
                context.getString(R.string.app_main_function_frequent_phrase),
                R.drawable.chatui_function_frequent_phrase));

        mChatFunctionItems = list;
    }

    @Override
    public List<ChatFunctionItem> getChatFunctionItems() {
        return mChatFunctionItems;
    }


    @Override
    public void onChatFunctionItemClicked(@NonNull Activity activityContext, @NonNull ChatFunctionItem item, final int baseFunctionCount, int clickPos) {
        // functionId is cast to int so it can be switched on. Any id other than
        // FUNCTION_FREQUENT_PHRASE falls to default and is only logged.
        switch ((int) item.functionId) {
            case FUNCTION_FREQUENT_PHRASE:
                Intent intent = new Intent(activityContext, CommonActivity.class);
                activityContext.startActivity(intent);
                break;
            default:
                break;
        }

        // Every click is logged, handled or not, after any activity has been started.
        Logg.d(TAG, "onChatFunctionItemClick: name: %s, pos: %d, sdkFuncCount: %d", item.name, clickPos, baseFunctionCount);
    }



    @Override
    public void onChatActivityResult(Context activityContext, @IntRange(from = 1000) int requestCode, int resultCode, Intent data) {
        Logg.d(TAG, "onChatActivityResult() called with: activityContext = [" + activityContext + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");

    }


}
