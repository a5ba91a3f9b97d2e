/*
 * Shows the function list from the shared ChatFunctionManager as labeled icons and sends taps on
 * them to two places. Each view holder forwards clicks on its text view to the adapter with its
 * adapter position. The adapter looks up the item and passes it to the screen's callback only when
 * the position falls inside the leading block counted by getSdkFunctionCount. Every tap also goes
 * to the business dependency, along with that count and the position. The list reference is taken
 * once in the constructor and never refreshed here.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnViewHolderItemClickListener;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

import java.util.List;

public class ChatFunctionAdapter extends RecyclerView.Adapter<ChatFunctionAdapter.ViewHolder> implements OnViewHolderItemClickListener {
    private final Context mContext;
    private final ChatFunctionManager mChatFunctionManager;
    private final List<ChatFunctionItem> mFunctionList;
    private final LayoutInflater mInflater;
    private final ChatFunctionInteractions mCallback;

    /**
     * The context must be an Activity, because onItemClick casts it to one for the business
     * callback.
     */
    public ChatFunctionAdapter(@NonNull Context context, @NonNull ChatFunctionInteractions callback) {
        mChatFunctionManager = ChatFunctionManager.getInstance();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // This reference is never reassigned, so binding and counting only see changes made to
        // this same list object.
        mFunctionList = mChatFunctionManager.getFunctionList();
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.chatui_chat_item_more_function_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter itself is every holder's click listener, so all taps funnel into
        // onItemClick.
        viewHolder.setOnItemClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ChatFunctionItem item = mFunctionList.get(position);
        viewHolder.mTextView.setText(item.name);
        // The icon goes in the top drawable slot at its natural size, above the name; 0 in the
        // other slots means no drawable there.
        viewHolder.mTextView.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
    }

    @Override
    public int getItemCount() {
        return mFunctionList.size();
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        final ChatFunctionItem item = mFunctionList.get(adapterPosition);
        // Items before this count are the SDK's own functions. With a count of 3, positions 0 to 2
        // reach mCallback and the business handler, while position 3 reaches only the business
        // handler.
        int preDefinedFunctionCount = mChatFunctionManager.getSdkFunctionCount();
        if (adapterPosition < preDefinedFunctionCount) {
            // 预定义好的功能.
            mCallback.onFunctionClicked(item);
        }
        // 同时回调业务方的点击事件.
        ChatUiSdk.getBusinessDependency().onChatFunctionItemClicked(
                (Activity) mContext, item, preDefinedFunctionCount, adapterPosition);
    }

    /**
     * Only the text view is made clickable, so taps elsewhere in the item layout do not reach
     * onItemClick.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTextView;
        OnViewHolderItemClickListener mOnItemClickListener = null;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = ViewHelper.findView(itemView, R.id.function_name_text_view);
        }

        /**
         * Registering the listener also makes this holder the text view's click handler; before
         * this call, taps on the text are not handled here.
         */
        public void setOnItemClickListener(OnViewHolderItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
            mTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The null check covers a holder whose listener was never set.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

}
