/*
 * Hosts the search-everything screen: a text input above a TotalSearchFragment declared in the
 * layout. Each edit passes the trimmed text to the fragment's performSearch; the activity searches
 * nothing itself and shows no results until the user types.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;

/**
 * The search over contacts, groups, accounts, message records and colleagues: an input above a
 * TotalSearchFragment that searches on every change.
 */
public class TotalSearchActivity extends ChatUiBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_total_search);
        // Looked up once from the layout; the watcher below keeps this reference for the
        // activity's life.
        final TotalSearchFragment fragment = (TotalSearchFragment) getSupportFragmentManager()
                .findFragmentById(R.id.chatui_total_search_result_fragment);
        findView(R.id.chatui_total_search_cancel).setOnClickListener(v -> finish());
        EditText input = findView(R.id.chatui_total_search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of whitespace alone is empty and clears the fragment's list.
                fragment.performSearch(s.toString().trim());
            }
        });
    }
}
