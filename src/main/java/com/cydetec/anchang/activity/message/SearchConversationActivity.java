/*
 * A conversation search screen that hosts a SearchConversationFragment from its layout and
 * forwards every change in the input box to that fragment's performSearch. The cancel button
 * closes the screen. The delete button empties the box, which counts as a text change, so an empty
 * search runs and the button hides itself.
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
import com.cydetec.sdk.chatui.conv.search.SearchConversationFragment;

public class SearchConversationActivity extends BaseActivity implements
		View.OnClickListener {

	private SearchConversationFragment mSearchFragment;
	private EditText mInputEditText;
	private ImageButton mDeleteButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uicode="home/search";
		this.setContentView(R.layout.activity_search_conversation);
		
		// The fragment is found by id in the layout just set, so this lookup must come after
		// setContentView.
		mSearchFragment = (SearchConversationFragment) getSupportFragmentManager()
				.findFragmentById(R.id.chatui_contacts_search_result_fragment);
		findViewById(R.id.chatui_btn_total_search_cancel)
				.setOnClickListener(this);
		mInputEditText = (EditText) findViewById(R.id.chatui_et_total_search_input);
		mInputEditText.addTextChangedListener(new TextChangeListener());
		
		mInputEditText.setHint("搜索聊天对象");
		
		mDeleteButton = (ImageButton) findViewById(R.id.chatui_ib_total_search_delete);
		mDeleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatui_btn_total_search_cancel:
			this.finish();
			break;
		case R.id.chatui_ib_total_search_delete:
			mInputEditText.setText("");
			break;
		}
	}

	private void performSearch(String q) {
		mSearchFragment.performSearch(q);
	}

	private class TextChangeListener extends SimpleTextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// The search runs on every edit, including when the text becomes empty, with no delay
			// between keystrokes.
			performSearch(s.toString());
			if (s.length() == 0) {
				// INVISIBLE rather than GONE keeps the button's space, so the input box does not
				// shift when it appears or hides.
				mDeleteButton.setVisibility(View.INVISIBLE);
			} else {
				if (mDeleteButton.getVisibility() != View.VISIBLE) {
					mDeleteButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
