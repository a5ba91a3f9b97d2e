/*
 * Builds the chat input in code as three stacked rows. The first is the quick-function bar. The
 * second is the account-menu bar, whose first child is always the keyboard toggle. The third is
 * the text row, holding the edit box and the emoticon, more and send buttons. Every user action
 * goes to the single ChatInputCallback set by the page. refreshInputLayout chooses between the
 * menu and the text row, the toggle swaps them, and typing swaps the more button for send.
 * Mentions are read back from the text with AT_PATTERN. The message attributes, smart-assistant
 * event and voice settings are stored fields for the page to set.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionManager;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat page's input: a bar of quick functions, then the text box with the emoticon, "more" and send
 * buttons; an official account's conversation shows its menu instead of the box until the keyboard button
 * is tapped. Typing "@" asks the page to pick a member, whose name ends with U+2005.
 */
public class ChatInputLayout extends LinearLayout {
    private static final Pattern AT_PATTERN = Pattern.compile("@([^@\\u2005]+)\\u2005");

    /** What the page does on the input's buttons. */
    public interface ChatInputCallback {
        void onEditTextTouched();

        void onAtCharacterInput();

        void onAccountMenuClicked(AccountMenuButtonInfo buttonInfo);

        void onAccountSubMenuClicked(AccountMenuSubButtonInfo subMenuInfo);

        void onMoreButtonClicked();

        void onSendButtonClicked();

        void onEmotionButtonClicked();

        void onShowInputButtonClicked(boolean isShowInput);

        void onQuickFunctionItemClicked(ChatFunctionItem item);
    }

    private final LinearLayout mQuickFunctionBar;
    private final LinearLayout mAccountMenuBar;
    private final LinearLayout mTextRow;
    private final EditText mEditText;
    private final Button mSendButton;
    private final Button mMoreButton;
    /**
     * Null until setChatInputCallback is called; the listeners check it, so taps before that are
     * ignored.
     */
    private ChatInputCallback mCallback;
    private String mMsgAttr;
    private SmartAssistantNoticeItemClickEvent mSmartAssistantNoticeItemClickEvent;
    /**
     * Voice settings from the server: this class only stores them.
     */
    private int mAudioPolicy;
    private int mArecVersion;
    private String mAudioCodec;

