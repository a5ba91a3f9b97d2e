/*
 * Search screen for chat contacts, including group chats, backed by a TotalSearchFragment declared
 * in the layout. Every edit of the input field sends the full current text to that fragment and
 * shows the delete button only when the text is non-empty. Cancel closes the screen, and delete
 * clears the field, which runs the watcher again with an empty string.
 */
package com.cydetec.anchang.activity.message;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.common.ui.simplified.SimpleTextWatcher;
import com.cydetec.sdk.chatui.contacts.search.TotalSearchFragment;

/**
 * 搜索聊天人员。支持群聊搜索。
 */
public class SearchContactActivity2 extends BaseActivity implements View.OnClickListener {

    private TotalSearchFragment mSearchFragment;
    private EditText mInputEditText;
    private ImageButton mDeleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uicode = "home/addr/search";
        setContentView(R.layout.activity_search_contact);

        // Taken from the inflated layout, not created here; if the id were missing this stays null
        // and the first keystroke would throw in performSearch.
        mSearchFragment = (TotalSearchFragment) getSupportFragmentManager().findFragmentById(R.id.chatui_contacts_search_result_fragment);

        findViewById(R.id.chatui_btn_total_search_cancel).setOnClickListener(this);
        mInputEditText = (EditText) findViewById(R.id.chatui_et_total_search_input);
        mInputEditText.addTextChangedListener(new TextChangeListener());
        mInputEditText.setHint("输入经纪人姓名或工号,或群聊名称");
        mDeleteButton = (ImageButton) findViewById(R.id.chatui_ib_total_search_delete);
        mDeleteButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.chatui_btn_total_search_cancel) {
            finish();
        } else if (id == R.id.chatui_ib_total_search_delete) {
            // Clearing the text fires afterTextChanged, which searches with "" and hides the
            // delete button.
            mInputEditText.setText("");
        }
    }

    private void performSearch(String condition) {
        mSearchFragment.performSearch(condition);
    }

    private class TextChangeListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // A search runs on every change, including when the field becomes empty.
            performSearch(s.toString());
            if (s.length() == 0) {
                mDeleteButton.setVisibility(View.INVISIBLE);
            } else {
                // Skips the call when the button is already visible, since this runs on every
                // keystroke.
                if (mDeleteButton.getVisibility() != View.VISIBLE)
                    mDeleteButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
