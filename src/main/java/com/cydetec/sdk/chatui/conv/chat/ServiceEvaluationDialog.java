/*
 * Lays out a title, a five-star bar, a remark field and a submit button in a vertical
 * LinearLayout, all created in the constructor. The title text comes from the card's JSON when
 * usable, otherwise from a string resource. Submit reads the bar and the remark once, calls the
 * listener and dismisses.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardDialogModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rates the service (the NPS card): the card's title when it has one, one to five stars and a remark; submit hands
 * the score (the stars, "1" to "5") and the remark to the listener.
 */
public class ServiceEvaluationDialog extends Dialog {

    public interface ServiceEvaluationListener {
        void submitEvaluation(String score, String evaluLevel, List<String> evaluFlags, String evalRemarks);
    }

    public ServiceEvaluationDialog(Context context, JsonObject cardBlock, CardDialogModel model,
                                   final ServiceEvaluationListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A null cardBlock, a missing "title" key or a non-primitive value (object, array or JSON
        // null) all fall back to the default title string.
        JsonElement title = cardBlock != null ? cardBlock.get("title") : null;
        TextView titleView = new TextView(context);
        titleView.setText(title != null && title.isJsonPrimitive() ? title.getAsString()
                : context.getString(R.string.chatui_service_evaluation_title));
        content.addView(titleView);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        // Wrap-content width keeps the bar at the five stars set; a stretched width does not
        // reliably show that count.
        content.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final EditText remark = new EditText(context);
        remark.setHint(R.string.chatui_service_evaluation_remark_hint);
        content.addView(remark);
        Button submit = new Button(context);
        submit.setText(R.string.chatui_service_evaluation_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step size 1 keeps the rating whole, so the cast loses nothing: three stars give
                // "3", and an untouched bar gives 0 and so a null score. The level is always null
                // and the flags an empty list.
                int stars = (int) ratingBar.getRating();
                listener.submitEvaluation(stars > 0 ? String.valueOf(stars) : null, null,
                        new ArrayList<String>(), remark.getText().toString());
                dismiss();
            }
        });
        content.addView(submit);
        setContentView(content);
    }
}
