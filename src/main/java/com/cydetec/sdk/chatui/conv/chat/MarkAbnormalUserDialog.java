/*
 * Builds its whole form in code inside the constructor: one CheckBox per server tag, a remark
 * field, an optional shield switch and a submit button, stacked vertically in a ScrollView.
 * Nothing is read back until submit is pressed. The click then gathers the ticked tags, the remark
 * text and the switch state, hands them to the listener with the model's callbackScheme and closes
 * the dialog. Toggling the switch also reports each change to the listener straight away.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cydetec.sdk.chatui.conv.bean.DialogUiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the peer as abnormal, as the server's DialogUiModel describes the form: tags to tick, a remark, the switch
 * named functionName (shield the user) and the button that submits to callbackScheme.
 */
public class MarkAbnormalUserDialog extends Dialog {

    /** The submitted choice; shieldShowDelete is "1" with the switch on, else "0". */
    public interface MarkAbnormalUserListener {
        void markAbnormalUser(String callbackScheme, List<String> tags, String remark, String shieldShowDelete);

        void onFunctionCheckChanged(String functionName, boolean isChecked);
    }

    public MarkAbnormalUserDialog(Context context, final DialogUiModel uiModel, final MarkAbnormalUserListener listener) {
        super(context);
        setTitle(uiModel.title);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Kept so the submit click can find which tags are ticked; boxes are added in the order of
        // uiModel.tags, so the submitted list follows that order.
        final List<CheckBox> tagBoxes = new ArrayList<>();
        if (uiModel.tags != null) {
            for (String tag : uiModel.tags) {
                CheckBox box = new CheckBox(context);
                box.setText(tag);
                tagBoxes.add(box);
                content.addView(box);
            }
        }
        final EditText remark = new EditText(context);
        remark.setHint(uiModel.remarkHint);
        content.addView(remark);
        final CheckBox shield = new CheckBox(context);
        shield.setText(uiModel.functionName);
        // With no functionName the switch is hidden but stays in the form, unchecked, so submit
        // sends "0".
        shield.setVisibility(uiModel.functionName != null ? View.VISIBLE : View.GONE);
        shield.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onFunctionCheckChanged(uiModel.functionName, isChecked);
            }
        });
        content.addView(shield);
        Button submit = new Button(context);
        submit.setText(uiModel.buttonText);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list per click; with nothing ticked the listener gets an empty list, not
                // null, and the remark is sent as typed, possibly empty.
                List<String> tags = new ArrayList<>();
                for (CheckBox box : tagBoxes) {
                    if (box.isChecked()) {
                        tags.add(box.getText().toString());
                    }
                }
                listener.markAbnormalUser(uiModel.callbackScheme, tags, remark.getText().toString(),
                        shield.isChecked() ? "1" : "0");
                dismiss();
            }
        });
        content.addView(submit);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);
        setContentView(scrollView);
    }
}
