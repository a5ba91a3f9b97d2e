/*
 * Lists the quick phrases ("常用语") stored in a local database opened per agent_id, and switches
 * between a view mode and an edit mode. The header button's text "编辑" doubles as the mode flag
 * alongside isEdit. Edit mode shows edit and delete icons on every row and hides the add row. Each
 * mode change replaces the adapter so every row is rebound with the new isEdit. onResume reloads
 * all phrases from the database each time, so entries added or edited in AddCommonActivity appear
 * on return. Tapping a row opens the current chat with the phrase preset and closes this screen.
 */
package com.cydetec.anchang.activity.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.MyBaseAdapter;
import com.cydetec.anchang.db.Common;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.torneza.newlink.libcore.view.MyAlertDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class CommonActivity extends BaseActivity {
    DbUtils dbUtils;
    @ViewInject(R.id.header_submit)
    private TextView header_submit;
    @ViewInject(R.id.list_common)
    private ListView list_common;
    @ViewInject(R.id.layout_add_common)
    private View layout_add_common;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    List<Common> list = new ArrayList<>();
    CommonListAdapter commonListAdapter;
    boolean isEdit;
    /**
     * In view mode (header text "编辑") the back button closes the screen; in edit mode it only
     * returns to view mode.
     */
    @OnClick(R.id.iv_header_back)
    public void back(View view) {
        if (header_submit.getText().equals("编辑")) {
            finish();
        } else {
            header_submit.setText("编辑");
            tv_header_text.setText("常用语");
            layout_add_common.setVisibility(View.VISIBLE);
            isEdit = false;
            commonListAdapter = new CommonListAdapter();
            list_common.setAdapter(commonListAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uicode = "im/tool/detail";
        setContentView(R.layout.activity_common);
        ViewUtils.inject(this);
        header_submit.setVisibility(View.VISIBLE);
        header_submit.setText("编辑");
        tv_header_text.setText("常用语");
        // The database is chosen by the agent_id property, so each agent sees only their own
        // phrases.
        DbUtilsHelper dbUtilsHelper = new DbUtilsHelper(getApplicationContext(), MyApplication.getInstance().getProperty("agent_id"));
        dbUtils = dbUtilsHelper.dbUtils;
        commonListAdapter = new CommonListAdapter();
        list_common.setAdapter(commonListAdapter);

        header_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View mode shows "编辑"; edit mode sets the text to empty, and a tap on the header
                // button then switches back to view mode.
                if (header_submit.getText().equals("编辑")) {
                    header_submit.setText("");
                    tv_header_text.setText("修改常用语");
                    layout_add_common.setVisibility(View.GONE);
                    isEdit = true;
                    commonListAdapter = new CommonListAdapter();
                    list_common.setAdapter(commonListAdapter);
                } else {
                    header_submit.setText("编辑");
                    tv_header_text.setText("常用语");
                    layout_add_common.setVisibility(View.VISIBLE);
                    isEdit = false;
                    commonListAdapter = new CommonListAdapter();
                    list_common.setAdapter(commonListAdapter);
                }

            }
        });

        layout_add_common.setClickable(true);
        layout_add_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DigUtil.dig3(uicode, "10007", "");
                Intent intent = new Intent(CommonActivity.this, AddCommonActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Also runs right after onCreate, so this is where the first load happens. On a DbException
     * the list stays empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        list.clear();
        try {
            list.addAll(dbUtils.findAll(Common.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        commonListAdapter.notifyDataSetChanged();
    }

    /**
     * Rows read the outer list by position and the outer isEdit flag; getItem and getItemId are
     * not used for the data.
     */
    class CommonListAdapter extends MyBaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CommonActivity.this).inflate(R.layout.item_common, parent, false);
            }

            TextView text_common = ViewHolder.get(convertView, R.id.text_common);
            final ImageView item_edit = ViewHolder.get(convertView, R.id.item_edit);
            final ImageView item_delete = ViewHolder.get(convertView, R.id.item_delete);
            text_common.setText(list.get(position).getContent());
            // Both branches set visibility because a recycled row may come from the other mode.
            if (isEdit) {
                item_edit.setVisibility(View.VISIBLE);
                item_delete.setVisibility(View.VISIBLE);
            }else {
                item_edit.setVisibility(View.GONE);
                item_delete.setVisibility(View.GONE);

            }
            item_edit.setClickable(true);
            item_delete.setClickable(true);
            // Listeners are set again on every bind so they capture this row's position, not that
            // of the row the view was last used for.
            item_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommonActivity.this, AddCommonActivity.class);
                    intent.putExtra("content", list.get(position).getContent());
                    // Passes the existing content and id to the add screen for editing this entry.
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                }
            });
            item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAlertDialog myAlertDialog = new MyAlertDialog(CommonActivity.this).setIcon(R.drawable.icon_alert_prompt)
                            .setMessage("确定要删除该条常用语吗?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The row is removed from the list only after the database
                                        // delete succeeds; a DbException leaves both unchanged.
                                        dbUtils.delete(list.get(position));
                                        list.remove(list.get(position));
                                        notifyDataSetChanged();
                                        ToastUtils.ToastView("已成功删除常用语", getApplication());
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    myAlertDialog.show();

                }
            });
            convertView.setClickable(true);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the phrase as preset text to the current conversation, then closes
                    // this screen so the user returns to the chat.
                    MyChatActivity.intent(CommonActivity.this).sendToCurrentConv().presetText(list.get(position).getContent()).start();
                    finish();
                }
            });
            return convertView;
        }
    }
}
