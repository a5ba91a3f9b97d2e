/*
 * Lets the user add a new saved phrase or edit an existing one, stored through an xUtils DbUtils
 * instance. The intent's "id" extra picks the mode: 0 means add, and any other value means edit
 * the row with that id, with the "content" extra filling the text box. The save button checks the
 * text, writes a Common record with saveOrUpdate and closes the screen on success. The back button
 * hides the keyboard and closes without saving.
 */
package com.cydetec.anchang.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.db.Common;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class AddCommonActivity extends BaseActivity {
    TextView header_submit;
    EditText et_feedback;
    TextView tv_wordNO;
    int mWordsNO = 0;
    DbUtils dbUtils;
    /**
     * Row id passed in by the caller; 0, which is also the default when the extra is absent, means
     * a new entry.
     */
    int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_common);
        id=getIntent().getIntExtra("id",0);
        // The helper is built with the "agent_id" application property, and its dbUtils instance
        // is used for every save on this screen.
        DbUtilsHelper helper  = new DbUtilsHelper(getApplicationContext(), MyApplication.getInstance().getProperty("agent_id"));
        dbUtils = helper.dbUtils;
        View feedback_title = findViewById(R.id.feedback_title);
        feedback_title.findViewById(R.id.header_right_affirm).setVisibility(View.GONE);
        TextView tv_header_text = (TextView) feedback_title.findViewById(R.id.tv_header_text);
        tv_header_text.setText("添加常用语");
        // A non-zero id replaces the add title set just above with the edit title.
        if(id!=0){
            tv_header_text.setText("修改常用语");
        }
        ImageView iv_header_back = (ImageView) feedback_title.findViewById(R.id.iv_header_back);
        iv_header_back.setClickable(true);
        iv_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click counts as handled and nothing else
                // runs; the save button uses the same check.
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_feedback.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });
        header_submit = (TextView) feedback_title.findViewById(R.id.header_submit);
        header_submit.setText("保存");
        header_submit.setVisibility(View.VISIBLE);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        tv_wordNO = (TextView) findViewById(R.id.tv_wordNO);
        et_feedback.setHint("请您输入常用语");
        // The watcher from StringUtils gets the field, the counter view and the 200-character
        // limit.
        et_feedback.addTextChangedListener(StringUtils.TextWatcher(et_feedback, tv_wordNO, 200, this));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
            String content = getIntent().getStringExtra("content");
            // Incoming text is cut to the same 200-character limit, so 250 characters keep only
            // the first 200 and the counter never starts above 200/200.
            if (content.length() > 200) {
                content = content.substring(0, 200);
            }
            et_feedback.setText(content);
            et_feedback.setSelection(et_feedback.getText().length());
        }
        // Sets the counter directly so it also reads 0/200 when no content was passed in.
        tv_wordNO.setText(et_feedback.getText().length() + "/" + 200);

        header_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                // Text shorter than 4 characters after trimming is rejected, so "  ab  " trims to
                // 2 and only shows the toast; text that passes is saved untrimmed.
                if (TextUtils.isEmpty(et_feedback.getText().toString()) || et_feedback.getText().toString().trim().length() < 4) {
                    ToastUtils.ToastView("常用语不能少于4个字。", getApplicationContext());
                } else {

                    Common common = new Common();
                    // The id is set only in edit mode, so saveOrUpdate updates that row, and with
                    // no id a new row is inserted.
                    if(id!=0){
                        common.setId(id);
                    }
                    common.setContent(et_feedback.getText().toString());
                    try {
                        dbUtils.saveOrUpdate(common);
                    } catch (DbException e) {
                        e.printStackTrace();
                        ToastUtils.ToastView("保存失败，请重试", getApplicationContext());
                        return;
                    }
                    ToastUtils.ToastView(id!=0?"已成功修改常用语":"成功添加常用语", getApplicationContext());
                    finish();
                }
            }
        });
    }
}
