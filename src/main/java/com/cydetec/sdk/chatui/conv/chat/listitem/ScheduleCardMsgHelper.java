/*
 * Fills a viewing-schedule card in a chat list item: bindView labels the card type, parses the
 * message into a ScheduleCardBean and writes its address, house count and time range into the
 * three text views that ScheduleCardViewHolder looked up from the item layout. The two private
 * formatters turn a raw count and epoch milliseconds into localized strings.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.ScheduleCardBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.Calendar;

/**
 * 描述：看房单消息辅助类
 */
public class ScheduleCardMsgHelper {

    /**
     * The type label is set and shown before parsing, so it appears even when the message content
     * yields no bean.
     */
    public static void bindView(@NonNull Context context, @NonNull ScheduleCardViewHolder viewHolder, TextView msgTypeTextView, @NonNull Msg msg) {
        msgTypeTextView.setText(R.string.chatui_chat_card_type_schedule_card);
        msgTypeTextView.setVisibility(View.VISIBLE);
        ScheduleCardBean scheduleCardBean = MsgContentUtils.getScheduleCardBean(msg);
        if (scheduleCardBean != null) {
            viewHolder.mTitleTextView.setText(scheduleCardBean.address);
            viewHolder.mHouseCountTextView.setText(getHouseCountText(context, scheduleCardBean.houseCount));
            viewHolder.mTimeTextView.setText(getTimeText(context, scheduleCardBean.startTime, scheduleCardBean.endTime));
        } else {
            // With no bean, all three fields are cleared so text set by an earlier bind does not
            // stay on the views.
            viewHolder.mTitleTextView.setText("");
            viewHolder.mHouseCountTextView.setText("");
            viewHolder.mTimeTextView.setText("");
        }
    }

    private static String getHouseCountText(Context context, int houseCount) {
        return context.getString(R.string.chatui_chat_schedule_card_count_text, houseCount);
    }

    /**
     * Month and day come only from the start time; the end time contributes just its hour and
     * minute, and both are read in the device's default time zone.
     */
    private static String getTimeText(Context context, long startTimeMillis, long endTimeMillis) {
        final Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(startTimeMillis);
        final Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(endTimeMillis);

        // Calendar.MONTH counts from 0, hence the +1; for example a start of 5 March 14:30 and an
        // end of 16:00 give month 3, day 5, then 14, 30, 16, 0 as format arguments.
        int month = startDate.get(Calendar.MONTH) + 1;
        int day = startDate.get(Calendar.DAY_OF_MONTH);
        int startHour = startDate.get(Calendar.HOUR_OF_DAY);
        int startMinute = startDate.get(Calendar.MINUTE);
        int endHour = endDate.get(Calendar.HOUR_OF_DAY);
        int endMinute = endDate.get(Calendar.MINUTE);
        return context.getString(R.string.chatui_chat_schedule_card_time_text, month, day, startHour, startMinute, endHour, endMinute);
    }


    /**
     * 看房单消息内容视图持有对象
     */
    public static class ScheduleCardViewHolder {
        final TextView mTitleTextView;
        final TextView mHouseCountTextView;
        final TextView mTimeTextView;

        public ScheduleCardViewHolder(View view) {
            this.mTitleTextView = ViewHelper.findView(view, R.id.tv_chat_schedule_card_title);
            this.mHouseCountTextView = ViewHelper.findView(view, R.id.tv_chat_schedule_card_house_count);
            this.mTimeTextView = ViewHelper.findView(view, R.id.tv_chat_schedule_card_time);
        }
    }
}