    public ChatInputLayout(Context context) {
        this(context, null);
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mQuickFunctionBar = new LinearLayout(context);
        // Hidden until showQuickFunction finds at least one item.
        mQuickFunctionBar.setVisibility(GONE);
        addView(mQuickFunctionBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mAccountMenuBar = new LinearLayout(context);
        // Hidden until refreshInputLayout has an account's menu to show.
        mAccountMenuBar.setVisibility(GONE);
        addView(mAccountMenuBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTextRow = new LinearLayout(context);
        mTextRow.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTextRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Created here but added to mAccountMenuBar only at the end, as its first child;
        // refreshInputLayout and resetTextInputMode start at index 1 to keep it.
        Button keyboardButton = button(R.string.chatui_chat_input_menu);
        mEditText = new EditText(context);
        mEditText.setId(R.id.chatui_input_edit_text);
        mEditText.setHint(R.string.chatui_chat_input_hint);
        mEditText.setMaxLines(4);
        mTextRow.addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button emotionButton = button(R.string.chatui_chat_input_emotion);
        mTextRow.addView(emotionButton);
        mMoreButton = button(R.string.chatui_chat_input_more);
        mTextRow.addView(mMoreButton);
        mSendButton = button(R.string.chatui_chat_input_send);
        mSendButton.setId(R.id.chatui_input_send_button);
        // Send starts hidden; afterTextChanged shows it, and hides more, once the text has
        // non-blank content.
        mSendButton.setVisibility(GONE);
        mTextRow.addView(mSendButton);

        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on ACTION_UP only, so one tap calls both callbacks once. Returning false
                // lets the EditText still handle the touch and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP && mCallback != null) {
                    mCallback.onEditTextTouched();
                    mCallback.onShowInputButtonClicked(true);
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One "@" typed (not pasted with more text) asks for a member to mention.
                if (count == 1 && before == 0 && s.charAt(start) == '@' && mCallback != null) {
                    // setText("@") on an empty box also gives start 0, before 0 and count 1, so it
                    // asks for a member as well.
                    mCallback.onAtCharacterInput();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // trim means whitespace alone counts as no text: "  " keeps the more button, while
                // " a" shows send.
                boolean hasText = s.toString().trim().length() > 0;
                mSendButton.setVisibility(hasText ? VISIBLE : GONE);
                mMoreButton.setVisibility(hasText ? GONE : VISIBLE);
            }
        });
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onSendButtonClicked();
                }
            }
        });
        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onMoreButtonClicked();
                }
            }
        });
        emotionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onEmotionButtonClicked();
                }
            }
        });
        keyboardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the text row's current visibility. When the
                // text row is hidden, the tap shows it and hides the menu buttons after index 0;
                // otherwise it does the reverse. The toggle itself stays visible either way.
                boolean showInput = mTextRow.getVisibility() != VISIBLE;
                mTextRow.setVisibility(showInput ? VISIBLE : GONE);
                for (int i = 1; i < mAccountMenuBar.getChildCount(); i++) {
                    mAccountMenuBar.getChildAt(i).setVisibility(showInput ? GONE : VISIBLE);
                }
                if (mCallback != null) {
                    mCallback.onShowInputButtonClicked(showInput);
                }
            }
        });
        mAccountMenuBar.addView(keyboardButton);
    }

    private Button button(int textRes) {
        Button button = new Button(getContext());
        button.setText(textRes);
        return button;
    }

    public void setChatInputCallback(ChatInputCallback callback) {
        mCallback = callback;
    }

    /** port names where the chat was opened from; the quick functions of the conversation show. */
    public void onConvEnter(ConvBean convBean, String port) {
        showQuickFunction();
    }

    /** Shows the conversation's quick functions (ChatFunctionManager); the bar hides when there are none. */
    public void showQuickFunction() {
        // Old views are cleared first, so repeated calls don't duplicate items.
        mQuickFunctionBar.removeAllViews();
        // The list comes from the ChatFunctionManager singleton, which takes no conversation here;
        // an empty list hides the bar.
        List<ChatFunctionItem> items = ChatFunctionManager.getInstance().getQuickFunctionList();
        for (final ChatFunctionItem item : items) {
            TextView view = new TextView(getContext());
            view.setText(item.name);
            // setPadding takes pixels, so these values are not scaled by density.
            view.setPadding(16, 8, 16, 8);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onQuickFunctionItemClicked(item);
                    }
                }
            });
            mQuickFunctionBar.addView(view);
        }
        mQuickFunctionBar.setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * An official account's conversation (isAccount) with a menu shows the menu's buttons first; any other
     * shows the text box.
     */
    public void refreshInputLayout(boolean isAccount, AccountMenuResult accountMenu) {
        // Removes the previous menu buttons but keeps the keyboard toggle at index 0.
        while (mAccountMenuBar.getChildCount() > 1) {
            mAccountMenuBar.removeViewAt(1);
        }
        // All four must hold: isAccount, a menu, a button list, and at least one button. An
        // account whose list is empty gets the text row.
        boolean showMenu = isAccount && accountMenu != null && accountMenu.button != null && !accountMenu.button.isEmpty();
        if (showMenu) {
            for (final AccountMenuButtonInfo buttonInfo : accountMenu.button) {
                final Button button = new Button(getContext());
                button.setText(buttonInfo.name);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped button is passed along as the popup's anchor.
                        onAccountMenuButton(button, buttonInfo);
                    }
                });
                mAccountMenuBar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // After a refresh, exactly one of the menu bar and the text row shows.
        mAccountMenuBar.setVisibility(showMenu ? VISIBLE : GONE);
        mTextRow.setVisibility(showMenu ? GONE : VISIBLE);
    }

    private void onAccountMenuButton(View anchor, AccountMenuButtonInfo buttonInfo) {
        if (mCallback == null) {
            return;
        }
        // A button without sub-buttons is reported directly. One with sub-buttons opens a popup
        // instead and is never reported itself.
        if (buttonInfo.sub_button == null || buttonInfo.sub_button.isEmpty()) {
            mCallback.onAccountMenuClicked(buttonInfo);
            return;
        }
        PopupMenu popupMenu = new PopupMenu(getContext(), anchor);
        final List<AccountMenuSubButtonInfo> subButtons = buttonInfo.sub_button;
        for (int i = 0; i < subButtons.size(); i++) {
            // Item id and order are the list index, so the listener maps back with
            // subButtons.get(itemId); the third entry has id 2.
            popupMenu.getMenu().add(0, i, i, subButtons.get(i).name);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem menuItem) {
                mCallback.onAccountSubMenuClicked(subButtons.get(menuItem.getItemId()));
                return true;
            }
        });
        popupMenu.show();
    }

    /** Back to the text box (from an account's menu). */
    public void resetTextInputMode() {
        // Hides the menu buttons but not the bar, so the toggle stays above the text row; unlike
        // the toggle, no callback is called.
        for (int i = 1; i < mAccountMenuBar.getChildCount(); i++) {
            mAccountMenuBar.getChildAt(i).setVisibility(GONE);
        }
        mTextRow.setVisibility(VISIBLE);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
        // The cursor moves to the end, so typing continues after the new text.
        mEditText.setSelection(mEditText.length());
    }

    public int getSelectionStart() {
        // getSelectionStart gives -1 when the text has no cursor; the clamp to 0 lets callers
        // insert at the result.
        return Math.max(mEditText.getSelectionStart(), 0);
    }

    public void setSelection(int index) {
        // Clamped to the length, so an index past the end puts the cursor at the end instead of
        // throwing; 10 on "abc" becomes 3.
        mEditText.setSelection(Math.min(index, mEditText.length()));
    }

    public int length() {
        return mEditText.length();
    }

    /** The delete key: removes the character before the cursor. */
    public void deleteText() {
        // A down and up pair acts as one press of the delete key, so the EditText deletes just as
        // the key would.
        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /**
     * The names mentioned in the text ("@name" followed by U+2005), in order; with withAt each keeps its "@".
     */
    public List<String> getAtList(boolean withAt) {
        List<String> names = new ArrayList<>();
        Matcher matcher = AT_PATTERN.matcher(mEditText.getText());
        while (matcher.find()) {
            names.add(withAt ? "@" + matcher.group(1) : matcher.group(1));
        }
        return names;
    }

    /** The attributes (JSON) that go with the next send. */
    public String getmMsgAttr() {
        return mMsgAttr;
    }

    public void setmMsgAttr(String msgAttr) {
        mMsgAttr = msgAttr;
    }

    public SmartAssistantNoticeItemClickEvent getSmartAssistantNoticeItemClickEvent() {
        return mSmartAssistantNoticeItemClickEvent;
    }

    public void setSmartAssistantNoticeItemClickEvent(SmartAssistantNoticeItemClickEvent event) {
        mSmartAssistantNoticeItemClickEvent = event;
    }

    // ---- voice input: the server's policy and recorder settings are kept for the recorder ----

    /** Before the server's config arrives: no voice input. */
    public void initAudioPolicyUI() {
        mAudioPolicy = 0;
    }

    /**
     * Resets the stored policy to 0, as initAudioPolicyUI does.
     */
    public void initAudioPolicy() {
        mAudioPolicy = 0;
    }

    public void updateAudioPolicy(int audioPolicy) {
        mAudioPolicy = audioPolicy;
    }

    /**
     * Keeps the recorder version and codec from the server's config.
     */
    public void updateRecorderConfig(int arecVersion, String audioCodec) {
        mArecVersion = arecVersion;
        mAudioCodec = audioCodec;
    }

    /** The answer to the record-audio permission request (code 120). */
    public void onRecordVoiceRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
